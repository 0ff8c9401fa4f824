/*
 * A Runnable that, when run, calls a no-argument method on the ManageElementsActivity it was
 * constructed with.
 */
package com.cyverel.tiopro.setup;

final class ManageElementsActivityLambda16 implements Runnable {
    private final Object target;

    public ManageElementsActivityLambda16(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_8283();
    }
}
