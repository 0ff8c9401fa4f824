/*
 * Forwards dialog clicks, with the dialog and its button code, to an instance handler on the
 * MainActivity it was built with.
 */
package com.cyverel.tiopro;

import android.content.DialogInterface;

final class MainActivityDialogClickListener implements DialogInterface.OnClickListener {
    private final Object activity;

    /**
     * The which code is passed untouched, so the handler must tell buttons apart itself; a wrong
     * activity type fails here, on click.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_13483(dialog, which);
    }

    public MainActivityDialogClickListener(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
