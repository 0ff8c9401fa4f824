/*
 * Binds a TvSettingsFragment.ViewHolder to one ConnectIRElement; each click calls onIrElementClick
 * with that element and the clicked view, so each instance serves exactly one element.
 */
package com.cyverel.tiopro.settings;

import android.view.View;

import com.cyverel.jbas.connect.connectElement.ConnectIRElement;

final /* synthetic */ class TvSettingsViewHolderIrClickListener implements View.OnClickListener {
    private final /* synthetic */ Object val_element;
    private final /* synthetic */ Object val_target;

    /**
     * Arguments arrive holder first, element second, while onClick passes them to onIrElementClick
     * element first.
     */
    public /* synthetic */ TvSettingsViewHolderIrClickListener(Object obj, Object obj2) {
        this.val_target = obj;
        this.val_element = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((TvSettingsFragment.ViewHolder) this.val_target).onIrElementClick((ConnectIRElement) this.val_element, view);
    }
}
