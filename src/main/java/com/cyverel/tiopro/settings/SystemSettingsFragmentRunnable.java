/*
 * Wraps a SystemSettingsFragment as a Runnable whose run simply calls the fragment's own run
 * method, so it can be handed to anything accepting a Runnable.
 */
package com.cyverel.tiopro.settings;

final /* synthetic */ class SystemSettingsFragmentRunnable implements Runnable {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsFragmentRunnable(Object obj) {
        this.val_target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((SystemSettingsFragment) this.val_target).run();
    }
}
