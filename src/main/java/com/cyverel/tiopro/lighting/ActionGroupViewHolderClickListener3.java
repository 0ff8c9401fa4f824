/*
 * Routes a view click to onSaveClicked on the captured ActionGroupDialogFragment.ViewHolder; the
 * holder stays typed Object until each click casts it, so a wrong type throws ClassCastException
 * at that point.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;

// Forwards clicks to an ActionGroupDialogFragment view holder.
final class ActionGroupViewHolderClickListener3 implements View.OnClickListener {
    private final Object holder;

    private final void dispatch(View view) {
        ((ActionGroupDialogFragment.ViewHolder) this.holder).onSaveClicked(view);
    }

    public ActionGroupViewHolderClickListener3(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        dispatch(view);
    }
}
