/*
 * Relays every ValueAnimator frame to the SystemsNavFragment method ending in 14337, a separate
 * handler from its sibling animator listener.
 */
package com.cyverel.tiopro.navigation;

import android.animation.ValueAnimator;

// Forwards animation updates to a SystemsNavFragment.
final class SystemsNavAnimatorListener1 implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Cast happens per update, so a null or mistyped target fails only once animation starts.
    */
   private final Object target;

   private void dispatch(ValueAnimator animator) {
      ((SystemsNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment_14337(animator);
   }

   public SystemsNavAnimatorListener1(Object target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.dispatch(animator);
   }
}
