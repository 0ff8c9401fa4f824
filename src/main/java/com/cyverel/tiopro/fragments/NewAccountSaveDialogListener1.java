/*
 * Bridges a dialog button click to the static SaveButtonClickListener.confirmSaveAgain.
 */
package com.cyverel.tiopro.fragments;

import android.content.DialogInterface;

/**
 * Forwards a dialog click to SaveButtonClickListener.confirmSaveAgain.
 */
final class NewAccountSaveDialogListener1 implements DialogInterface.OnClickListener {
    public NewAccountSaveDialogListener1() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No fields are held, so one instance can serve any number of dialogs.
        NewAccountFragment.SaveButtonClickListener.confirmSaveAgain(dialog, which);
    }
}
