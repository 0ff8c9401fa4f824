/*
 * Carries a position and a MainActivity.ViewHolder so a later run passes that position to a holder
 * handler.
 */
package com.cyverel.tiopro;

final class MainActivityViewHolderRunnable17 implements Runnable {
    /**
     * Copied by value at construction, so the handler receives the position as it was when the
     * Runnable was built.
     */
    private final int position;
    private final Object viewHolder;

    private final void dispatch() {
        ((MainActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_MainActivity$ViewHolder_17991(this.position);
    }

    public MainActivityViewHolderRunnable17(int position, Object viewHolder) {
        super();
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
