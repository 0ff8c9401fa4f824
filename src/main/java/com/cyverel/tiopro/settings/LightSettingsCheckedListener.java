/*
 * Forwards every checked-state change of a compound button to onLightCheckedChanged on the
 * LightSettingsFragment stored at construction, with the button and its new state; the Object
 * field is cast to the fragment on every event.
 */
package com.cyverel.tiopro.settings;

import android.widget.CompoundButton;

final /* synthetic */ class LightSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ LightSettingsCheckedListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ((LightSettingsFragment) this.val_target).onLightCheckedChanged(compoundButton, z);
    }
}
