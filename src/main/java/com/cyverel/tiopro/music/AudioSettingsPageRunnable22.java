/*
 * Each run calls handleRunnable22 on the stored fragment, which is cast to
 * AudioSettingsPageFragment only at run time.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageRunnable22 implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((AudioSettingsPageFragment) this.fragment).handleRunnable22();
    }

    public AudioSettingsPageRunnable22(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
