/*
 * Bridges a dialog button click to the static SaveButtonClickListener.confirmSave.
 */
package com.cyverel.tiopro.fragments;

import android.content.DialogInterface;

/**
 * Forwards a dialog click to SaveButtonClickListener.confirmSave.
 */
final class NewAccountSaveDialogListener implements DialogInterface.OnClickListener {
    public NewAccountSaveDialogListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No fields are held, so one instance can serve any number of dialogs.
        NewAccountFragment.SaveButtonClickListener.confirmSave(dialog, which);
    }
}
