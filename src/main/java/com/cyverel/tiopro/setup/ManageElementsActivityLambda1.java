/*
 * Routes a dialog button press to a handler on the ManageElementsActivity held as target, passing
 * the dialog and button index through.
 */
package com.cyverel.tiopro.setup;

import android.content.DialogInterface;

final class ManageElementsActivityLambda1 implements DialogInterface.OnClickListener {
    private final Object target;

    public ManageElementsActivityLambda1(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_23491(dialog, which);
    }
}
