/*
 * Relays a settings-updated callback to the static TioControlFragment.refreshSettingsState.
 */
package com.cyverel.tiopro.fragments;

import com.cyverel.tiopro.MainActivity;

/**
 * Forwards settings updates to TioControlFragment.refreshSettingsState.
 */
final class TioControlSettingsListener implements MainActivity.OnSettingsUpdatedListener {
    public TioControlSettingsListener() {}

    @Override
    public final void onSettingsUpdate() {
        // The call is static, so the listener holds no fragment reference.
        TioControlFragment.refreshSettingsState();
    }
}
