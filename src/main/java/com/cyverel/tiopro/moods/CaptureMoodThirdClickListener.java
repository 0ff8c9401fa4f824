/*
 * Routes a view click to the stored CaptureMoodDialog.ViewHolder's onThirdClick, passing the
 * clicked view along unchanged.
 */
package com.cyverel.tiopro.moods;

import android.view.View;

final class CaptureMoodThirdClickListener implements View.OnClickListener {
    /**
     * Cast to the holder type on each click, not at construction.
     */
    private final Object holder;

    private final void invoke(View it) {
        ((CaptureMoodDialog.ViewHolder)this.holder).onThirdClick(it);
    }

    public CaptureMoodThirdClickListener(Object holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }
}
