/*
 * Routes a click to one method of a SystemsNavFragment.ViewHolder rather than the fragment itself,
 * passing the clicked view along.
 */
package com.cyverel.tiopro.navigation;

import android.view.View;

// Forwards clicks to a SystemsNavFragment.ViewHolder.
final class SystemsNavClickListener2 implements View.OnClickListener {
   /**
    * Must be a SystemsNavFragment.ViewHolder; the cast in dispatch throws otherwise on click.
    */
   private final Object target;

   private void dispatch(View view) {
      ((SystemsNavFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment$ViewHolder_9514(view);
   }

   public SystemsNavClickListener2(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.dispatch(view);
   }
}
