/*
 * Forwards a view click to another SetupSystemDialogFragment.ViewHolder handler. The holder is
 * cast from Object on each click.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class SetupSystemViewHolderLambda2 implements View.OnClickListener {
    private final Object target;

    public SetupSystemViewHolderLambda2(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((SetupSystemDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_SetupSystemDialogFragment$ViewHolder_6207(view);
    }
}
