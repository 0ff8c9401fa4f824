/*
 * Carries a MainActivity and a Room so a later run passes that room to an activity handler, for
 * example after moving to the UI thread.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.system.Room;

final class MainActivityRunnable15 implements Runnable {
    private final Object activity;
    private final Object room;

    /**
     * The room reference is kept, not copied, so the handler sees the Room as it is at run time.
     */
    private final void dispatch() {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_12643(((Room) this.room));
    }

    public MainActivityRunnable15(Object activity, Object room) {
        super();
        this.activity = activity;
        this.room = room;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
