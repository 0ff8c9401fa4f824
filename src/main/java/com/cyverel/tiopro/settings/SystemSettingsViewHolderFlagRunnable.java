/*
 * Stores a boolean and a SystemSettingsFragment.ViewHolder, and when run calls the holder's
 * applyEnabledState with that boolean, so the value fixed at creation is applied whenever the task
 * executes.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class SystemSettingsViewHolderFlagRunnable implements Runnable {
    private final /* synthetic */ boolean val_enabled;
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsViewHolderFlagRunnable(boolean z, Object obj) {
        this.val_enabled = z;
        this.val_target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SystemSettingsFragment.ViewHolder) this.val_target).applyEnabledState(this.val_enabled);
    }
}
