/*
 * Dialog click listener with no state that passes the dialog and the which value straight to the
 * static ViewHolder.onDialogButtonClick, so no holder instance is needed to build it.
 */
package com.cyverel.tiopro.settings;

import android.content.DialogInterface;

final /* synthetic */ class SystemSettingsViewHolderStaticDialogListener implements DialogInterface.OnClickListener {

    public /* synthetic */ SystemSettingsViewHolderStaticDialogListener() {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SystemSettingsFragment.ViewHolder.onDialogButtonClick(dialogInterface, i);
    }
}
