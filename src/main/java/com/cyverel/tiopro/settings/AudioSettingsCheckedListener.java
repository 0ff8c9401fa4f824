/*
 * Forwards every checked-state change of a compound button to onAudioCheckedChanged on the
 * AudioSettingsFragment given at construction, passing the button and its new state unchanged; the
 * stored Object is cast on each call.
 */
package com.cyverel.tiopro.settings;

import android.widget.CompoundButton;

final /* synthetic */ class AudioSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ AudioSettingsCheckedListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ((AudioSettingsFragment) this.val_target).onAudioCheckedChanged(compoundButton, z);
    }
}
