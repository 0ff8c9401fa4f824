/*
 * Defers a no-argument SplashActivity method until run, so it can be posted to a thread's queue.
 */
package com.cyverel.tiopro;

final class SplashRunnable10 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((SplashActivity) this.activity)._com_cyverel_tiopro_SplashActivity_mthref_0();
    }

    public SplashRunnable10(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
