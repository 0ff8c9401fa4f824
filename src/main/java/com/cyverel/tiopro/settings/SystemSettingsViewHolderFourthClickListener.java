/*
 * Sends each click on a view to onFourthButtonClick of the SystemSettingsFragment.ViewHolder
 * stored at construction, passing the clicked view unchanged; the stored Object is cast per click.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class SystemSettingsViewHolderFourthClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsViewHolderFourthClickListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((SystemSettingsFragment.ViewHolder) this.val_target).onFourthButtonClick(view);
    }
}
