/*
 * Hands each click, plus the dialog captured at construction, to handleDialogClick24 of the stored
 * fragment.
 */
package com.cyverel.tiopro.music;

import android.app.Dialog;
import android.view.View;

final class AudioSettingsPageClickListener24 implements android.view.View.OnClickListener {
    private final Object fragment;
    private final Object dialog;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).handleDialogClick24((Dialog) this.dialog, view);
    }

    /**
     * Order is fragment then dialog; both are cast on each click, so swapping them throws
     * ClassCastException on the first click.
     */
    public AudioSettingsPageClickListener24(Object obj, Object obj2) {
        this.fragment = obj;
        this.dialog = obj2;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
