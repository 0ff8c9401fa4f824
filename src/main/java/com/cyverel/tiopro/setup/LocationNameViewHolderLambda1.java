/*
 * Forwards a view click, with the clicked View, to a handler on the
 * LocationNameDialogFragment.ViewHolder given at construction.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class LocationNameViewHolderLambda1 implements View.OnClickListener {
    private final Object target;

    public LocationNameViewHolderLambda1(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((LocationNameDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_LocationNameDialogFragment$ViewHolder_4667(view);
    }
}
