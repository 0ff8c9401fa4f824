/*
 * Routes each click to the static handleDialogClick5 with the dialog given at construction; no
 * fragment instance is held.
 */
package com.cyverel.tiopro.music;

import android.app.Dialog;
import android.view.View;

final class AudioSettingsPageDialogClickListener5 implements android.view.View.OnClickListener {
    /**
     * Cast to Dialog on each click, so a wrong type throws only then.
     */
    private final Object dialog;

    private final void forward(View view) {
        AudioSettingsPageFragment.handleDialogClick5((Dialog) this.dialog, view);
    }

    public AudioSettingsPageDialogClickListener5(Object obj) {
        this.dialog = obj;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
