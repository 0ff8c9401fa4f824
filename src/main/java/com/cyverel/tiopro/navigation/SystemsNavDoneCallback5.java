/*
 * Adapts the settings DoneCallback so that each onSettingsDone call runs one no-argument
 * SystemsNavFragment method.
 */
package com.cyverel.tiopro.navigation;

import com.cyverel.tiopro.settings.TioSettingsFragment;

// Notifies a SystemsNavFragment when settings are done.
final class SystemsNavDoneCallback5 implements TioSettingsFragment.DoneCallback {
   /**
    * Cast on each callback; a non-fragment target fails only when settings report done.
    */
   private final Object target;

   private void dispatch() {
      ((SystemsNavFragment)this.target)._lambda$_com_cyverel_tiopro_navigation_SystemsNavFragment_13861();
   }

   public SystemsNavDoneCallback5(Object target) {
      this.target = target;
   }

   @Override
   public final void onSettingsDone() {
      this.dispatch();
   }
}
