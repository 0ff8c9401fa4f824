/*
 * Routes clicks to handleFirstViewClick on the captured LightSettingsButtonFragment;
 * LightSettingsButtonClickListener5 is identical except for calling handleSecondViewClick, so the
 * class attached decides the handler.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to LightSettingsButtonFragment.
final class LightSettingsButtonClickListener4 implements View.OnClickListener {
    private final Object fragment;

    private final void dispatch(View view) {
        ((LightSettingsButtonFragment) this.fragment).handleFirstViewClick(view);
    }

    public LightSettingsButtonClickListener4(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
