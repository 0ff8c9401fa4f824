/*
 * A Runnable that captures a ManageElementsAdapter and a SparseArray at construction. When run, it
 * passes that SparseArray, as a raw type, to an adapter method.
 */
package com.cyverel.tiopro.setup;

import android.util.SparseArray;

final class ManageElementsAdapterLambda1 implements Runnable {
    private final Object target;
    private final Object arg1;

    public ManageElementsAdapterLambda1(Object target, Object arg1) {
        this.target = target;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        ((ManageElementsAdapter)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsAdapter_5217((SparseArray)this.arg1);
    }
}
