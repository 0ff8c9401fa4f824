/*
 * Packs a handler, a dialog and a name into a Runnable that later calls
 * NewAccountDialogHandler.onDialogNamed.
 */
package com.cyverel.tiopro.fragments;

import android.app.AlertDialog;

/**
 * Calls NewAccountDialogHandler.onDialogNamed on handler with the dialog and the name.
 */
final class NewAccountDialogNamedRunnable implements Runnable {
    private final Object handler;
    private final Object dialog;
    private final Object name;

    public NewAccountDialogNamedRunnable(Object handler, Object dialog, Object name) {
        this.handler = handler;
        this.dialog = dialog;
        this.name = name;
    }

    /**
     * All three casts happen at run time; a null name passes the String cast and reaches
     * onDialogNamed as null.
     */
    @Override
    public final void run() {
        ((NewAccountDialogHandler) handler).onDialogNamed((AlertDialog) dialog, (String) name);
    }
}
