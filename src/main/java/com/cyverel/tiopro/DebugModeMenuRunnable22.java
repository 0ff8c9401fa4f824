/*
 * Binds an activity and a BASDebugModes value into a Runnable whose run calls an instance handler
 * on that activity with those modes.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASDebugModes;

final class DebugModeMenuRunnable22 implements Runnable {
    private final Object activity;
    private final Object modes;

    /**
     * The modes reference is stored as given, not copied, so the handler sees the object's state
     * at run time, including any change made after construction.
     */
    private final void dispatch() {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_4998(((BASDebugModes) this.modes));
    }

    public DebugModeMenuRunnable22(Object activity, Object modes) {
        super();
        this.activity = activity;
        this.modes = modes;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
