/*
 * Sends clicks to the cancel handler of the EditShadeChannelDialogFragment.ViewHolder given to the
 * constructor.
 */
package com.cyverel.tiopro.shades.setup;

import android.view.View;

final class EditShadeHolderClickListener
        implements View.OnClickListener {

    private final Object holder;

    /**
     * The holder is checked only by this cast, so a wrong type fails when the view is clicked.
     */
    private final void invoke(View view) {
        ((EditShadeChannelDialogFragment.ViewHolder) holder).onCancelClicked(view);
    }

    public EditShadeHolderClickListener(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
