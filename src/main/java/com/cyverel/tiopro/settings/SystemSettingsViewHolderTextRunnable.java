/*
 * Captures a SystemSettingsFragment.ViewHolder and a string, and when run passes that string to
 * the holder's updateText; both are kept as Object and cast only when run executes.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class SystemSettingsViewHolderTextRunnable implements Runnable {
    private final /* synthetic */ Object val_target;
    private final /* synthetic */ Object val_text;

    public /* synthetic */ SystemSettingsViewHolderTextRunnable(Object obj, Object obj2) {
        this.val_target = obj;
        this.val_text = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SystemSettingsFragment.ViewHolder) this.val_target).updateText((String) this.val_text);
    }
}
