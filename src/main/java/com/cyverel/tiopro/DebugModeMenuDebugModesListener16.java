/*
 * Receives BASDebugModes results and passes each one, as received, to an instance handler on the
 * activity given at construction.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASDebugModes;

final class DebugModeMenuDebugModesListener16 implements BASDebugModes.Listener {
    private final Object activity;

    /**
     * No thread switch happens here, so the activity handler runs on whichever thread delivers
     * OnReceived; DebugModeMenuRunnable22 packages an activity and modes in the same way as a
     * Runnable.
     */
    private final void dispatch(BASDebugModes modes) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_4959(modes);
    }

    public DebugModeMenuDebugModesListener16(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void OnReceived(BASDebugModes modes) {
        this.dispatch(modes);
    }
}
