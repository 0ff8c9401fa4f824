/*
 * Passes each click to handleEditClick26 of the stored fragment, along with the EditText and
 * Dialog fixed at construction.
 */
package com.cyverel.tiopro.music;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class AudioSettingsPageClickListener26 implements android.view.View.OnClickListener {
    private final Object fragment;
    private final Object editText;
    private final Object dialog;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).handleEditClick26((EditText) this.editText, (Dialog) this.dialog, view);
    }

    /**
     * Order is fragment, edit text, dialog, matching the casts in forward; a misordered argument
     * throws ClassCastException on the first click, not here.
     */
    public AudioSettingsPageClickListener26(Object obj, Object obj2, Object obj3) {
        this.fragment = obj;
        this.editText = obj2;
        this.dialog = obj3;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
