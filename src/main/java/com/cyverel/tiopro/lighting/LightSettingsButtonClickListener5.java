/*
 * Routes clicks to handleSecondViewClick on the captured LightSettingsButtonFragment with the
 * clicked view unchanged; the fragment is kept as Object and cast per click, so a wrong type fails
 * only then.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to LightSettingsButtonFragment.
final class LightSettingsButtonClickListener5 implements View.OnClickListener {
    private final Object fragment;

    private final void dispatch(View view) {
        ((LightSettingsButtonFragment) this.fragment).handleSecondViewClick(view);
    }

    public LightSettingsButtonClickListener5(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
