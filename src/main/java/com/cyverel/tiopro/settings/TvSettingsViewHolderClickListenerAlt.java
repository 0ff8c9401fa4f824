/*
 * Routes each click on a view to onSecondActionClick of the TvSettingsFragment.ViewHolder given at
 * construction, passing the clicked view unchanged; the stored Object is cast on every click.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

final /* synthetic */ class TvSettingsViewHolderClickListenerAlt implements View.OnClickListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ TvSettingsViewHolderClickListenerAlt(Object obj) {
        this.val_target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((TvSettingsFragment.ViewHolder) this.val_target).onSecondActionClick(view);
    }
}
