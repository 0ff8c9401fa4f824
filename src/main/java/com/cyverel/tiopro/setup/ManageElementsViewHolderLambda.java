/*
 * Routes a dialog button press, with the dialog and button index unchanged, to a handler on the
 * ManageElementsActivity.ViewHolder held as target.
 */
package com.cyverel.tiopro.setup;

import android.content.DialogInterface;

final class ManageElementsViewHolderLambda implements DialogInterface.OnClickListener {
    private final Object target;

    public ManageElementsViewHolderLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_31016(dialog, which);
    }
}
