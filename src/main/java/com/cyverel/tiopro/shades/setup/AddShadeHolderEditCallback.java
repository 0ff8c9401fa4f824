/*
 * Passes the result of a finished shade edit to the onShadeEdited method of the
 * AddShadeDialogFragment.ViewHolder it was built with.
 */
package com.cyverel.tiopro.shades.setup;

import com.cyverel.jbas.shades.ShadeData;

final class AddShadeHolderEditCallback
        implements EditShadeChannelDialogFragment.EditCompleteCallback {

    /**
     * This is cast on every call, so a holder that is not an AddShadeDialogFragment.ViewHolder
     * throws ClassCastException at that point.
     */
    private final Object holder;

    private final void invoke(ShadeData data) {
        ((AddShadeDialogFragment.ViewHolder) holder).onShadeEdited(data);
    }

    public AddShadeHolderEditCallback(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onEditComplete(ShadeData data) {
        invoke(data);
    }
}
