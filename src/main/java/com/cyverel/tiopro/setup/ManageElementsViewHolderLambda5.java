/*
 * Forwards a view click to yet another ManageElementsActivity.ViewHolder handler, with the clicked
 * View as its only argument.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class ManageElementsViewHolderLambda5 implements View.OnClickListener {
    private final Object target;

    public ManageElementsViewHolderLambda5(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_31279(view);
    }
}
