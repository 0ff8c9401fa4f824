/*
 * Calls the no-argument SpacesNavFragment method ending in 4713 each time it is run.
 */
package com.cyverel.tiopro.navigation;

// Runs a deferred action on a SpacesNavFragment.
final class SpacesNavRunnable9 implements Runnable {
   /**
    * Cast when run() executes; a wrong type throws ClassCastException at that point.
    */
   private final Object target;

   private void dispatch() {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_4713();
   }

   public SpacesNavRunnable9(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.dispatch();
   }
}
