/*
 * Defers a no-argument MainActivity handler until run, letting the call be posted to a thread's
 * message queue.
 */
package com.cyverel.tiopro;

final class MainActivityRunnable12 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_13586();
    }

    public MainActivityRunnable12(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
