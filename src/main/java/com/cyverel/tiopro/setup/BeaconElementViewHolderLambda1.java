/*
 * Routes a dialog button press to another handler method on the
 * BeaconElementDialogFragment.ViewHolder given at construction, passing the dialog and button
 * index through unchanged.
 */
package com.cyverel.tiopro.setup;

import android.content.DialogInterface;

final class BeaconElementViewHolderLambda1 implements DialogInterface.OnClickListener {
    private final Object target;

    public BeaconElementViewHolderLambda1(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BeaconElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_BeaconElementDialogFragment$ViewHolder_9357(dialog, which);
    }
}
