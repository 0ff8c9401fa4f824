/*
 * Binds a fixed index to a click handler so one class can serve many buttons: each click calls
 * onButtonViewClicked with the index given at construction, e.g. a listener built with index 2
 * always reports 2.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks, with their index, to LightSettingsButtonFragment.
final class LightSettingsButtonClickListener8 implements View.OnClickListener {
    private final int index;
    private final Object fragment;

    private final void dispatch(View view) {
        ((LightSettingsButtonFragment) this.fragment).onButtonViewClicked(this.index, view);
    }

    public LightSettingsButtonClickListener8(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
