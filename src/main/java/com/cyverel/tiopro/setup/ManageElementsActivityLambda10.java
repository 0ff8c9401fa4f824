/*
 * Acts as an Events.ProductInfoResponseListener. It hands each BASProductInfo response it receives
 * to a method on the ManageElementsActivity given at construction.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.Events;
import com.cyverel.jbas.packet.appdata.BASProductInfo;

final class ManageElementsActivityLambda10 implements Events.ProductInfoResponseListener {
    private final Object target;

    public ManageElementsActivityLambda10(Object target) {
        this.target = target;
    }

    @Override
    public void onProductInfoResponse(BASProductInfo info) {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_27074(info);
    }
}
