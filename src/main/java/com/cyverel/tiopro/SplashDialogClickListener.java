/*
 * Forwards dialog clicks, with the dialog and button code, to an instance handler on the
 * SplashActivity it was built with.
 */
package com.cyverel.tiopro;

import android.content.DialogInterface;

final class SplashDialogClickListener implements DialogInterface.OnClickListener {
    private final Object activity;

    /**
     * The which code is passed untouched, so the activity handler decides what each button does.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_17828(dialog, which);
    }

    public SplashDialogClickListener(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
