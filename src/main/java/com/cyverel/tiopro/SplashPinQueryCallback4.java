/*
 * Forwards each BASPinQuery result to an instance handler on the captured SplashActivity,
 * unchanged.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASPinQuery;

final class SplashPinQueryCallback4 implements BASPinQuery.Callback {
    private final Object activity;

    /**
     * A wrong activity type surfaces as ClassCastException at this cast, when the query arrives.
     */
    private final void dispatch(BASPinQuery query) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_19574(query);
    }

    public SplashPinQueryCallback4(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onQuery(BASPinQuery query) {
        this.dispatch(query);
    }
}
