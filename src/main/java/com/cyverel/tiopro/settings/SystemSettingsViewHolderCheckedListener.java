/*
 * Forwards every checked-state change of a compound button, together with the button and its new
 * state, to onCheckedChange on the SystemSettingsFragment.ViewHolder supplied at construction; the
 * holder is cast on each event.
 */
package com.cyverel.tiopro.settings;

import android.widget.CompoundButton;

final /* synthetic */ class SystemSettingsViewHolderCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsViewHolderCheckedListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ((SystemSettingsFragment.ViewHolder) this.val_target).onCheckedChange(compoundButton, z);
    }
}
