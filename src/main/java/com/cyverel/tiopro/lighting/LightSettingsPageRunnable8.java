/*
 * Defers runPendingTask on the captured LightSettingsPageFragment until run; each run makes one
 * call, with the fragment cast at that moment.
 */
package com.cyverel.tiopro.lighting;

// Runs a pending task on LightSettingsPageFragment.
final class LightSettingsPageRunnable8 implements Runnable {
    private final Object fragment;

    private final void dispatch() {
        ((LightSettingsPageFragment) this.fragment).runPendingTask();
    }

    public LightSettingsPageRunnable8(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
