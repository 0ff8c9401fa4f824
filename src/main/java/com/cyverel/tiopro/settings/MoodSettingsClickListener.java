/*
 * Sends each click on a view to onMoodClick of the MoodSettingsFragment stored at construction,
 * passing the clicked view through unchanged; the field is cast on every click.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class MoodSettingsClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ MoodSettingsClickListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((MoodSettingsFragment) this.val_target).onMoodClick(view);
    }
}
