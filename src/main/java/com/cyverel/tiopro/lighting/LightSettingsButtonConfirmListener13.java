/*
 * Holds an index, the fragment, an AssignableCommand and an ActionGroup until a dialog button is
 * pressed, then calls onReplaceFunctionWithCommand with them plus the dialog and which code.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.system.elements.ActionGroup;

// Forwards a command and action group dialog click to LightSettingsButtonFragment.
final class LightSettingsButtonConfirmListener13 implements DialogInterface.OnClickListener {
    private final int index;
    private final Object fragment;
    private final Object command;
    private final Object group;

    /**
     * The index comes first here, while listeners 12, 14, 15 and 16 put the command first; command
     * and group both arrive as Object, so swapping them at construction compiles and only throws
     * ClassCastException on click.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((LightSettingsButtonFragment) this.fragment).onReplaceFunctionWithCommand(this.index, (AssignableCommand) this.command, (ActionGroup) this.group, dialog, which);
    }

    public LightSettingsButtonConfirmListener13(int index, Object fragment, Object command, Object group) {
        this.index = index;
        this.fragment = fragment;
        this.command = command;
        this.group = group;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
