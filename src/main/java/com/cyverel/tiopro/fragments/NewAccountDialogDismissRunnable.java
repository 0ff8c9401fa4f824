/*
 * Packs a fragment and a dialog into a Runnable that later calls
 * NewAccountFragment.onDialogDismissed with that dialog.
 */
package com.cyverel.tiopro.fragments;

import android.app.AlertDialog;

/**
 * Calls NewAccountFragment.onDialogDismissed with the given dialog.
 */
final class NewAccountDialogDismissRunnable implements Runnable {
    private final Object fragment;
    private final Object dialog;

    public NewAccountDialogDismissRunnable(Object fragment, Object dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Both fields are cast only here, so wrong types surface when the Runnable runs, not when it
     * is built.
     */
    @Override
    public final void run() {
        ((NewAccountFragment) fragment).onDialogDismissed((AlertDialog) dialog);
    }
}
