/*
 * Calls the no-argument SpacesNavFragment method ending in 5765 whenever run() executes.
 */
package com.cyverel.tiopro.navigation;

// Runs a deferred action on a SpacesNavFragment.
final class SpacesNavRunnable7 implements Runnable {
   /**
    * A null target passes the cast, then fails with NullPointerException on the call.
    */
   private final Object target;

   private void dispatch() {
      ((SpacesNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SpacesNavFragment_5765();
   }

   public SpacesNavRunnable7(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.dispatch();
   }
}
