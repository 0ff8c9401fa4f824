/*
 * A View.OnClickListener, not a DialogInterface one, so it is attached to a view. It captures the
 * fragment, a NumberPicker and a Dialog and passes them with the clicked view to
 * handleFirstPickerDialogClick.
 */
package com.cyverel.tiopro.lighting;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

// Forwards a number picker dialog click to LightSettingsPageFragment.
final class LightSettingsPageDialogClickListener10 implements View.OnClickListener {
    private final Object fragment;
    private final Object picker;
    /**
     * The picker and dialog are both Objects, so swapping them at construction compiles and only
     * throws ClassCastException when the view is clicked.
     */
    private final Object dialog;

    private final void dispatch(View view) {
        ((LightSettingsPageFragment) this.fragment).handleFirstPickerDialogClick((NumberPicker) this.picker, (Dialog) this.dialog, view);
    }

    public LightSettingsPageDialogClickListener10(Object fragment, Object picker, Object dialog) {
        this.fragment = fragment;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
