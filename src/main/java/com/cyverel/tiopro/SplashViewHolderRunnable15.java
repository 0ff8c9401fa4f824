/*
 * Holds a SplashActivity.ViewHolder and a message so run can hand that string to one of the
 * holder's handlers.
 */
package com.cyverel.tiopro;

final class SplashViewHolderRunnable15 implements Runnable {
    private final Object viewHolder;
    private final Object message;

    /**
     * The string is passed as given; any empty or null check belongs to the holder method.
     */
    private final void dispatch() {
        ((SplashActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_SplashActivity$ViewHolder_23222(((String) this.message));
    }

    public SplashViewHolderRunnable15(Object viewHolder, Object message) {
        super();
        this.viewHolder = viewHolder;
        this.message = message;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
