/*
 * Relays each dialog button or item click, with the dialog and the which value Android supplies,
 * to onDialogClick on the SystemSettingsFragment.ViewHolder this instance holds; the holder is
 * cast on every click.
 */
package com.cyverel.tiopro.settings;

import android.content.DialogInterface;

final /* synthetic */ class SystemSettingsViewHolderDialogListener implements DialogInterface.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsViewHolderDialogListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((SystemSettingsFragment.ViewHolder) this.val_target).onDialogClick(dialogInterface, i);
    }
}
