/*
 * Routes each click on a view to onLightClick of the LightSettingsFragment captured at
 * construction, passing the clicked view along unchanged; the field is cast on each click.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class LightSettingsClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ LightSettingsClickListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((LightSettingsFragment) this.val_target).onLightClick(view);
    }
}
