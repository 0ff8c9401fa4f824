/*
 * A Runnable that captures a ManageElementsAdapter and two Elements. It passes them to an adapter
 * method in constructor order, so swapping arg1 and arg2 swaps them in that call.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.system.elements.Element;

final class ManageElementsAdapterLambda3 implements Runnable {
    private final Object target;
    private final Object arg1;
    private final Object arg2;

    public ManageElementsAdapterLambda3(Object target, Object arg1, Object arg2) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        ((ManageElementsAdapter)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsAdapter_7415((Element)this.arg1, (Element)this.arg2);
    }
}
