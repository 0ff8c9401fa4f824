/*
 * Stateless dialog listener that hands the dialog and which code to the static
 * LightSettingsButtonFragment.ignoreDialogClick; with no captured state, a single instance may be
 * reused across dialogs.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;

// Forwards a dialog click to LightSettingsButtonFragment.
final class LightSettingsButtonDismissListener implements DialogInterface.OnClickListener {
    private final void dispatch(DialogInterface dialog, int which) {
        LightSettingsButtonFragment.ignoreDialogClick(dialog, which);
    }

    public LightSettingsButtonDismissListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
