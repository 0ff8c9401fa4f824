/*
 * Forwards software update check results to a second SplashActivity instance handler, separate
 * from the one SplashUpdateListener5 targets.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;

final class SplashUpdateListener6 implements BASSoftwareUpdateCheck.OnUpdateListener {
    private final Object activity;

    /**
     * The check object is handed over as received; a null activity throws NullPointerException
     * here when an update arrives.
     */
    private final void dispatch(BASSoftwareUpdateCheck check) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_18876(check);
    }

    public SplashUpdateListener6(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onUpdate(BASSoftwareUpdateCheck check) {
        this.dispatch(check);
    }
}
