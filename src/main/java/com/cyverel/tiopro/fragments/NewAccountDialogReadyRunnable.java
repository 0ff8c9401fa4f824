/*
 * Packs a handler and a dialog into a Runnable that later calls
 * NewAccountDialogHandler.onDialogReady.
 */
package com.cyverel.tiopro.fragments;

import android.app.AlertDialog;

/**
 * Calls NewAccountDialogHandler.onDialogReady on handler with the given dialog.
 */
final class NewAccountDialogReadyRunnable implements Runnable {
    private final Object handler;
    private final Object dialog;

    public NewAccountDialogReadyRunnable(Object handler, Object dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * Both fields are cast only here, so wrong types surface when the Runnable runs, not when it
     * is built.
     */
    @Override
    public final void run() {
        ((NewAccountDialogHandler) handler).onDialogReady((AlertDialog) dialog);
    }
}
