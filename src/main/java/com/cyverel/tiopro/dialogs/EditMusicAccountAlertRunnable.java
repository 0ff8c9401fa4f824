/*
 * Binds an EditMusicAccountDialogFragment$1 instance and an AlertDialog so a method of the former
 * is called with that dialog when run executes.
 */
package com.cyverel.tiopro.dialogs;

import android.app.AlertDialog;

final class EditMusicAccountAlertRunnable implements Runnable {
    private final Object target;
    private final Object alertDialog;

    /**
     * Both fields are cast here, so wrong types fail only at run time.
     */
    private final void dispatch() {
        ((EditMusicAccountDialogFragment$1)this.target)._lambda$_com_cyverel_tiopro_dialogs_EditMusicAccountDialogFragment$1_5541((AlertDialog)this.alertDialog);
    }

    public EditMusicAccountAlertRunnable(Object target, Object alertDialog) {
        this.target = target;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
