/*
 * Routes a view click to onCancelClicked on the captured ActionGroupDialogFragment.ViewHolder with
 * the clicked view unchanged; the holder is cast on each click, so a mismatched holder fails only
 * then.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to an ActionGroupDialogFragment view holder.
final class ActionGroupViewHolderClickListener2 implements View.OnClickListener {
    private final Object holder;

    private final void dispatch(View view) {
        ((ActionGroupDialogFragment.ViewHolder) this.holder).onCancelClicked(view);
    }

    public ActionGroupViewHolderClickListener2(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
