/*
 * Forwards a view click, with the clicked View, to a handler on the ManageElementsActivity
 * supplied at construction.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class ManageElementsActivityLambda6 implements View.OnClickListener {
    private final Object target;

    public ManageElementsActivityLambda6(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_27210(view);
    }
}
