/*
 * Each run calls onElementUpdate on the stored object, which is cast to
 * AudioSettingsPageFragment.ElementUpdateListener at run time, not construction.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageElementUpdateRunnable16 implements Runnable {
    private final Object listener;

    private final void forward() {
        ((AudioSettingsPageFragment.ElementUpdateListener) this.listener).onElementUpdate();
    }

    public AudioSettingsPageElementUpdateRunnable16(Object obj) {
        this.listener = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
