/*
 * Forwards the clicked View to one LogoutMusicAccountDialog instance method; the dialog is held as
 * Object and cast per click, so a wrong type fails at click time.
 */
package com.cyverel.tiopro.dialogs;

import android.view.View;

final class LogoutMusicAccountViewClickListener implements View.OnClickListener {
    private final Object target;

    private final void dispatch(View view) {
        ((LogoutMusicAccountDialog)this.target)._lambda$_com_cyverel_tiopro_dialogs_LogoutMusicAccountDialog_1826(view);
    }

    public LogoutMusicAccountViewClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
