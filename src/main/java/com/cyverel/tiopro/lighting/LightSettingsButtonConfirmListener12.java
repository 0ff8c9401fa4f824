/*
 * Carries a command-assignment dialog's context until a button is pressed: the constructor
 * captures an index, the fragment, an AssignableCommand and a label TextView, and onClick hands
 * them, with the dialog and which code, to handleFirstCommandDialogClick.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyverel.jbas.buttons.AssignableCommand;

// Forwards a command dialog click to LightSettingsButtonFragment.
final class LightSettingsButtonConfirmListener12 implements DialogInterface.OnClickListener {
    private final int index;
    private final Object fragment;
    private final Object command;
    private final Object label;

    /**
     * The target takes the command before the index, unlike the constructor's order; fragment,
     * command and label are all Objects, so swapping them when constructing compiles and only
     * fails with ClassCastException on click.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((LightSettingsButtonFragment) this.fragment).handleFirstCommandDialogClick((AssignableCommand) this.command, this.index, (TextView) this.label, dialog, which);
    }

    public LightSettingsButtonConfirmListener12(int index, Object fragment, Object command, Object label) {
        this.index = index;
        this.fragment = fragment;
        this.command = command;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
