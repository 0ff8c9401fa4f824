/*
 * Captures a SystemSettingsFragment.Callback and a string, and when run passes that string to the
 * callback's updateText; both are stored as Object and cast only when run executes, so wrong types
 * fail then.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class SystemSettingsFragmentTextRunnable implements Runnable {
    private final /* synthetic */ Object val_target;
    private final /* synthetic */ Object val_text;

    public /* synthetic */ SystemSettingsFragmentTextRunnable(Object obj, Object obj2) {
        this.val_target = obj;
        this.val_text = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SystemSettingsFragment.Callback) this.val_target).updateText((String) this.val_text);
    }
}
