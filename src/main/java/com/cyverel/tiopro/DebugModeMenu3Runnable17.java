/*
 * Wraps one button so that a later run passes it to a static handler on DebugModeMenuActivity$3;
 * no listener or activity instance is held.
 */
package com.cyverel.tiopro;

import android.widget.Button;

final class DebugModeMenu3Runnable17 implements Runnable {
    private final Object button;

    /**
     * A cast of null succeeds, so a null button reaches the handler unchanged.
     */
    private final void dispatch() {
        DebugModeMenuActivity$3._lambda$_com_cyverel_tiopro_DebugModeMenuActivity$3_11075(((Button) this.button));
    }

    public DebugModeMenu3Runnable17(Object button) {
        super();
        this.button = button;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
