/*
 * Defers a call into Cognito: holds a listener and a string as plain objects and, when run, casts
 * both and passes them to Cognito._lambda$_com_cyverel_tiopro_remote_Cognito_3811.
 */
package com.cyverel.tiopro.remote;

import com.cyverel.tiopro.remote.service.SignIn;

final class AwsRoleAssumedRunnable implements Runnable {
    private final Object listener;
    private final Object value;

    private final void invoke() {
        SignIn.AwsRoleAssumedListener l = (SignIn.AwsRoleAssumedListener) listener;

        Cognito._lambda$_com_cyverel_tiopro_remote_Cognito_3811( l, (String)value );
    }

    public AwsRoleAssumedRunnable( Object listener, Object arrnString ) {
        this.listener = listener;
        this.value = arrnString;
    }

    @Override
    public final void run() {
        this.invoke();
    }
}
