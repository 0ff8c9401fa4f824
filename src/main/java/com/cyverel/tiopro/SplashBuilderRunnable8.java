/*
 * Captures an AlertDialog.Builder and passes it to SplashActivity$1.access$2900 when run, so the
 * call can be queued on another thread.
 */
package com.cyverel.tiopro;

import android.app.AlertDialog;

final class SplashBuilderRunnable8 implements Runnable {
    private final Object builder;

    private final void dispatch() {
        // A null builder passes the cast and reaches access$2900 unchanged.
        SplashActivity$1.access$2900(((AlertDialog.Builder) this.builder));
    }

    public SplashBuilderRunnable8(Object builder) {
        super();
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
