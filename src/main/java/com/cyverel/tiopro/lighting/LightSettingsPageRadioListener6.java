/*
 * Forwards RadioGroup selection changes to handleRadioCheckedChanged on the captured
 * LightSettingsPageFragment; when the group is cleared, Android reports -1 as the checked id, and
 * that value is passed through too.
 */
package com.cyverel.tiopro.lighting;

import android.widget.RadioGroup;

// Forwards radio group selection changes to LightSettingsPageFragment.
final class LightSettingsPageRadioListener6 implements RadioGroup.OnCheckedChangeListener {
    private final Object fragment;

    private final void dispatch(RadioGroup radioGroup, int checkedId) {
        ((LightSettingsPageFragment) this.fragment).handleRadioCheckedChanged(radioGroup, checkedId);
    }

    public LightSettingsPageRadioListener6(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        dispatch(radioGroup, checkedId);
    }
}
