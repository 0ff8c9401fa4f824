/*
 * Running it passes the AlertDialog given at construction to the static
 * MusicMainFragment.dismissDialog; no fragment instance is held.
 */
package com.cyverel.tiopro.music;

import android.app.AlertDialog;

final class MusicMainFragmentDismissRunnable implements Runnable {
    private final Object dialog;

    private final void forward() {
        MusicMainFragment.dismissDialog((AlertDialog) this.dialog);
    }

    public MusicMainFragmentDismissRunnable(Object obj) {
        this.dialog = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
