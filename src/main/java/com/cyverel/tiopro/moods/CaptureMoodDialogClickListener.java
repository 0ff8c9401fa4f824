/*
 * Forwards each dialog button click to the stored CaptureMoodDialog's onDialogClick, passing the
 * dialog interface and button index through unchanged.
 */
package com.cyverel.tiopro.moods;

import android.content.DialogInterface;

final class CaptureMoodDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Held as Object and cast on every click, so a wrong type fails only when a button is pressed.
     */
    private final Object dialog;

    private final void invoke(DialogInterface di, int what) {
        ((CaptureMoodDialog)this.dialog).onDialogClick(di, what);
    }

    public CaptureMoodDialogClickListener(Object dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface di, int i) {
        this.invoke(di, i);
    }
}
