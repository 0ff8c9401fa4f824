/*
 * Queues a no-argument call to a handler on the captured MainActivity$1 instance; the call happens
 * only when run executes.
 */
package com.cyverel.tiopro;

final class MainActivity1Runnable8 implements Runnable {
    private final Object listener;

    private final void dispatch() {
        ((MainActivity$1) this.listener)._lambda$_com_cyverel_tiopro_MainActivity$1_14955();
    }

    public MainActivity1Runnable8(Object listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
