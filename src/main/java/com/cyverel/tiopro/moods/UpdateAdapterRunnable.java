/*
 * Defers a MoodFragment.ViewHolder.updateAdapter call, with an adapter and remove flag fixed at
 * construction, until run is invoked.
 */
package com.cyverel.tiopro.moods;

final class UpdateAdapterRunnable implements Runnable {
    /**
     * Passed unchanged on every run, so running the same instance repeatedly repeats the same
     * update mode.
     */
    private final boolean remove;
    private final Object holder;

    private final Object adapter;

    private final void invoke() {
        ((MoodFragment.ViewHolder)this.holder).updateAdapter((MoodAdapter)this.adapter, this.remove);
    }

    public UpdateAdapterRunnable(boolean remove, Object holder, Object adapter) {
        super();
        this.remove = remove;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
