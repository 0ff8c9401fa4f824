/*
 * Routes clicks to handleThirdViewClick on the captured LightSettingsPageFragment with the clicked
 * view unchanged; the fragment is cast on every click, so a wrong type fails only then.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to LightSettingsPageFragment.
final class LightSettingsPageClickListener2 implements View.OnClickListener {
    private final Object fragment;

    private final void dispatch(View view) {
        ((LightSettingsPageFragment) this.fragment).handleThirdViewClick(view);
    }

    public LightSettingsPageClickListener2(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
