/*
 * Routes a view click to the SpacesNavFragment method ending in 3708, passing the clicked view
 * unchanged.
 */
package com.cyverel.tiopro.navigation;

import android.view.View;

// Forwards clicks to a SpacesNavFragment.
final class SpacesNavClickListener5 implements View.OnClickListener {
   /**
    * Kept as Object and cast per click, so type errors appear only when clicked.
    */
   private final Object target;

   private void dispatch(View view) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_3708(view);
   }

   public SpacesNavClickListener5(Object target) {
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      this.dispatch(view);
   }
}
