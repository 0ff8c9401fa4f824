/*
 * Sends clicks and their view to a MainActivity.ViewHolder instance handler, keeping that holder
 * referenced while a view holds this listener.
 */
package com.cyverel.tiopro;

import android.view.View;

final class MainActivityViewHolderClickListener3 implements View.OnClickListener {
    private final Object viewHolder;

    /**
     * Type errors in the constructor argument show up only at this cast, when a click occurs.
     */
    private final void dispatch(View view) {
        ((MainActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_MainActivity$ViewHolder_18649(view);
    }

    public MainActivityViewHolderClickListener3(Object viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
