/*
 * Queues a no-argument call on the captured MainActivity, performed only when run executes.
 */
package com.cyverel.tiopro;

final class MainActivityRunnable14 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_7845();
    }

    public MainActivityRunnable14(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
