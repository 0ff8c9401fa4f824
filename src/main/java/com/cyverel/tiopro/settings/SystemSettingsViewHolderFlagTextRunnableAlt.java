/*
 * Captures a boolean, a SystemSettingsFragment.ViewHolder and a string, and when run calls the
 * holder's applyToggleText with the boolean and the string, both fixed at creation; the holder and
 * text are cast only at run time.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class SystemSettingsViewHolderFlagTextRunnableAlt implements Runnable {
    private final /* synthetic */ boolean val_enabled;
    private final /* synthetic */ Object val_target;
    private final /* synthetic */ Object val_text;

    public /* synthetic */ SystemSettingsViewHolderFlagTextRunnableAlt(boolean z, Object obj, Object obj2) {
        this.val_enabled = z;
        this.val_target = obj;
        this.val_text = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SystemSettingsFragment.ViewHolder) this.val_target).applyToggleText(this.val_enabled, (String) this.val_text);
    }
}
