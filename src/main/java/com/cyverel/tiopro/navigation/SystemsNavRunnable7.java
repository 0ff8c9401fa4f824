/*
 * Captures a fragment and one subsystem together, then on run() hands that subsystem to a
 * SystemsNavFragment method.
 */
package com.cyverel.tiopro.navigation;

import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;

// Runs a deferred action for a subsystem on a SystemsNavFragment.
final class SystemsNavRunnable7 implements Runnable {
   /**
    * Both fields are cast only inside run(); a wrong type in either throws ClassCastException
    * then, not at construction.
    */
   private final Object target;
   /**
    * Bound at construction, so every run() passes this same subsystem, even if it has since
    * changed elsewhere.
    */
   private final Object subsystem;

   private void dispatch() {
      ((SystemsNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment_3533((BaseSubsystem)this.subsystem);
   }

   public SystemsNavRunnable7(Object target, Object subsystem) {
      this.target = target;
      this.subsystem = subsystem;
   }

   @Override
   public final void run() {
      this.dispatch();
   }
}
