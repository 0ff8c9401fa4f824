/*
 * Forwards a view click, with the clicked View, to a handler on the
 * BeaconElementDialogFragment.ViewHolder passed to the constructor.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class BeaconElementViewHolderLambda2 implements View.OnClickListener {
    private final Object target;

    public BeaconElementViewHolderLambda2(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((BeaconElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_BeaconElementDialogFragment$ViewHolder_8543(view);
    }
}
