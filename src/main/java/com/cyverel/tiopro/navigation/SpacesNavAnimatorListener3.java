/*
 * Relays ValueAnimator frames to the fragment method ending in 8959, with the animator passed
 * through unchanged.
 */
package com.cyverel.tiopro.navigation;

import android.animation.ValueAnimator;

// Forwards animation updates to a SpacesNavFragment.
final class SpacesNavAnimatorListener3 implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Only cast when a frame arrives, so a bad target shows up as an exception during the
    * animation.
    */
   private final Object target;

   private void dispatch(ValueAnimator animator) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_8959(animator);
   }

   public SpacesNavAnimatorListener3(Object target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.dispatch(animator);
   }
}
