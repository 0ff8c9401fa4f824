/*
 * Wraps a SplashActivity so a later run calls one of its no-argument handlers; nothing else is
 * captured.
 */
package com.cyverel.tiopro;

final class SplashRunnable11 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_13928();
    }

    public SplashRunnable11(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
