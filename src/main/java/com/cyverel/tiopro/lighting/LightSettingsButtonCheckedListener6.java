/*
 * Forwards RadioGroup selection changes to onRadioChecked on the captured
 * LightSettingsButtonFragment, passing the group and checked id unchanged; when the group is
 * cleared, Android reports -1 as the id, and that value reaches the fragment too.
 */
package com.cyverel.tiopro.lighting;

import android.widget.RadioGroup;

// Forwards radio group selection changes to LightSettingsButtonFragment.
final class LightSettingsButtonCheckedListener6 implements RadioGroup.OnCheckedChangeListener {
    private final Object fragment;

    private final void dispatch(RadioGroup radioGroup, int checkedId) {
        ((LightSettingsButtonFragment) this.fragment).onRadioChecked(radioGroup, checkedId);
    }

    public LightSettingsButtonCheckedListener6(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        dispatch(radioGroup, checkedId);
    }
}
