/*
 * Routes a dialog button press, with the dialog and button index, to a handler on the
 * LocationNameDialogFragment held as this listener's target.
 */
package com.cyverel.tiopro.setup;

import android.content.DialogInterface;

final class LocationNameDialogFragmentLambda implements DialogInterface.OnClickListener {
    private final Object target;

    public LocationNameDialogFragmentLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((LocationNameDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_LocationNameDialogFragment_3006(dialog, which);
    }
}
