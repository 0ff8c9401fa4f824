/*
 * Relays ValueAnimator frames to the SpacesNavFragment method
 * _lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_10536, keeping no state beyond the
 * target.
 */
package com.cyverel.tiopro.navigation;

import android.animation.ValueAnimator;

// Forwards animation updates to a SpacesNavFragment.
final class SpacesNavAnimatorListener2 implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Cast on every update; a null or wrong target throws then, never at construction.
    */
   private final Object target;

   private void dispatch(ValueAnimator animator) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_10536(animator);
   }

   public SpacesNavAnimatorListener2(Object target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.dispatch(animator);
   }
}
