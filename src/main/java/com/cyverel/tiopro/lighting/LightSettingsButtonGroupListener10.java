/*
 * Implements ActionGroupDialogFragment.ActionGroupListener for one row: when a group is created,
 * onGroupCreated on the captured fragment receives the index and label TextView fixed at
 * construction, followed by the new ActionGroup.
 */
package com.cyverel.tiopro.lighting;

import android.widget.TextView;

import com.cyverel.jbas.system.elements.ActionGroup;

// Forwards a created action group, with its label view, to LightSettingsButtonFragment.
final class LightSettingsButtonGroupListener10 implements ActionGroupDialogFragment.ActionGroupListener {
    private final int index;
    private final Object fragment;
    /**
     * Typed Object and cast on each callback, so anything other than a TextView throws
     * ClassCastException only when a group is created.
     */
    private final Object label;

    private final void dispatch(ActionGroup actionGroup) {
        ((LightSettingsButtonFragment) this.fragment).onGroupCreated(this.index, (TextView) this.label, actionGroup);
    }

    public LightSettingsButtonGroupListener10(int index, Object fragment, Object label) {
        this.index = index;
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public final void onActionGroupCreated(ActionGroup actionGroup) {
        dispatch(actionGroup);
    }
}
