/*
 * Queues delivery of a message string to a SplashActivity.ViewHolder handler, performed only when
 * run executes.
 */
package com.cyverel.tiopro;

final class SplashViewHolderRunnable16 implements Runnable {
    private final Object viewHolder;
    private final Object message;

    /**
     * Both casts happen here, so swapped constructor arguments fail at run, not at construction.
     */
    private final void dispatch() {
        ((SplashActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_SplashActivity$ViewHolder_22953(((String) this.message));
    }

    public SplashViewHolderRunnable16(Object viewHolder, Object message) {
        super();
        this.viewHolder = viewHolder;
        this.message = message;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
