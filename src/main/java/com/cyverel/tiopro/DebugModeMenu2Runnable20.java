/*
 * Defers a call into a DebugModeMenuActivity$2 instance so it can run later, for example once
 * posted to a UI handler, passing the button captured at construction.
 */
package com.cyverel.tiopro;

import android.widget.Button;

final class DebugModeMenu2Runnable20 implements Runnable {
    private final Object listener;
    private final Object button;

    /**
     * Both casts happen here, not in the constructor, so a wrong argument type only shows up as a
     * ClassCastException when run executes.
     */
    private final void dispatch() {
        ((DebugModeMenuActivity$2) this.listener)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity$2_10460(((Button) this.button));
    }

    public DebugModeMenu2Runnable20(Object listener, Object button) {
        super();
        this.listener = listener;
        this.button = button;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
