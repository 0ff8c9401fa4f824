/*
 * Wraps a call to the stored MoodFragment's handleReload in a Runnable, so the reload can be
 * queued and run later.
 */
package com.cyverel.tiopro.moods;

final class ReloadMoodsRunnable implements Runnable {
    private final Object fragment;

    private final void invoke() {
        ((MoodFragment)this.fragment).handleReload();
    }

    public ReloadMoodsRunnable(Object fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
