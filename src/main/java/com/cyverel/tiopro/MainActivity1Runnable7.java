/*
 * Calls a no-argument handler on a MainActivity$1 instance when run; that instance is the only
 * state captured.
 */
package com.cyverel.tiopro;

final class MainActivity1Runnable7 implements Runnable {
    private final Object listener;

    private final void dispatch() {
        ((MainActivity$1) this.listener)._lambda$_com_cyverel_tiopro_MainActivity$1_15506();
    }

    public MainActivity1Runnable7(Object listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
