/*
 * Defers a call on a KeystoreManager instance: when run, it casts the stored objects back and
 * passes the IoT client and two strings to
 * _lambda$_com_cyverel_tiopro_remote_KeystoreManager_5264.
 */
package com.cyverel.tiopro.remote;

import com.amazonaws.services.iot.AWSIotClient;

final class KeystoreCreateRunnable implements Runnable {
    private final Object keystoreManager;
    private final Object client;
    private final Object firstArn;
    private final Object secondArn;

    private final void invoke() {
        KeystoreManager parent = (KeystoreManager) keystoreManager;

        parent._lambda$_com_cyverel_tiopro_remote_KeystoreManager_5264( (AWSIotClient) client, (String) firstArn, (String) secondArn );
    }

    /**
     * The third and fourth arguments become the two String arguments, in that order, and are cast
     * only when run.
     */
    public KeystoreCreateRunnable( Object parent, Object client, Object arn, Object listener ) {
        this.keystoreManager = parent;
        this.client = client;
        this.firstArn = arn;
        this.secondArn = listener;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
