/*
 * Binds a SplashActivity to a dialog's buttons: each press passes the dialog and its which code to
 * one of its handlers.
 */
package com.cyverel.tiopro;

import android.content.DialogInterface;

final class SplashDialogClickListener2 implements DialogInterface.OnClickListener {
    private final Object activity;

    /**
     * The activity is cast on every press, so a null or non-activity argument fails only here.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_18477(dialog, which);
    }

    public SplashDialogClickListener2(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
