/*
 * DialogInterface.OnClickListener that forwards each click to a static method on
 * EditMusicAccountDialogFragment.DeleteAccountClickListener; it has no fields, so all instances
 * behave identically.
 */
package com.cyverel.tiopro.dialogs;

import android.content.DialogInterface;

final class EditMusicAccountStaticDeleteClickListener implements DialogInterface.OnClickListener {
    private final void dispatch(DialogInterface dialog, int which) {
        EditMusicAccountDialogFragment.DeleteAccountClickListener._lambda$_com_cyverel_tiopro_dialogs_EditMusicAccountDialogFragment$DeleteAccountClickListener_3454(dialog, which);
    }

    public EditMusicAccountStaticDeleteClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
