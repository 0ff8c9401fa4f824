/*
 * Sends each click to applyEqualizerSettings of the stored fragment, with two seek bars and a
 * dialog bound at construction.
 */
package com.cyverel.tiopro.music;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

final class AudioSettingsPageClickListener29 implements android.view.View.OnClickListener {
    private final Object fragment;
    private final Object firstSeekBar;
    private final Object secondSeekBar;
    private final Object dialog;

    private final void forward(View view) {
        ((AudioSettingsPageFragment) this.fragment).applyEqualizerSettings((SeekBar) this.firstSeekBar, (SeekBar) this.secondSeekBar, (Dialog) this.dialog, view);
    }

    /**
     * Order is fragment, first bar, second bar, dialog; the bars share a type, so swapping them
     * casts without error but hands each to the other's parameter.
     */
    public AudioSettingsPageClickListener29(Object obj, Object obj2, Object obj3, Object obj4) {
        this.fragment = obj;
        this.firstSeekBar = obj2;
        this.secondSeekBar = obj3;
        this.dialog = obj4;
    }

    @Override
    public final void onClick(View view) {
        forward(view);
    }
}
