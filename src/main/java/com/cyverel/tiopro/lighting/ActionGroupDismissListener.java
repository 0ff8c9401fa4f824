/*
 * Stateless dialog listener whose onClick hands the dialog and which code to the static
 * ActionGroupDialogFragment.doNothing; with no fields, one instance can serve any number of
 * dialogs.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;

// Forwards a dialog click to ActionGroupDialogFragment.
final class ActionGroupDismissListener implements DialogInterface.OnClickListener {
    private final void dispatch(DialogInterface dialog, int which) {
        ActionGroupDialogFragment.doNothing(dialog, which);
    }

    public ActionGroupDismissListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
