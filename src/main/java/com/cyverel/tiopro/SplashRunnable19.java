/*
 * Carries two ints and a SplashActivity so a later run passes both values, in constructor order,
 * to an activity handler.
 */
package com.cyverel.tiopro;

final class SplashRunnable19 implements Runnable {
    /**
     * Passed as the handler's first argument; swapping the constructor arguments would swap the
     * values the handler sees.
     */
    private final int firstValue;
    private final int secondValue;
    /**
     * Comes last in the constructor but is the call's receiver, not an argument.
     */
    private final Object activity;

    private final void dispatch() {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_11076(this.firstValue, this.secondValue);
    }

    public SplashRunnable19(int firstValue, int secondValue, Object activity) {
        super();
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
