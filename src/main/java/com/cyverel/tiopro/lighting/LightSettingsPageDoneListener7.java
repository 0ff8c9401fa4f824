/*
 * Implements LightSettingsButtonFragment.UserDoneInterface by forwarding the finishing button
 * fragment and its boolean result to handleButtonSettingsFinished on the captured page fragment,
 * so the page learns when editing ends.
 */
package com.cyverel.tiopro.lighting;

// Forwards the end of button editing to LightSettingsPageFragment.
final class LightSettingsPageDoneListener7 implements LightSettingsButtonFragment.UserDoneInterface {
    private final Object fragment;

    /**
     * Both arguments are passed through untouched; the button fragment is the one given by the
     * caller, not one stored here.
     */
    private final void dispatch(LightSettingsButtonFragment lightSettingsButtonFragment, boolean result) {
        ((LightSettingsPageFragment) this.fragment).handleButtonSettingsFinished(lightSettingsButtonFragment, result);
    }

    public LightSettingsPageDoneListener7(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void userFinished(LightSettingsButtonFragment lightSettingsButtonFragment, boolean result) {
        dispatch(lightSettingsButtonFragment, result);
    }
}
