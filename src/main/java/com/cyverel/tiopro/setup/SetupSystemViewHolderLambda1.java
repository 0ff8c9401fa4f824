/*
 * Forwards a view click, with the clicked View, to a handler on the
 * SetupSystemDialogFragment.ViewHolder given at construction.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class SetupSystemViewHolderLambda1 implements View.OnClickListener {
    private final Object target;

    public SetupSystemViewHolderLambda1(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((SetupSystemDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_SetupSystemDialogFragment$ViewHolder_5794(view);
    }
}
