/*
 * Forwards a view click, with the clicked View, to a handler on the
 * ManageElementsActivity.ViewHolder passed to the constructor.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class ManageElementsViewHolderLambda2 implements View.OnClickListener {
    private final Object target;

    public ManageElementsViewHolderLambda2(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_30281(view);
    }
}
