/*
 * Routes a dialog button press to a BeaconElementDialogFragment.ViewHolder. The target is stored
 * as Object and cast on each click, so a wrong type fails only at that point.
 */
package com.cyverel.tiopro.setup;

import android.content.DialogInterface;

final class BeaconElementViewHolderLambda implements DialogInterface.OnClickListener {
    private final Object target;

    public BeaconElementViewHolderLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BeaconElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_BeaconElementDialogFragment$ViewHolder_9260(dialog, which);
    }
}
