/*
 * A Runnable that captures a ManageElementsActivity and a Button at construction. When run, it
 * passes that Button to an activity method.
 */
package com.cyverel.tiopro.setup;

import android.widget.Button;

final class ManageElementsActivityLambda18 implements Runnable {
    private final Object target;
    private final Object arg1;

    public ManageElementsActivityLambda18(Object target, Object arg1) {
        this.target = target;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_25355((Button)this.arg1);
    }
}
