/*
 * Carries a position and a SplashActivity.ViewHolder so a later run passes that position to a
 * holder handler.
 */
package com.cyverel.tiopro;

final class SplashViewHolderRunnable17 implements Runnable {
    /**
     * Copied by value at construction, so the handler gets the position as it was when the
     * Runnable was built.
     */
    private final int position;
    private final Object viewHolder;

    private final void dispatch() {
        ((SplashActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_SplashActivity$ViewHolder_23797(this.position);
    }

    public SplashViewHolderRunnable17(int position, Object viewHolder) {
        super();
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
