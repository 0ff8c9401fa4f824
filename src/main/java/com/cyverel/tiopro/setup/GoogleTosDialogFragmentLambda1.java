/*
 * Forwards a view click to another GoogleTosDialogFragment handler. The fragment is cast from
 * Object on every click.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class GoogleTosDialogFragmentLambda1 implements View.OnClickListener {
    private final Object target;

    public GoogleTosDialogFragmentLambda1(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((GoogleTosDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_GoogleTosDialogFragment_4043(view);
    }
}
