/*
 * Hands dialog button presses to factoryReset on the given activity, passing the dialog and the
 * which code unchanged.
 */
package com.cyverel.tiopro;

import android.content.DialogInterface;

final class DebugModeMenuDialogClickListener4 implements DialogInterface.OnClickListener {
    private final Object activity;

    /**
     * No check of which is made here, so any button this listener is attached to reaches
     * factoryReset; filtering on the code, if any, is left to that method.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((DebugModeMenuActivity) this.activity).factoryReset(dialog, which);
    }

    public DebugModeMenuDialogClickListener4(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
