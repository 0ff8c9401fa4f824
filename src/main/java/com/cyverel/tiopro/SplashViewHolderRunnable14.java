/*
 * Carries a message string and a SplashActivity.ViewHolder so a later run passes the message to a
 * holder handler, such as after moving to the UI thread.
 */
package com.cyverel.tiopro;

final class SplashViewHolderRunnable14 implements Runnable {
    private final Object viewHolder;
    private final Object message;

    /**
     * A null message passes the cast unchanged; a wrong holder type fails with ClassCastException
     * only at run.
     */
    private final void dispatch() {
        ((SplashActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_SplashActivity$ViewHolder_23432(((String) this.message));
    }

    public SplashViewHolderRunnable14(Object viewHolder, Object message) {
        super();
        this.viewHolder = viewHolder;
        this.message = message;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
