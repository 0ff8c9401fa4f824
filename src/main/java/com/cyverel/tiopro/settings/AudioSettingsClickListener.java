/*
 * Passes each click on a view to onAudioClick of the AudioSettingsFragment stored at construction,
 * handing over the clicked view unchanged so one fragment method receives them.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class AudioSettingsClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ AudioSettingsClickListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((AudioSettingsFragment) this.val_target).onAudioClick(view);
    }
}
