/*
 * Each run calls handleRunnable23 on the stored fragment, which is cast to
 * AudioSettingsPageFragment only at run time.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageRunnable23 implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((AudioSettingsPageFragment) this.fragment).handleRunnable23();
    }

    public AudioSettingsPageRunnable23(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
