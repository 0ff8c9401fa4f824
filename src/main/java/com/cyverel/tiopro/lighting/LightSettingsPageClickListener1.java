/*
 * Routes clicks to handleSecondViewClick on the captured LightSettingsPageFragment with the
 * clicked view unchanged; the fragment is cast on every click, so a wrong type fails only then.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to LightSettingsPageFragment.
final class LightSettingsPageClickListener1 implements View.OnClickListener {
    private final Object fragment;

    private final void dispatch(View view) {
        ((LightSettingsPageFragment) this.fragment).handleSecondViewClick(view);
    }

    public LightSettingsPageClickListener1(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
