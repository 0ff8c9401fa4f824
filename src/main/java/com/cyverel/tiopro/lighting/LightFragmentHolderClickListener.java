/*
 * Sends each click to handleClick on the captured LightFragment.ViewHolder with the clicked view
 * unchanged; the holder is cast on every click rather than once at construction.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to a LightFragment view holder.
final class LightFragmentHolderClickListener implements View.OnClickListener {
    private final Object holder;

    private final void dispatch(View view) {
        ((LightFragment.ViewHolder) this.holder).handleClick(view);
    }

    public LightFragmentHolderClickListener(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
