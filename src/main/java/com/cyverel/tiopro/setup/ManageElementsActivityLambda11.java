/*
 * Acts as an Events.Tl4TouchConfigureListener and passes both int values it receives, in the same
 * order, to a ManageElementsActivity method.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.Events;

final class ManageElementsActivityLambda11 implements Events.Tl4TouchConfigureListener {
    private final Object target;

    public ManageElementsActivityLambda11(Object target) {
        this.target = target;
    }

    @Override
    public void onTl4TouchConfigure(int first, int second) {
        ((ManageElementsActivity)this.target)._lambda$_com_cyverel_tiopro_setup_ManageElementsActivity_10715(first, second);
    }
}
