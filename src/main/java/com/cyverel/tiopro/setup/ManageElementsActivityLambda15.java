/*
 * A Runnable holding only a ManageElementsAdapter, which it passes to a static
 * ManageElementsActivity method when run.
 */
package com.cyverel.tiopro.setup;

final class ManageElementsActivityLambda15 implements Runnable {
    private final Object target;

    public ManageElementsActivityLambda15(Object target) {
        this.target = target;
    }

    @Override
    public void run() {
        ManageElementsActivity.access$2900((ManageElementsAdapter)this.target);
    }
}
