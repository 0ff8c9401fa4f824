/*
 * A Runnable holding an AlertDialog and a BASProductInfo, which it passes to a static
 * NameYourElementDialogFragment.ViewHolder method when run.
 */
package com.cyverel.tiopro.setup;

import android.app.AlertDialog;

import com.cyverel.jbas.packet.appdata.BASProductInfo;

final class NameYourElementViewHolderLambda6 implements Runnable {
    private final Object target;
    private final Object arg1;

    public NameYourElementViewHolderLambda6(Object target, Object arg1) {
        this.target = target;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        // No holder instance is involved here: the field named target holds the AlertDialog, not a
        // ViewHolder.
        NameYourElementDialogFragment.ViewHolder._lambda$_com_cyverel_tiopro_setup_NameYourElementDialogFragment$ViewHolder_9897((AlertDialog)this.target, (BASProductInfo)this.arg1);
    }
}
