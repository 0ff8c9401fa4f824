/*
 * Each run calls handleElementUpdate17 on the stored object, which is cast to
 * AudioSettingsPageFragment.ElementUpdateListener at run time, not construction.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageElementUpdateRunnable17 implements Runnable {
    private final Object listener;

    private final void forward() {
        ((AudioSettingsPageFragment.ElementUpdateListener) this.listener).handleElementUpdate17();
    }

    public AudioSettingsPageElementUpdateRunnable17(Object obj) {
        this.listener = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
