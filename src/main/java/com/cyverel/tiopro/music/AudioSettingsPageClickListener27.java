package com.cyverel.tiopro.music;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

/**
 * The constructor order is fragment, number picker, dialog; applyAudioInputTimeout receives them cast
 * in that order, so a misordered argument throws ClassCastException on click.
 */
final class AudioSettingsPageClickListener27 implements android.view.View.OnClickListener {
    private final Object fragment;
    private final Object numberPicker;
    private final Object dialog;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).applyAudioInputTimeout((NumberPicker) this.numberPicker, (Dialog) this.dialog, view);
    }

    public AudioSettingsPageClickListener27(Object obj, Object obj2, Object obj3) {
        this.fragment = obj;
        this.numberPicker = obj2;
        this.dialog = obj3;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
