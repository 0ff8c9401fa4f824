/*
 * Routes clicks to an instance handler on a MainActivity.ViewHolder, passing the clicked view so
 * the holder can act on it.
 */
package com.cyverel.tiopro;

import android.view.View;

final class MainActivityViewHolderClickListener1 implements View.OnClickListener {
    private final Object viewHolder;

    /**
     * The holder is cast per click, so a wrong constructor argument fails only when the view is
     * clicked.
     */
    private final void dispatch(View view) {
        ((MainActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_MainActivity$ViewHolder_18371(view);
    }

    public MainActivityViewHolderClickListener1(Object viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
