/*
 * Bridges an asynchronous action group response back to a ViewHolder: the constructor captures the
 * holder and the group that was requested, and each response calls onSaveResponse with that
 * requested group first and the received group second.
 */
package com.cyverel.tiopro.lighting;

import com.cyverel.jbas.Events;
import com.cyverel.jbas.system.elements.ActionGroup;

// Forwards an action group response, with the requested group, to the view holder.
final class ActionGroupResponseListener4 implements Events.ActionGroupResponseListener {
    private final Object holder;
    /**
     * Both captured values are plain Objects, so swapping holder and group at construction still
     * compiles and only fails with ClassCastException when a response arrives.
     */
    private final Object group;

    private final void dispatch(ActionGroup actionGroup) {
        ((ActionGroupDialogFragment.ViewHolder) this.holder).onSaveResponse((ActionGroup) this.group, actionGroup);
    }

    public ActionGroupResponseListener4(Object holder, Object group) {
        this.holder = holder;
        this.group = group;
    }

    @Override
    public final void onActionGroupResponse(ActionGroup actionGroup) {
        dispatch(actionGroup);
    }
}
