/*
 * Routes a view click to one SpacesNavFragment method, handing it the clicked view as received.
 */
package com.cyverel.tiopro.navigation;

import android.view.View;

// Forwards clicks to a SpacesNavFragment.
final class SpacesNavClickListener4 implements View.OnClickListener {
   /**
    * Cast on each click; a target of another type throws ClassCastException then.
    */
   private final Object target;

   private void dispatch(View view) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_2543(view);
   }

   public SpacesNavClickListener4(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.dispatch(view);
   }
}
