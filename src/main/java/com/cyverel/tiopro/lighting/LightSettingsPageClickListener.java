/*
 * Routes clicks to handleFirstViewClick on the captured LightSettingsPageFragment with the clicked
 * view unchanged; the fragment is cast on every click, so a wrong type fails only then.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to LightSettingsPageFragment.
final class LightSettingsPageClickListener implements View.OnClickListener {
    private final Object fragment;

    private final void dispatch(View view) {
        ((LightSettingsPageFragment) this.fragment).handleFirstViewClick(view);
    }

    public LightSettingsPageClickListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
