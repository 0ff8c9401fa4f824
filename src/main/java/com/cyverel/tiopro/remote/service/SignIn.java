/*
 * Signs a user in through the Cognito user pool, then on a worker thread trades the session for an
 * identity id with Cognito.setLogins. Either outcome reaches the AwsAuthenticatedListener through
 * a Handler on the main looper. signIn stores the password in a field, and the shared
 * authenticationHandler reads that field when the SDK asks for credentials. On success the
 * access-token JWT is saved to private shared preferences before the identity lookup starts. MFA
 * requests and any other challenge end as failures. signOut clears the current user's tokens and
 * the credentials provider.
 */
package com.cyverel.tiopro.remote.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.cyverel.tiopro.remote.Cognito;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Signs a remote-access user in to the user pool, then gets the user's identity id from the
 * identity pool. The listener hears of either on the UI thread.
 */
public class SignIn {
    private static final Logger LOG = LoggerFactory.getLogger(SignIn.class.getSimpleName());

    public interface AwsAuthenticatedListener {
        void onFail(Throwable e);
        void onSuccess(CognitoUserSession session, String authenticatedIdentityId);
    }

    public interface AwsRoleAssumedListener {
        void onFail(Throwable e);
        void onSuccess(String authenticatedIdentityId);
    }

    private final AwsAuthenticatedListener listener;
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whichever
     * thread the SDK or the identity worker reports from.
     */
    private final Handler ui = new Handler(Looper.getMainLooper());
    private String password;

    public SignIn(AwsAuthenticatedListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the cached user-pool tokens and the identity-pool credentials.
     */
    public void signOut() {
        // Before the pool is set up this returns at once, and the credentials provider is left
        // untouched.
        if (Cognito.getPool() == null) {
            return;
        }
        CognitoUser user = Cognito.getPool().getCurrentUser();
        if (user != null) {
            user.signOut();
        }
        Cognito.getCredentialsProvider().clear();
    }

    public void signIn(String username, String password) {
        this.password = password;
        // The password is stored first because getAuthenticationDetails reads it from the field.
        // The field holds only the latest call's password, so a second signIn before the first
        // asks for details replaces it.
        Cognito.getPool().getUser(username).getSessionInBackground(authenticationHandler);
    }

    private final AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(final CognitoUserSession session, CognitoDevice device) {
            LOG.debug("authenticationHandler#onSuccess: {}", session.getUsername());
            // apply() writes asynchronously. The token is stored before the identity lookup, so it
            // is kept even if that lookup fails.
            Cognito.getContext().getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE).edit()
                    .putString("aws-access-token", session.getAccessToken().getJWTToken())
                    .apply();

            // The identity lookup runs on its own thread. Its id or its exception is posted back,
            // so each authenticated session ends in exactly one onSuccess or one onFail.
            new Thread(() -> {
                try {
                    final String identityId = Cognito.setLogins(session);
                    ui.post(() -> listener.onSuccess(session, identityId));
                } catch (Exception x) {
                    LOG.error("authenticationHandler#onSuccess: identity: {}", x.getMessage());
                    ui.post(() -> listener.onFail(x));
                }
            }, "SignInIdentity").start();
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation continuation, String userId) {
            // userId comes from the SDK and the password from the last signIn. No validation data
            // is passed.
            continuation.setAuthenticationDetails(new AuthenticationDetails(userId, password, null));
            continuation.continueTask();
        }

        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
            // the pool asks for no MFA; an MFA request is a failed sign-in here
            onFailure(new IllegalStateException("MFA is not supported"));
        }

        @Override
        public void authenticationChallenge(ChallengeContinuation continuation) {
            // The challenge name goes into the message, so the log shows which challenge the pool
            // asked for.
            onFailure(new IllegalStateException("unexpected challenge " + continuation.getChallengeName()));
        }

        @Override
        public void onFailure(Exception exception) {
            LOG.error("authenticationHandler#onFailure: {}", exception.getMessage());
            // Every failure path ends here: SDK failures, MFA requests and unexpected challenges.
            ui.post(() -> listener.onFail(exception));
        }
    };
}
