/*
 * Routes each click on a view to onThirdClick of the LightSettingsFragment captured at
 * construction, passing the clicked view unchanged; the stored Object is cast on every click.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class LightSettingsThirdClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ LightSettingsThirdClickListener(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((LightSettingsFragment) this.val_target).onThirdClick(view);
    }
}
