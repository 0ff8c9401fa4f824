/*
 * Receives audio element information through BASClient.GoogleTosElementInfoCallback. It passes
 * that information, as received, to relayAudioElement on the GoogleTosDialogFragment held as
 * target.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;

final class GoogleTosDialogFragmentLambda2 implements BASClient.GoogleTosElementInfoCallback {
    private final Object target;

    public GoogleTosDialogFragmentLambda2(Object target) {
        this.target = target;
    }

    @Override
    public void onInformationReceived(BASAudioElementInformation information) {
        ((GoogleTosDialogFragment)this.target).relayAudioElement(information);
    }
}
