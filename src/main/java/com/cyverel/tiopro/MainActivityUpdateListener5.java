/*
 * Passes each BASSoftwareUpdateCheck result straight to an instance handler on the MainActivity
 * given at construction.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;

final class MainActivityUpdateListener5 implements BASSoftwareUpdateCheck.OnUpdateListener {
    private final Object activity;

    /**
     * The handler runs on whatever thread calls onUpdate, since nothing here switches threads; a
     * wrong activity type fails at this cast.
     */
    private final void dispatch(BASSoftwareUpdateCheck check) {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_14064(check);
    }

    public MainActivityUpdateListener5(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onUpdate(BASSoftwareUpdateCheck check) {
        this.dispatch(check);
    }
}
