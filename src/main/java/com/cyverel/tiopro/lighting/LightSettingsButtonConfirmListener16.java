/*
 * Captures an index, the fragment, a ButtonAssignment, an AssignableCommand and a label TextView,
 * and on a dialog button press calls onAddCommandAsNewGroup with them followed by the dialog and
 * which code.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ButtonAssignment;

// Forwards a button assignment dialog click to LightSettingsButtonFragment.
final class LightSettingsButtonConfirmListener16 implements DialogInterface.OnClickListener {
    private final int index;
    private final Object fragment;
    private final Object assignment;
    private final Object command;
    private final Object label;

    /**
     * The target's order is assignment, command, index, label; assignment, command and label are
     * all Objects, so mixing them up at construction compiles and only fails with
     * ClassCastException here.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((LightSettingsButtonFragment) this.fragment).onAddCommandAsNewGroup((ButtonAssignment) this.assignment, (AssignableCommand) this.command, this.index, (TextView) this.label, dialog, which);
    }

    public LightSettingsButtonConfirmListener16(int index, Object fragment, Object assignment, Object command, Object label) {
        this.index = index;
        this.fragment = fragment;
        this.assignment = assignment;
        this.command = command;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
