/*
 * Captures an EditMusicAccountDialogFragment$1 instance, an AlertDialog and a String, and on run
 * passes the dialog and string to a method of that instance.
 */
package com.cyverel.tiopro.dialogs;

import android.app.AlertDialog;

final class EditMusicAccountAlertTextRunnable implements Runnable {
    private final Object target;
    private final Object alertDialog;
    private final Object text;

    /**
     * The captured values never change, so running it twice repeats the identical call.
     */
    private final void dispatch() {
        ((EditMusicAccountDialogFragment$1)this.target)._lambda$_com_cyverel_tiopro_dialogs_EditMusicAccountDialogFragment$1_5787((AlertDialog)this.alertDialog, (String)this.text);
    }

    public EditMusicAccountAlertTextRunnable(Object target, Object alertDialog, Object text) {
        this.target = target;
        this.alertDialog = alertDialog;
        this.text = text;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
