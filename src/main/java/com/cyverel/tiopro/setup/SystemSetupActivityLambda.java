/*
 * Forwards a view click, with the clicked View, to a handler method on the SystemSetupActivity
 * passed to the constructor.
 */
package com.cyverel.tiopro.setup;

import android.view.View;

final class SystemSetupActivityLambda implements View.OnClickListener {
    private final Object target;

    public SystemSetupActivityLambda(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        ((SystemSetupActivity)this.target)._lambda$_com_cyverel_tiopro_setup_SystemSetupActivity_7925(view);
    }
}
