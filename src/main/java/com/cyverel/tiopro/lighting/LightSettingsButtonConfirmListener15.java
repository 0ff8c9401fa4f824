/*
 * Captures everything onAddCommandToGroup needs, namely an index, the fragment, an
 * AssignableCommand, an ActionGroup and a label TextView, and delivers them with the dialog and
 * which code when a dialog button is pressed.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.system.elements.ActionGroup;

// Forwards a command and action group dialog click, with its label view, to LightSettingsButtonFragment.
final class LightSettingsButtonConfirmListener15 implements DialogInterface.OnClickListener {
    private final int index;
    private final Object fragment;
    private final Object command;
    private final Object group;
    /**
     * Four of the five captured values are typed Object, so the constructor cannot check them; a
     * command, group or label passed in the wrong position is only detected by the casts in
     * dispatch.
     */
    private final Object label;

    /**
     * The target's order is command, group, index, label, then the dialog values, which differs
     * from the constructor's index, fragment, command, group, label order.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((LightSettingsButtonFragment) this.fragment).onAddCommandToGroup((AssignableCommand) this.command, (ActionGroup) this.group, this.index, (TextView) this.label, dialog, which);
    }

    public LightSettingsButtonConfirmListener15(int index, Object fragment, Object command, Object group, Object label) {
        this.index = index;
        this.fragment = fragment;
        this.command = command;
        this.group = group;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
