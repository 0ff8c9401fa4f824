/*
 * Relays each ValueAnimator frame to a different SpacesNavFragment method than its sibling
 * listeners, passing the animator through as is.
 */
package com.cyverel.tiopro.navigation;

import android.animation.ValueAnimator;

// Forwards animation updates to a SpacesNavFragment.
final class SpacesNavAnimatorListener1 implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Typed as Object, so a non-fragment value is caught only when the first frame casts it.
    */
   private final Object target;

   private void dispatch(ValueAnimator animator) {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_9948(animator);
   }

   public SpacesNavAnimatorListener1(Object target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.dispatch(animator);
   }
}
