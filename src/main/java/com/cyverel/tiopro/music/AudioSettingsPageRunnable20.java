/*
 * Each run calls handleRunnable20 on the stored fragment, which is cast to
 * AudioSettingsPageFragment only at run time.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageRunnable20 implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((AudioSettingsPageFragment) this.fragment).handleRunnable20();
    }

    public AudioSettingsPageRunnable20(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
