/*
 * Counterpart of LightSettingsButtonConfirmListener12 that calls handleSecondCommandDialogClick:
 * the index, fragment, AssignableCommand and label TextView captured at construction are passed,
 * with the dialog and which code, when a dialog button is pressed.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;
import android.widget.TextView;

import com.cyverel.jbas.buttons.AssignableCommand;

// Forwards a command dialog click to LightSettingsButtonFragment.
final class LightSettingsButtonConfirmListener14 implements DialogInterface.OnClickListener {
    private final int index;
    private final Object fragment;
    private final Object command;
    private final Object label;

    /**
     * Argument order is command, index, label, dialog, which; the three Object fields are cast
     * only here, so a value given in the wrong constructor slot throws ClassCastException at click
     * time.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((LightSettingsButtonFragment) this.fragment).handleSecondCommandDialogClick((AssignableCommand) this.command, this.index, (TextView) this.label, dialog, which);
    }

    public LightSettingsButtonConfirmListener14(int index, Object fragment, Object command, Object label) {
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
