/*
 * Forwards a view click, with the clicked View, to a handler on the
 * NameYourElementDialogFragment.ViewHolder given at construction.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class NameYourElementViewHolderLambda implements View.OnClickListener {
    private final Object target;

    public NameYourElementViewHolderLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((NameYourElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_9522(view);
    }
}
