/*
 * Defers a call on a SplashActivity.ViewHolder with a position fixed at construction, so the call
 * can be posted for later.
 */
package com.cyverel.tiopro;

final class SplashViewHolderRunnable18 implements Runnable {
    private final int position;
    private final Object viewHolder;

    /**
     * The position is passed unchanged; any range check belongs to the holder method.
     */
    private final void dispatch() {
        ((SplashActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_SplashActivity$ViewHolder_23090(this.position);
    }

    public SplashViewHolderRunnable18(int position, Object viewHolder) {
        super();
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
