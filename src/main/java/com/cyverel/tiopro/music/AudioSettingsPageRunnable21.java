/*
 * Each run calls handleRunnable21 on the stored fragment, which is cast to
 * AudioSettingsPageFragment only at run time.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageRunnable21 implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((AudioSettingsPageFragment) this.fragment).handleRunnable21();
    }

    public AudioSettingsPageRunnable21(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
