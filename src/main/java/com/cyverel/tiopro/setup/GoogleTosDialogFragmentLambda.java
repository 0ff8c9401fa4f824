/*
 * Forwards a view click, with its View, to a handler method on the GoogleTosDialogFragment
 * supplied at construction.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class GoogleTosDialogFragmentLambda implements View.OnClickListener {
    private final Object target;

    public GoogleTosDialogFragmentLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((GoogleTosDialogFragment)this.target)._lambda$_com_cyverel_tiopro_setup_GoogleTosDialogFragment_3581(view);
    }
}
