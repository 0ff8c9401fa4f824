/*
 * Adapts an instance method of EditMusicAccountDialogFragment.DeleteAccountClickListener to
 * DialogInterface.OnClickListener, forwarding the dialog and the clicked index unchanged.
 */
package com.cyverel.tiopro.dialogs;

import android.content.DialogInterface;

final class EditMusicAccountDeleteClickListener implements DialogInterface.OnClickListener {
    private final Object target;

    /**
     * The index is the value the platform reports, such as DialogInterface.BUTTON_POSITIVE; it is
     * passed on without checks.
     */
    private final void dispatch(DialogInterface dialog, int which) {
        ((EditMusicAccountDialogFragment.DeleteAccountClickListener)this.target)._lambda$_com_cyverel_tiopro_dialogs_EditMusicAccountDialogFragment$DeleteAccountClickListener_3549(dialog, which);
    }

    public EditMusicAccountDeleteClickListener(Object target) {
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
