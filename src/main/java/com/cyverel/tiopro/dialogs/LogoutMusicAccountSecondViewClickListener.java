/*
 * View.OnClickListener that forwards the clicked view to a LogoutMusicAccountDialog method; it
 * differs from LogoutMusicAccountViewClickListener only in which method receives the view.
 */
package com.cyverel.tiopro.dialogs;

import android.view.View;

final class LogoutMusicAccountSecondViewClickListener implements View.OnClickListener {
    private final Object target;

    private final void dispatch(View view) {
        ((LogoutMusicAccountDialog)this.target)._lambda$_com_cyverel_tiopro_dialogs_LogoutMusicAccountDialog_1904(view);
    }

    public LogoutMusicAccountSecondViewClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
