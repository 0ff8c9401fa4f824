/*
 * Relays MainActivity's onSettingsUpdate callback to onSettingsUpdated of the stored
 * MusicMainFragment; no arguments are passed and the fragment is cast per call.
 */
package com.cyverel.tiopro.music;

import com.cyverel.tiopro.MainActivity;

final class MusicMainFragmentSettingsUpdateListener implements MainActivity.OnSettingsUpdatedListener {
    private final Object fragment;

    private final void forward() {
        ((MusicMainFragment) this.fragment).onSettingsUpdated();
    }

    public MusicMainFragmentSettingsUpdateListener(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onSettingsUpdate() {
        forward();
    }
}
