/*
 * Relays each checked-state change, with the button and its new state unchanged, to
 * handleCheckedChange14 of the stored fragment.
 */
package com.cyverel.tiopro.music;

import android.widget.CompoundButton;

final class AudioSettingsPageCheckedChangeListener14 implements android.widget.CompoundButton.OnCheckedChangeListener {
    /**
     * Cast only when a change arrives, so a wrong type throws ClassCastException then, not here.
     */
    private final Object fragment;

    private final void forward(CompoundButton compoundButton, boolean z) {
        ((AudioSettingsPageFragment) this.fragment).handleCheckedChange14(compoundButton, z);
    }

    public AudioSettingsPageCheckedChangeListener14(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        forward(compoundButton, z);
    }
}
