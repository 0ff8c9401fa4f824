/*
 * Stores a boolean and a SystemSettingsFragment.ViewHolder, and when run calls the holder's
 * applyToggleState with that boolean, so the flag captured at creation is applied whenever the
 * task later executes.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class SystemSettingsViewHolderFlagRunnableAlt implements Runnable {
    private final /* synthetic */ boolean val_enabled;
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsViewHolderFlagRunnableAlt(boolean z, Object obj) {
        this.val_enabled = z;
        this.val_target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SystemSettingsFragment.ViewHolder) this.val_target).applyToggleState(this.val_enabled);
    }
}
