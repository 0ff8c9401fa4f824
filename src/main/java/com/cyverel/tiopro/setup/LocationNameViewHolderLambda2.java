/*
 * Forwards a view click to another LocationNameDialogFragment.ViewHolder handler. The holder is
 * cast from Object when the click arrives.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class LocationNameViewHolderLambda2 implements View.OnClickListener {
    private final Object target;

    public LocationNameViewHolderLambda2(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((LocationNameDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_LocationNameDialogFragment$ViewHolder_4291(view);
    }
}
