/*
 * Forwards a view click to another handler on the held BeaconElementDialogFragment.ViewHolder,
 * passing the clicked View along unchanged.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class BeaconElementViewHolderLambda3 implements View.OnClickListener {
    private final Object target;

    public BeaconElementViewHolderLambda3(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((BeaconElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_BeaconElementDialogFragment$ViewHolder_8725(view);
    }
}
