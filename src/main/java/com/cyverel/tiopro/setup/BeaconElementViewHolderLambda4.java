/*
 * Forwards a view click to a further BeaconElementDialogFragment.ViewHolder handler. The holder is
 * cast when the click arrives, not checked at construction.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class BeaconElementViewHolderLambda4 implements View.OnClickListener {
    private final Object target;

    public BeaconElementViewHolderLambda4(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((BeaconElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_BeaconElementDialogFragment$ViewHolder_9830(view);
    }
}
