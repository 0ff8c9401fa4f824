/*
 * Subscribes a LightFragment to MainActivity.OnSettingsUpdatedListener: each onSettingsUpdate
 * calls handleSettingsUpdate on the captured fragment with no arguments, casting the fragment on
 * every call.
 */
package com.cyverel.tiopro.lighting;

import com.cyverel.tiopro.MainActivity;

// Forwards settings updates to the owning LightFragment.
final class LightFragmentSettingsListener implements MainActivity.OnSettingsUpdatedListener {
    private final Object fragment;

    private final void dispatch() {
        ((LightFragment) this.fragment).handleSettingsUpdate();
    }

    public LightFragmentSettingsListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSettingsUpdate() {
        dispatch();
    }
}
