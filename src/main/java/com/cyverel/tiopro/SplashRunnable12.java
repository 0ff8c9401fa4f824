/*
 * Queues a no-argument call on the captured SplashActivity, made only when run executes.
 */
package com.cyverel.tiopro;

final class SplashRunnable12 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_4187();
    }

    public SplashRunnable12(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
