/*
 * Defers a no-argument handler on a MainActivity$3 instance until run, holding nothing but that
 * instance.
 */
package com.cyverel.tiopro;

final class MainActivity3Runnable9 implements Runnable {
    private final Object listener;

    private final void dispatch() {
        ((MainActivity$3) this.listener)._lambda$_com_cyverel_tiopro_MainActivity$3_21149();
    }

    public MainActivity3Runnable9(Object listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
