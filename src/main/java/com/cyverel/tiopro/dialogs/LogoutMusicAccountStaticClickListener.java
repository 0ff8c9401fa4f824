/*
 * DialogInterface.OnClickListener that hands the dialog and index to a static
 * LogoutMusicAccountDialog method, unlike LogoutMusicAccountOnClickListener, which needs a dialog
 * instance.
 */
package com.cyverel.tiopro.dialogs;

import android.content.DialogInterface;

final class LogoutMusicAccountStaticClickListener implements DialogInterface.OnClickListener {
    private final void dispatch(DialogInterface dialog, int which) {
        LogoutMusicAccountDialog._lambda$_com_cyverel_tiopro_dialogs_LogoutMusicAccountDialog_2337(dialog, which);
    }

    public LogoutMusicAccountStaticClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
