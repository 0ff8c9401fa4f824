/*
 * Defers a call to MoodFragment.ViewHolder.handleView for one captured view until run is invoked,
 * so the call can be queued as a Runnable.
 */
package com.cyverel.tiopro.moods;

import android.view.View;

final class HandleViewRunnable implements Runnable {
    /**
     * Both fields are cast only inside run, pairing one holder with one view fixed at
     * construction.
     */
    private final Object holder;

    private final Object view;

    private final void invoke() {
        ((MoodFragment.ViewHolder)this.holder).handleView((View)this.view);
    }

    public HandleViewRunnable(Object holder, Object view) {
        super();
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
