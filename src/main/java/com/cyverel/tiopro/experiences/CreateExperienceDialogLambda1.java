/*
 * Also forwards a dialog button click to CreateExperienceDialog.ignoreDialogClick, unchanged and
 * without captured state.
 */
package com.cyverel.tiopro.experiences;

import android.content.DialogInterface;

final class CreateExperienceDialogLambda1 implements DialogInterface.OnClickListener {
    private final void invoke(DialogInterface dialog, int which) {
        CreateExperienceDialog.ignoreDialogClick(dialog, which);
    }

    /**
     * No fields, so a single instance could serve several dialogs.
     */
    public CreateExperienceDialogLambda1() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        invoke(dialog, which);
    }
}
