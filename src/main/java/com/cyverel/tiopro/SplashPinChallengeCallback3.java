/*
 * Passes each BASPinChallenge response to an instance handler on the SplashActivity supplied at
 * construction.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.packet.appdata.BASPinChallenge;

final class SplashPinChallengeCallback3 implements BASPinChallenge.Callback {
    private final Object activity;

    /**
     * The handler runs on whatever thread delivers the response, since nothing here switches
     * threads; the challenge object is handed over as received.
     */
    private final void dispatch(BASPinChallenge challenge) {
        ((SplashActivity) this.activity)._lambda$_com_cyverel_tiopro_SplashActivity_19205(challenge);
    }

    public SplashPinChallengeCallback3(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onChallengeResponse(BASPinChallenge challenge) {
        this.dispatch(challenge);
    }
}
