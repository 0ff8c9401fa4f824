/*
 * An Events.ProductInfoResponseListener that captures a NameYourElementDialogFragment.ViewHolder
 * and an AlertDialog at construction. It passes that AlertDialog and then each received
 * BASProductInfo, in that order, to a holder method.
 */
package com.cyverel.tiopro.setup;

import android.app.AlertDialog;

import com.cyverel.jbas.Events;
import com.cyverel.jbas.packet.appdata.BASProductInfo;

final class NameYourElementViewHolderLambda5 implements Events.ProductInfoResponseListener {
    private final Object target;
    private final Object arg1;

    public NameYourElementViewHolderLambda5(Object target, Object arg1) {
        this.target = target;
        this.arg1 = arg1;
    }

    @Override
    public void onProductInfoResponse(BASProductInfo info) {
        ((NameYourElementDialogFragment.ViewHolder)this.target)._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_9832((AlertDialog)this.arg1, info);
    }
}
