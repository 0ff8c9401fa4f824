/*
 * Adapts a SystemSettingsFragment to BASSoftwareUpdateCheck.OnUpdateListener: each onUpdate call
 * passes the received update-check object, unchanged, to the fragment's onSoftwareUpdate; the
 * stored Object is cast to the fragment on every notification.
 */
package com.cyverel.tiopro.settings;

import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;

final /* synthetic */ class SystemSettingsUpdateListener implements BASSoftwareUpdateCheck.OnUpdateListener {
    private final /* synthetic */ Object val_target;

    public /* synthetic */ SystemSettingsUpdateListener(Object obj) {
        this.val_target = obj;
    }

    @Override // com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck.OnUpdateListener
    public final void onUpdate(BASSoftwareUpdateCheck bASSoftwareUpdateCheck) {
        ((SystemSettingsFragment) this.val_target).onSoftwareUpdate(bASSoftwareUpdateCheck);
    }
}
