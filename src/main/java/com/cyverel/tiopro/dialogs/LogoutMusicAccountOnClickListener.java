/*
 * Routes DialogInterface clicks to an instance method of the LogoutMusicAccountDialog it was built
 * with, passing the dialog and index through.
 */
package com.cyverel.tiopro.dialogs;

import android.content.DialogInterface;

final class LogoutMusicAccountOnClickListener implements DialogInterface.OnClickListener {
    /**
     * A strong reference, so the LogoutMusicAccountDialog stays reachable while this listener is
     * held.
     */
    private final Object target;

    private final void dispatch(DialogInterface dialog, int which) {
        ((LogoutMusicAccountDialog)this.target)._lambda$_com_cyverel_tiopro_dialogs_LogoutMusicAccountDialog_2059(dialog, which);
    }

    public LogoutMusicAccountOnClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
