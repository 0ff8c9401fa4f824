/*
 * Routes presses on a dialog to a SplashActivity instance handler, passing the dialog and the
 * button code as received.
 */
package com.cyverel.tiopro;

import android.content.DialogInterface;

final class SplashDialogClickListener1 implements DialogInterface.OnClickListener {
    private final Object activity;

    /**
     * No button filtering happens here; a wrong constructor argument fails at this cast, on click.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_18186(dialog, which);
    }

    public SplashDialogClickListener1(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
