/*
 * Runs a handler on a MainActivity$1 instance with a position captured at construction, so a
 * position-dependent action can be queued.
 */
package com.cyverel.tiopro;

final class MainActivity1Runnable16 implements Runnable {
    /**
     * A primitive copy, so the value is fixed when the Runnable is created, even if the caller's
     * position changes later.
     */
    private final int position;
    private final Object listener;

    private final void dispatch() {
        ((MainActivity$1) this.listener)._lambda$_com_cyverel_tiopro_MainActivity$1_15323(this.position);
    }

    public MainActivity1Runnable16(int position, Object listener) {
        super();
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
