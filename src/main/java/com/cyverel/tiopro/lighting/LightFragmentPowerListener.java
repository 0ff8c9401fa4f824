/*
 * Implements LightFragment.PowerChangedListener by calling handlePowerChanged on the captured
 * LightFragment; the callback carries no data, so the handler receives nothing beyond the call
 * itself.
 */
package com.cyverel.tiopro.lighting;

// Forwards power changes to the owning LightFragment.
final class LightFragmentPowerListener implements LightFragment.PowerChangedListener {
    private final Object fragment;

    private final void dispatch() {
        ((LightFragment) this.fragment).handlePowerChanged();
    }

    public LightFragmentPowerListener(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPowerChanged() {
        dispatch();
    }
}
