/*
 * Each run calls handleElementUpdate18 on the stored object, which is cast to
 * AudioSettingsPageFragment.ElementUpdateListener at run time, not construction.
 */
package com.cyverel.tiopro.music;

final class AudioSettingsPageElementUpdateRunnable18 implements Runnable {
    private final Object listener;

    private final void forward() {
        ((AudioSettingsPageFragment.ElementUpdateListener) this.listener).handleElementUpdate18();
    }

    public AudioSettingsPageElementUpdateRunnable18(Object obj) {
        this.listener = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
