/*
 * Forwards a view click to a further NameYourElementDialogFragment.ViewHolder handler. The holder
 * is cast from Object when the click arrives.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class NameYourElementViewHolderLambda2 implements View.OnClickListener {
    private final Object target;

    public NameYourElementViewHolderLambda2(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((NameYourElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_11287(view);
    }
}
