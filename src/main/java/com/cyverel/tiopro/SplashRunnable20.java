package com.cyverel.tiopro;

import android.content.DialogInterface;

/**
 * Packs three ints and a DialogInterface.OnClickListener with a SplashActivity so a later run
 * passes them to one activity handler, letting the handler be scheduled, for example on the UI
 * thread.
 */
final class SplashRunnable20 implements Runnable {
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;
    /**
     * Comes fourth in the constructor but is only the receiver of the call.
     */
    private final Object activity;
    /**
     * Held as Object and cast only at run, so a wrong type throws ClassCastException then; null is
     * passed through as null.
     */
    private final Object listener;

    /**
     * The three ints keep their constructor order, first to third, in the handler call.
     */
    private final void dispatch() {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_11367(this.firstValue, this.secondValue, this.thirdValue, ((DialogInterface.OnClickListener) this.listener));
    }

    public SplashRunnable20(int firstValue, int secondValue, int thirdValue, Object activity, Object listener) {
        super();
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
