/*
 * Forwards each software-update callback to onSoftwareUpdateCheck on the object passed in, cast to
 * BASObjectManager only at call time, so an object of the wrong type fails only when an update
 * arrives.
 */
package com.cyverel.jbas;

import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;

final class BASObjectManagerUpdateListener implements BASSoftwareUpdateCheck.OnUpdateListener {
    private final Object self;
    public BASObjectManagerUpdateListener(Object self) {
        this.self = self;
    }

    private final void delegate(BASSoftwareUpdateCheck p) {
        ((BASObjectManager) self).onSoftwareUpdateCheck(p);
    }

    @Override
    public final void onUpdate(BASSoftwareUpdateCheck p) {
        delegate(p);
    }
}
