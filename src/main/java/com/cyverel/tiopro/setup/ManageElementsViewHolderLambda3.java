/*
 * Forwards a view click to another ManageElementsActivity.ViewHolder handler, passing the clicked
 * View along unchanged.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class ManageElementsViewHolderLambda3 implements View.OnClickListener {
    private final Object target;

    public ManageElementsViewHolderLambda3(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_30534(view);
    }
}
