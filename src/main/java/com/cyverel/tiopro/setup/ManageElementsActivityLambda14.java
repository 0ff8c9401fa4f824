/*
 * A Runnable holding only a Dialog, which it passes to a static ManageElementsActivity method when
 * run.
 */
package com.cyverel.tiopro.setup;

import android.app.Dialog;

final class ManageElementsActivityLambda14 implements Runnable {
    private final Object target;

    public ManageElementsActivityLambda14(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ManageElementsActivity.access$3000((Dialog)this.target);
    }
}
