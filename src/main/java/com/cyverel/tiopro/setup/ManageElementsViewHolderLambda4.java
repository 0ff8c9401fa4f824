/*
 * Forwards a view click to a further ManageElementsActivity.ViewHolder handler. The holder is cast
 * from Object on each click.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class ManageElementsViewHolderLambda4 implements View.OnClickListener {
    private final Object target;

    public ManageElementsViewHolderLambda4(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_30689(view);
    }
}
