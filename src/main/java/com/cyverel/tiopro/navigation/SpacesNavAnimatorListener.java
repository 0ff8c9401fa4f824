/*
 * Relays every frame from a ValueAnimator to one SpacesNavFragment method, handing over the
 * animator unchanged.
 */
package com.cyverel.tiopro.navigation;

import android.animation.ValueAnimator;

// Forwards animation updates to a SpacesNavFragment.
final class SpacesNavAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Stored as Object and cast per frame, so a wrong type only fails, with ClassCastException, on
    * the first update.
    */
   private final Object target;

   private void dispatch(ValueAnimator animator) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_11526(animator);
   }

   public SpacesNavAnimatorListener(Object target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.dispatch(animator);
   }
}
