/*
 * Wraps the static MoodFragment.refreshAdapter call for one fixed MoodAdapter in a Runnable, so it
 * can be queued and run later.
 */
package com.cyverel.tiopro.moods;

final class NotifyAdapterRunnable implements Runnable {
    private final Object adapter;

    private final void invoke() {
        MoodFragment.refreshAdapter((MoodAdapter)this.adapter);
    }

    public NotifyAdapterRunnable(Object adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
