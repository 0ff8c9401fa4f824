/*
 * Forwards a view click to another NameYourElementDialogFragment.ViewHolder handler, passing the
 * clicked View along unchanged.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class NameYourElementViewHolderLambda1 implements View.OnClickListener {
    private final Object target;

    public NameYourElementViewHolderLambda1(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((NameYourElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_11198(view);
    }
}
