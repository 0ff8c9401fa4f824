/*
 * Defers the static KeystoreManager._lambda$_com_cyverel_tiopro_remote_KeystoreManager_3213 call
 * until run, holding the IoT client and MC key callback as plain objects.
 */
package com.cyverel.tiopro.remote;

import com.amazonaws.services.iot.AWSIotClient;

final class McKeyCreateRunnable implements Runnable {
    private final Object client;
    private final Object callback;

    private final void invoke() {
        KeystoreManager .McKeyCreatedCallback c = (KeystoreManager.McKeyCreatedCallback) callback;

        KeystoreManager._lambda$_com_cyverel_tiopro_remote_KeystoreManager_3213( (AWSIotClient)client, c );
    }

    /**
     * The first argument is stored as the client and cast to AWSIotClient when run.
     */
    public McKeyCreateRunnable( Object arn, Object listener ) {
        this.client = arn;
        this.callback = listener;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
