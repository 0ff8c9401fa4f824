/*
 * Calls the no-argument SpacesNavFragment method ending in 3213 on every run().
 */
package com.cyverel.tiopro.navigation;

// Runs a deferred action on a SpacesNavFragment.
final class SpacesNavRunnable8 implements Runnable {
   /**
    * Type is checked only by the cast inside run(), not at construction.
    */
   private final Object target;

   private void dispatch() {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_3213();
   }

   public SpacesNavRunnable8(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.dispatch();
   }
}
