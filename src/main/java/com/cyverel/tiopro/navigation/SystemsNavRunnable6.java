/*
 * Calls the no-argument SystemsNavFragment method ending in 5299 each time run() is invoked.
 */
package com.cyverel.tiopro.navigation;

// Runs a deferred action on a SystemsNavFragment.
final class SystemsNavRunnable6 implements Runnable {
   /**
    * Cast in run(), so a mistyped target throws only when the action runs.
    */
   private final Object target;

   private void dispatch() {
      ((SystemsNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment_5299();
   }

   public SystemsNavRunnable6(Object target) {
      this.target = target;
   }

   @Override
   public final void run() {
      this.dispatch();
   }
}
