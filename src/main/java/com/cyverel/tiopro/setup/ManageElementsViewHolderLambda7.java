/*
 * Acts as an AdapterView.OnItemClickListener. It passes the parent, clicked row view, position and
 * row id, all unchanged, to a method on the held ManageElementsActivity.ViewHolder.
 */
package com.cyverel.tiopro.setup;

import android.view.View;
import android.widget.AdapterView;

final class ManageElementsViewHolderLambda7 implements AdapterView.OnItemClickListener {
    private final Object target;

    public ManageElementsViewHolderLambda7(Object target) {
        this.target = target;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_33389(parent, view, position, id);
    }
}
