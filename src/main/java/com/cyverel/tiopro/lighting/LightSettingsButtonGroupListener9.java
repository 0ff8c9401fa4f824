/*
 * Implements ActionGroupDialogFragment.ActionGroupListener without a label: each created
 * ActionGroup is passed, after the index fixed at construction, to handleCreatedActionGroup on the
 * captured fragment.
 */
package com.cyverel.tiopro.lighting;

import com.cyverel.jbas.system.elements.ActionGroup;

// Forwards a created action group to LightSettingsButtonFragment.
final class LightSettingsButtonGroupListener9 implements ActionGroupDialogFragment.ActionGroupListener {
    /**
     * The same index is reported for every callback, so a listener built for index 0 always calls
     * with 0.
     */
    private final int index;
    private final Object fragment;

    private final void dispatch(ActionGroup actionGroup) {
        ((LightSettingsButtonFragment) this.fragment).handleCreatedActionGroup(this.index, actionGroup);
    }

    public LightSettingsButtonGroupListener9(int index, Object fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onActionGroupCreated(ActionGroup actionGroup) {
        dispatch(actionGroup);
    }
}
