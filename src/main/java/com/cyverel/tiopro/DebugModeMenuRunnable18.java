/*
 * Captures an AlertDialog and passes it to DebugModeMenuActivity.showDialog when run, so showing
 * it can be queued on another thread.
 */
package com.cyverel.tiopro;

import android.app.AlertDialog;

final class DebugModeMenuRunnable18 implements Runnable {
    private final Object dialog;

    private final void dispatch() {
        // A null dialog passes the cast and reaches showDialog unchanged.
        DebugModeMenuActivity.showDialog(((AlertDialog) this.dialog));
    }

    public DebugModeMenuRunnable18(Object dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
