/*
 * Holds an AlertDialog and, when run, passes it to the static
 * LogoutMusicAccountDialog.access$2900.
 */
package com.cyverel.tiopro.dialogs;

import android.app.AlertDialog;

final class LogoutMusicAccountDismissRunnable implements Runnable {
    /**
     * Stored as Object and cast in dispatch, so a non-AlertDialog fails only when run executes.
     */
    private final Object alertDialog;

    private final void dispatch() {
        LogoutMusicAccountDialog.access$2900((AlertDialog)this.alertDialog);
    }

    public LogoutMusicAccountDismissRunnable(Object alertDialog) {
        this.alertDialog = alertDialog;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
