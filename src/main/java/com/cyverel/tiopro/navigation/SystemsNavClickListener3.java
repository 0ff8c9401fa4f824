/*
 * Routes a click to the SystemsNavFragment.ViewHolder method ending in 9721, passing the clicked
 * view unchanged.
 */
package com.cyverel.tiopro.navigation;

import android.view.View;

// Forwards clicks to a SystemsNavFragment.ViewHolder.
final class SystemsNavClickListener3 implements View.OnClickListener {
   /**
    * Only cast when clicked, so a wrong type surfaces as ClassCastException at that moment.
    */
   private final Object target;

   private void dispatch(View view) {
      ((SystemsNavFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment$ViewHolder_9721(view);
   }

   public SystemsNavClickListener3(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.dispatch(view);
   }
}
