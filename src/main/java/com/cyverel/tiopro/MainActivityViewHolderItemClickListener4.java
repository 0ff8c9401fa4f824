/*
 * Forwards adapter item clicks to a MainActivity.ViewHolder handler, passing the adapter view, row
 * view, position and row id exactly as AdapterView reports them.
 */
package com.cyverel.tiopro;

import android.view.View;
import android.widget.AdapterView;

final class MainActivityViewHolderItemClickListener4 implements AdapterView.OnItemClickListener {
    private final Object viewHolder;

    /**
     * Position is the index in the adapter and id the adapter's row id; both reach the handler
     * unchanged, so any range checks belong there.
     */
    private final void dispatch(AdapterView parent, View view, int position, long id) {
        ((MainActivity.ViewHolder) this.viewHolder)._lambda$_com_cyverel_tiopro_MainActivity$ViewHolder_18898(parent, view, position, id);
    }

    public MainActivityViewHolderItemClickListener4(Object viewHolder) {
        super();
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.dispatch(parent, view, position, id);
    }
}
