/*
 * Forwards each click, with its view, to one handler on the MainActivity.ViewHolder captured at
 * construction.
 */
package com.cyverel.tiopro;

import android.view.View;

final class MainActivityViewHolderClickListener2 implements View.OnClickListener {
    private final Object viewHolder;

    /**
     * A null holder is accepted by the constructor and throws NullPointerException here on the
     * first click.
     */
    private final void dispatch(View view) {
        ((MainActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_MainActivity$ViewHolder_18546(view);
    }

    public MainActivityViewHolderClickListener2(Object viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
