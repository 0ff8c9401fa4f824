/*
 * Acts as an Events.ConnectVersionListener. It passes each BASConnectVersionData it receives
 * straight to a method on the ManageElementsActivity held as target.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.Events;
import com.cyverel.jbas.packet.appdata.connect.BASConnectVersionData;

final class ManageElementsActivityLambda8 implements Events.ConnectVersionListener {
    private final Object target;

    public ManageElementsActivityLambda8(Object target) {
        this.target = target;
    }

    @Override
    public void onVersionsReceived(BASConnectVersionData data) {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_28323(data);
    }
}
