/*
 * Forwards a view click, with its View, to yet another handler method on the held
 * NameYourElementDialogFragment.ViewHolder.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class NameYourElementViewHolderLambda3 implements View.OnClickListener {
    private final Object target;

    public NameYourElementViewHolderLambda3(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((NameYourElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_12067(view);
    }
}
