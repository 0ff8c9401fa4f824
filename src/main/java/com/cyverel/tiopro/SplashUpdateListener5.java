/*
 * Passes each BASSoftwareUpdateCheck result straight to an instance handler on the SplashActivity
 * given at construction.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;

final class SplashUpdateListener5 implements BASSoftwareUpdateCheck.OnUpdateListener {
    private final Object activity;

    /**
     * No thread switch happens here, so the handler runs on the thread that calls onUpdate; a
     * wrong activity type fails at this cast.
     */
    private final void dispatch(BASSoftwareUpdateCheck check) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_17346(check);
    }

    public SplashUpdateListener5(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onUpdate(BASSoftwareUpdateCheck check) {
        this.dispatch(check);
    }
}
