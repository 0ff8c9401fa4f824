package com.cyverel.tiopro.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.auth.AWSEnhancedCognitoIdentityProvider;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserPool;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.cognitoidentityprovider.AmazonCognitoIdentityProviderClient;
import com.cyverel.tiopro.remote.service.SignIn;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The remote-access sign-in services: the Cognito user pool (sign up, confirm, sign in, forgot
 * password) and the identity pool that hands the signed-in user the AWS role used for IoT.
 * <p>
 * The pools and the endpoints are read from the "Connection Settings" preferences on init, so a
 * build can point them elsewhere (127.0.0.1 for the stand-ins) without a code change; unset, they
 * fall back to the AWS endpoints of REGION.
 */
public class Cognito {
    private static final Logger LOG = LoggerFactory.getLogger(Cognito.class.getSimpleName());

    public static final Region REGION = Region.getRegion(Regions.US_EAST_1);

    /** The AWS IoT control endpoint (certificate creation). */
    public static String ENDPOINT = "https://iot." + REGION.getName() + ".amazonaws.com";
    /**
     * The MQTT endpoint when set (a host name whose third field is the region, which the SDK reads
     * from it); null for the account endpoint in REGION.
     */
    public static String MQTT_ENDPOINT = null;

    private static final String USER_POOL_ID = "us-east-1_YOURPOOL";
    private static final String USER_POOL_CLIENT_ID = "YOUR_USER_POOL_CLIENT_ID";
    private static final String IDENTITY_POOL_ID = "us-east-1:YOUR-IDENTITY-POOL-ID";

    private static Context context;
    private static CognitoUserPool pool;
    private static CognitoCredentialsProvider credentialsProvider;
    private static String userPoolId;

    /**
     * Builds the pool and the credentials provider once; later calls only return.
     */
    public static synchronized void init(Context ctx) {
        if (pool != null) {
            return;
        }
        context = ctx.getApplicationContext();
        SharedPreferences settings = context.getSharedPreferences("Connection Settings", Context.MODE_PRIVATE);

        userPoolId = settings.getString("tio.remote.userpool.id", USER_POOL_ID);
        String clientId = settings.getString("tio.remote.userpool.client", USER_POOL_CLIENT_ID);
        String identityPoolId = settings.getString("tio.remote.identitypool.id", IDENTITY_POOL_ID);
        ENDPOINT = settings.getString("tio.remote.iot.endpoint", ENDPOINT);
        MQTT_ENDPOINT = settings.getString("tio.remote.mqtt.endpoint", null);

        AmazonCognitoIdentityProviderClient idp = new AmazonCognitoIdentityProviderClient(new AnonymousAWSCredentials());
        idp.setRegion(REGION);
        idp.setEndpoint(settings.getString("tio.remote.userpool.endpoint", "https://cognito-idp." + REGION.getName() + ".amazonaws.com"));
        pool = new CognitoUserPool(context, userPoolId, clientId, null, idp);

        AmazonCognitoIdentityClient identity = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials());
        identity.setRegion(REGION);
        identity.setEndpoint(settings.getString("tio.remote.identity.endpoint", "https://cognito-identity." + REGION.getName() + ".amazonaws.com"));
        credentialsProvider = new CognitoCredentialsProvider(new AWSEnhancedCognitoIdentityProvider(null, identityPoolId, identity), identity);

        LOG.debug("init: userPool={}, identityPool={}, iot={}, mqtt={}", userPoolId, identityPoolId, ENDPOINT, MQTT_ENDPOINT);
    }

    public static Context getContext() {
        return context;
    }

    public static CognitoUserPool getPool() {
        return pool;
    }

    public static CognitoCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    /**
     * Hands the user pool's id token to the identity pool. Blocks on the network: call off the UI
     * thread.
     *
     * @return the identity id of the signed-in user
     */
    public static String setLogins(CognitoUserSession session) {
        Map<String, String> logins = new HashMap<>();
        logins.put("cognito-idp." + REGION.getName() + ".amazonaws.com/" + userPoolId, session.getIdToken().getJWTToken());
        credentialsProvider.setLogins(logins);
        return credentialsProvider.getIdentityId();
    }

    /**
     * Fetches the authenticated role's credentials in the background, then reports the identity
     * id on the UI thread.
     */
    public static void assumeAuthenticatedRole(final CognitoUserSession session, final String identityId, final SignIn.AwsRoleAssumedListener listener) {
        final Handler ui = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                setLogins(session);
                credentialsProvider.refresh();
                LOG.debug("assumeAuthenticatedRole: identityId={}", identityId);
                ui.post(() -> listener.onSuccess(identityId));
            } catch (Exception x) {
                LOG.error("assumeAuthenticatedRole: {}", x.getMessage());
                ui.post(() -> listener.onFail(x));
            }
        }, "AssumeAuthenticatedRole").start();
    }
}
