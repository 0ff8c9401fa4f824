/*
 * Acts as an Events.ElementRequestListener. When elements are received, it calls a no-argument
 * method on the held ManageElementsActivity.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.Events;

final class ManageElementsActivityLambda9 implements Events.ElementRequestListener {
    private final Object target;

    public ManageElementsActivityLambda9(Object target) {
        this.target = target;
    }

    @Override
    public void onElementsReceived() {
        ((ManageElementsActivity)this.target)._com_cyverel_tiopro_setup_ManageElementsActivity_mthref_1();
    }
}
