/*
 * Sends each click on a view to onMoodFirstClick of the MoodSettingsFragment stored at
 * construction, passing the clicked view through unchanged; the field is cast on every click.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class MoodSettingsFirstClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ MoodSettingsFirstClickListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((MoodSettingsFragment) this.val_target).onMoodFirstClick(view);
    }
}
