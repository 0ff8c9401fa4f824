/*
 * Forwards a toggle's new state to handleFirstToggleChanged on the captured
 * LightSettingsPageFragment; Android fires this callback on programmatic setChecked calls as well
 * as user taps, so the handler sees both.
 */
package com.cyverel.tiopro.lighting;

import android.widget.CompoundButton;

// Forwards toggle changes to LightSettingsPageFragment.
final class LightSettingsPageCheckedListener3 implements CompoundButton.OnCheckedChangeListener {
    private final Object fragment;

    private final void dispatch(CompoundButton compoundButton, boolean isChecked) {
        ((LightSettingsPageFragment) this.fragment).handleFirstToggleChanged(compoundButton, isChecked);
    }

    public LightSettingsPageCheckedListener3(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        dispatch(compoundButton, isChecked);
    }
}
