/*
 * Wraps a MainActivity so a later run calls one of its no-argument handlers; the activity is the
 * only captured state.
 */
package com.cyverel.tiopro;

final class MainActivityRunnable13 implements Runnable {
    private final Object activity;

    private final void dispatch() {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_14304();
    }

    public MainActivityRunnable13(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
