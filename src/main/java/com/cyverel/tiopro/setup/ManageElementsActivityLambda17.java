/*
 * A Runnable that calls another no-argument method on the held ManageElementsActivity. The target
 * is cast only when the Runnable runs.
 */
package com.cyverel.tiopro.setup;

final class ManageElementsActivityLambda17 implements Runnable {
    private final Object target;

    public ManageElementsActivityLambda17(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_10327();
    }
}
