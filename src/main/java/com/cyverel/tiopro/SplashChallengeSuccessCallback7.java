/*
 * Turns a successful PIN challenge into a call on the SplashActivity given at construction;
 * challengeSuccess carries no data, so nothing else is passed.
 */
package com.cyverel.tiopro;

import com.cyverel.tiopro.pinlock.PinChallengeDialog;

final class SplashChallengeSuccessCallback7 implements PinChallengeDialog.ChallengeSuccessCallback {
    private final Object activity;

    /**
     * A wrong activity type fails here, at the cast, only when the challenge succeeds.
     */
    private final void dispatch() {
        ((SplashActivity) this.activity)._com_cyverel_tiopro_SplashActivity_mthref_1();
    }

    public SplashChallengeSuccessCallback7(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void challengeSuccess() {
        this.dispatch();
    }
}
