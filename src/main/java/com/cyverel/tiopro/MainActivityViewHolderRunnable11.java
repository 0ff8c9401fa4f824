/*
 * Defers a no-argument handler on a MainActivity.ViewHolder until run executes; the holder is the
 * only state kept.
 */
package com.cyverel.tiopro;

final class MainActivityViewHolderRunnable11 implements Runnable {
    private final Object viewHolder;

    private final void dispatch() {
        ((MainActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_MainActivity$ViewHolder_17361();
    }

    public MainActivityViewHolderRunnable11(Object viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
