/*
 * Defers a no-argument SplashActivity handler until run, holding nothing but the activity.
 */
package com.cyverel.tiopro;

final class SplashRunnable9 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_7223();
    }

    public SplashRunnable9(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
