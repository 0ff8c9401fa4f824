/*
 * A Runnable that captures a GoogleTosDialogFragment and a BASAudioElementInformation at
 * construction. When run, it passes that information to the fragment's recordAudioIp.
 */
package com.cyverel.tiopro.setup;

import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;

final class GoogleTosDialogFragmentLambda5 implements Runnable {
    private final Object target;
    private final Object arg1;

    public GoogleTosDialogFragmentLambda5(Object target, Object arg1) {
        this.target = target;
        this.arg1 = arg1;
    }

    @Override
    public void run() {
        ((GoogleTosDialogFragment)this.target).recordAudioIp((BASAudioElementInformation)this.arg1);
    }
}
