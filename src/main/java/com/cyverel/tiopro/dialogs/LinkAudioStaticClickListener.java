/*
 * Click listener that forwards the dialog and index to a static method of
 * LinkAudioDialogFragment.LinkButtonClickListener; having no fields, every instance behaves
 * identically.
 */
package com.cyverel.tiopro.dialogs;

import android.content.DialogInterface;

final class LinkAudioStaticClickListener implements DialogInterface.OnClickListener {
    private final void dispatch(DialogInterface dialog, int which) {
        LinkAudioDialogFragment.LinkButtonClickListener._lambda$_com_cyverel_tiopro_dialogs_LinkAudioDialogFragment$LinkButtonClickListener_7811(dialog, which);
    }

    public LinkAudioStaticClickListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dispatch(dialog, which);
    }
}
