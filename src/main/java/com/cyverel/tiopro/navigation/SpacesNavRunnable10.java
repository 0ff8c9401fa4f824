/*
 * Calls the no-argument SpacesNavFragment method ending in 3401 each time run() is invoked.
 */
package com.cyverel.tiopro.navigation;

// Runs a deferred action on a SpacesNavFragment.
final class SpacesNavRunnable10 implements Runnable {
   /**
    * Cast inside run(), so a wrong type fails only when the action runs.
    */
   private final Object target;

   private void dispatch() {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_3401();
   }

   public SpacesNavRunnable10(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.dispatch();
   }
}
