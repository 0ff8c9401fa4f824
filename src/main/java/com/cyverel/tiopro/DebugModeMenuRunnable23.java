/*
 * Delays a call to updateLogVerbosity on the captured activity, carrying an int index and a button
 * fixed when the Runnable was made.
 */
package com.cyverel.tiopro;

import android.widget.Button;

final class DebugModeMenuRunnable23 implements Runnable {
    /**
     * Copied by value at construction, so a later change to the caller's variable does not alter
     * the index passed.
     */
    private final int index;
    private final Object activity;
    private final Object button;

    /**
     * Argument order is index then button; the activity is only the receiver of the call.
     */
    private final void dispatch() {
        ((DebugModeMenuActivity) this.activity).updateLogVerbosity(this.index, ((Button) this.button));
    }

    public DebugModeMenuRunnable23(int index, Object activity, Object button) {
        super();
        this.index = index;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
