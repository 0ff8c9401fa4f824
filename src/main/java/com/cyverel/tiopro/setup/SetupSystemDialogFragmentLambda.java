/*
 * Routes a dialog button press, with the dialog and button index unchanged, to a handler on the
 * SetupSystemDialogFragment held as target.
 */
package com.cyverel.tiopro.setup;

import android.content.DialogInterface;

final class SetupSystemDialogFragmentLambda implements DialogInterface.OnClickListener {
    private final Object target;

    public SetupSystemDialogFragmentLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SetupSystemDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_SetupSystemDialogFragment_3619(dialog, which);
    }
}
