/*
 * Sends clicks to the next-step handler of the EditShadeChannelDialogFragment.ViewHolder given to
 * the constructor.
 */
package com.cyverel.tiopro.shades.setup;

import android.view.View;

final class EditShadeHolderOnClick
        implements View.OnClickListener {

    private final Object holder;

    /**
     * This cast is the only type check on the holder.
     */
    private final void invoke(View view) {
        ((EditShadeChannelDialogFragment.ViewHolder) holder).onNextClicked(view);
    }

    public EditShadeHolderOnClick(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
