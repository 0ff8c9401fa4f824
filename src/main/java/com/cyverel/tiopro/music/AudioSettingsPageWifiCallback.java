/*
 * Bridges WifiSettingsDialogFragment.WiFiCallback to the fragment: both strings from onWiFiSaved
 * go to handleWifiSaved in the same order, and the fragment is cast per call.
 */
package com.cyverel.tiopro.music;

import com.cyverel.tiopro.music.fragment.WifiSettingsDialogFragment;

final class AudioSettingsPageWifiCallback implements WifiSettingsDialogFragment.WiFiCallback {
    private final Object fragment;

    private final void forward(String str, String str2) {
        ((AudioSettingsPageFragment) this.fragment).handleWifiSaved(str, str2);
    }

    public AudioSettingsPageWifiCallback(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onWiFiSaved(String str, String str2) {
        forward(str, str2);
    }
}
