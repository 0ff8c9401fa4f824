/*
 * A Runnable that captures a ManageElementsAdapter, a ManageElementsAdapter.ViewHolder and an
 * Element at construction. When run, it passes the holder and then the element, in that order, to
 * an adapter method.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.system.elements.Element;

final class ManageElementsAdapterLambda2 implements Runnable {
    private final Object target;
    private final Object arg1;
    private final Object arg2;

    public ManageElementsAdapterLambda2(Object target, Object arg1, Object arg2) {
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        ((ManageElementsAdapter)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsAdapter_6428((ManageElementsAdapter.ViewHolder)this.arg1, (Element)this.arg2);
    }
}
