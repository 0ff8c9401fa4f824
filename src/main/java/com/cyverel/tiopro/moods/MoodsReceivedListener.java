/*
 * Receives the moods from a mood request and passes them, with a Dialog captured at construction,
 * to the stored MoodFragment.ViewHolder's onMoodsLoaded.
 */
package com.cyverel.tiopro.moods;

import android.app.Dialog;
import android.util.SparseArray;

import com.cyverel.jbas.Events;

final class MoodsReceivedListener implements Events.MoodRequestListener {
    private final Object holder;

    /**
     * Handed to the holder alongside the moods and cast to Dialog only at that point.
     */
    private final Object dialog;

    /**
     * The SparseArray is raw, so its element type is not checked here.
     */
    private final void invoke(SparseArray moods) {
        ((MoodFragment.ViewHolder)this.holder).onMoodsLoaded((Dialog)this.dialog, moods);
    }

    public MoodsReceivedListener(Object holder, Object dialog) {
        super();
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
    public final void onMoodsReceived(SparseArray moods) {
        this.invoke(moods);
    }
}
