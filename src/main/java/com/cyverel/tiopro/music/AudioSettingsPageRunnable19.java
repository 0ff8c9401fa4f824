/*
 * Each run calls handleRunnable19 on the stored fragment, which is cast to
 * AudioSettingsPageFragment only at run time.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageRunnable19 implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((AudioSettingsPageFragment) this.fragment).handleRunnable19();
    }

    public AudioSettingsPageRunnable19(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
