/*
 * A click listener that captures a ManageElementsActivity.ViewHolder and five values at
 * construction. On click, it passes three EditTexts, a Dialog, a ConnectSetupDialogFragment and
 * then the clicked View to one holder method.
 */
package com.cyverel.tiopro.setup;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cyverel.tiopro.setup.tioConnect.ConnectSetupDialogFragment;

final class ManageElementsViewHolderLambda19 implements View.OnClickListener {
    private final Object target;
    private final Object arg1;
    private final Object arg2;
    private final Object arg3;
    private final Object arg4;
    private final Object arg5;

    /**
     * Argument order matters: arg1 to arg3 must be EditTexts, arg4 a Dialog and arg5 a
     * ConnectSetupDialogFragment, or the casts in onClick throw ClassCastException.
     */
    public ManageElementsViewHolderLambda19(Object target, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
    }

    @Override
    public void onClick(View view) {
        ((ManageElementsActivity.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity$ViewHolder_32489((EditText)this.arg1, (EditText)this.arg2, (EditText)this.arg3, (Dialog)this.arg4, (ConnectSetupDialogFragment)this.arg5, view);
    }
}
