/*
 * Wraps a MainActivity.ViewHolder so that run calls one of its no-argument methods, allowing the
 * call to be posted for later.
 */
package com.cyverel.tiopro;

final class MainActivityViewHolderRunnable10 implements Runnable {
    private final Object viewHolder;

    private final void dispatch() {
        ((MainActivity.ViewHolder) this.viewHolder)._com_cyverel_tiopro_MainActivity$ViewHolder_mthref_0();
    }

    public MainActivityViewHolderRunnable10(Object viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
