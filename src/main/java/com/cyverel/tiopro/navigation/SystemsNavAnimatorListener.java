/*
 * Relays every ValueAnimator frame to the SystemsNavFragment method ending in 14121, passing the
 * animator through untouched.
 */
package com.cyverel.tiopro.navigation;

import android.animation.ValueAnimator;

// Forwards animation updates to a SystemsNavFragment.
final class SystemsNavAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
   /**
    * Stored as Object and cast per frame, so a wrong target type throws on the first update.
    */
   private final Object target;

   private void dispatch(ValueAnimator animator) {
      ((SystemsNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment_14121(animator);
   }

   public SystemsNavAnimatorListener(Object target) {
      this.target = target;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.dispatch(animator);
   }
}
