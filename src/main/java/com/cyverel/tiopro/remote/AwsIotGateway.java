/*
 * Connects the app to an AWS IoT MQTT broker using certificate-based keys, and creates those keys
 * when they are missing. createKeystore asks KeystoreManager for any missing device or MC
 * certificate and saves each returned ARN in shared preferences; once both exist, the
 * CertificatesCreatedCallback receives them. connect needs a loaded keystore: if none is ready it
 * starts a load and returns, and the keystore-loaded callback then calls connect again with the
 * saved client id and topics. After MQTT reports Connected, the subscribe topic is joined and each
 * incoming payload goes to the packet listener as UTF-8 text.
 */
package com.cyverel.tiopro.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.services.iot.AWSIotClient;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.networking.iface.IReceiveListener;
import com.cyverel.tiopro.remote.model.CertificateArn;
import com.cyverel.tiopro.remote.model.KeyCertMaterial;
import com.cyverel.tiopro.remote.model.UniqueId;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AwsIotGateway implements RemoteMessageGateway {
    private static final Logger LOG = LoggerFactory.getLogger(AwsIotGateway.class.getSimpleName());

    // public interface ==========================================
    public interface CertificatesCreatedCallback {
        /**
         * Receives both stored ARNs once the device and MC certificates exist, either at once from
         * createKeystore or after the second creation finishes.
         */
        void onCertificatesCreated(CertificateArn deviceArn, CertificateArn mcArn);
    }

    public interface ConnectionCallback {
        /**
         * Called only on a first Connected status, not after a reconnect.
         */
        void onConnectAndListen();
        /**
         * Called on both Reconnecting and ConnectionLost.
         */
        void onDisconnect();
    }

    // data ======================================================

    private static final String ACCOUNT_ENDPOINT_PREFIX = "YOUR_ACCOUNT_ENDPOINT_PREFIX";
    /**
     * Keep-alive interval given to the MQTT manager built by buildMqtt.
     */
    private static final int KEEP_ALIVE = 60;

    /**
     * Holds the device and MC certificate ARN strings; an empty value means that certificate has
     * not been created yet.
     */
    private final SharedPreferences prefs;
    private final KeystoreManager keys;
    private final BASClient cli = new BASClient();     // used only to store received remote certificates here
    private final IReceiveListener packetListener;
    private final ConnectionCallback connectCallback;
    /**
     * Set by createKeystore and null until then, so ARN completions before that notify no one.
     */
    private CertificatesCreatedCallback certsCallback;
    private AWSIotClient iot;
    /**
     * Built on the first valid connect and reused after that, so a later connect with a different
     * client id keeps the first id.
     */
    private AWSIotMqttManager mqtt;

    private String clientId;
    private Topics topics;
    /**
     * Set by a Reconnecting status and cleared on the next Connected, so a reconnect does not
     * report onConnectAndListen again.
     */
    private boolean isReconnecting = false;

    // setup =====================================================

    public AwsIotGateway( Context context, IReceiveListener packetListener, ConnectionCallback connectCallback ) {
        this.prefs = context.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
        // keystoreLoaded has a field initializer, and field initializers run before the
        // constructor body, so it is already set here even though it is declared further down.
        this.keys = new KeystoreManager( context.getFilesDir().getPath(), keystoreLoaded );
        this.packetListener = packetListener;
        this.connectCallback = connectCallback;
    }

    private String getDeviceArn() {
        return prefs.getString( "tio.aws.iot.certificateArn", "" );
    }

    private String getMcArn() {
        return prefs.getString( "tio.aws.iot.mc.certificateArn", "" );
    }

    private void loadKeystore() {
        // With no stored ARN the keystore id is "default"; a stored ARN that CertificateArn parses
        // is replaced by its id part.
        String id = prefs.getString( "tio.aws.iot.certificateArn", "default" );
        CertificateArn certArn = CertificateArn.create( id );
        if ( certArn != CertificateArn.NIL ) {
            id = certArn.id;
        }
        keys.loadKeystore( id );
    }

    private void tryCertificatesCallback() {
        // Both ARNs must be stored; each creation callback calls this, so only the one that
        // finishes second gets past this check.
        if ( getDeviceArn().isEmpty() || getMcArn().isEmpty() ) return;

        if ( certsCallback != null ) {
            certsCallback.onCertificatesCreated( CertificateArn.create( getDeviceArn() ), CertificateArn.create( getMcArn() ) );
        }
    }

    private AWSIotMqttManager buildMqtt( UniqueId clientId ) {
        LOG.debug( "buildMqtt: clientId={}", clientId );

        // A set MQTT_ENDPOINT setting (host name) replaces the account endpoint.
        AWSIotMqttManager mqtt = Cognito.MQTT_ENDPOINT == null
                ? new AWSIotMqttManager( clientId.value, Cognito.REGION, ACCOUNT_ENDPOINT_PREFIX )
                : new AWSIotMqttManager( clientId.value, Cognito.MQTT_ENDPOINT );
        mqtt.setKeepAlive( KEEP_ALIVE );

        return mqtt;
    }

    private AWSIotClient buildIot() {
        AWSIotClient iot = new AWSIotClient( Cognito.getCredentialsProvider() );
        iot.setRegion( Cognito.REGION );
        iot.setEndpoint( Cognito.ENDPOINT );

        return iot;
    }

    // callbacks =================================================

    private final AWSIotMqttNewMessageCallback messageCallback = new AWSIotMqttNewMessageCallback() {
        @Override
        public void onMessageArrived( String topic, byte[] data ) {
            try {
                String message = new String( data, StandardCharsets.UTF_8 );
                LOG.debug( "onMessageArrived: {}", message );

                packetListener.onPacket( message, false );
            }
            catch ( Exception x ) {
                LOG.error( "onMessageArrived: {}", x.getMessage() );
            }
        }
    };

    private final AWSIotMqttClientStatusCallback statusCallback = new AWSIotMqttClientStatusCallback() {
        @Override
        public void onStatusChanged( final AWSIotMqttClientStatus status, final Throwable e ) {
            LOG.info( "onStatusChanged: status={}", String.valueOf( status ) );

            switch ( status ) {
                case Connected:
                    // Subscribes on every Connected status, including after reconnects.
                    listen( topics.subscribe );

                    // do not call onConnectAndListen() if we are only reconnecting
                    if (!isReconnecting) {
                        connectCallback.onConnectAndListen();
                    }

                    isReconnecting = false;
                    break;
                case Connecting:
                    break;
                case Reconnecting:
                    isReconnecting = true;
                    // falls through: a reconnect is reported as a disconnect
                case ConnectionLost:
                    if (e != null) {
                        LOG.error( "onStatusChanged: {} {}", status, e.getMessage() );
                    }

                    connectCallback.onDisconnect();
                    break;
                default:
                    // Any other status is only logged.
                    LOG.warn( "onStatusChanged: unhandled case {}", status);
                    break;
            }
        }
    };

    // remote services =====================================================

    public void createKeystore( CertificatesCreatedCallback certsCallback ) {
        this.certsCallback = certsCallback;

        String id = getDeviceArn();
        String mcKeyId = getMcArn();
        // Both certificates already exist, so they are reported at once without contacting AWS.
        if ( !id.isEmpty() && !mcKeyId.isEmpty() ) {
            tryCertificatesCallback();
            return;
        }
        // The IoT client is created lazily and kept for later calls.
        if ( iot == null ) {
            iot = buildIot();
        }

        if ( id.isEmpty() ) {
            // Only missing certificates are requested; the device result arrives through
            // keystoreLoaded, which KeystoreManager received at construction, and the MC result
            // through mcKeyCreatedCallback.
            keys.createDeviceKeysAndCertAsync( iot );
        }
        if ( mcKeyId.isEmpty() ) {
            keys.createMcKeysAndCertAsync( iot, mcKeyCreatedCallback );
        }
    }

    @Override
    public void connect( String clientId, Topics topics ) {
        UniqueId cid = UniqueId.create( clientId );
        // An invalid id returns before any state changes, so the previous clientId and topics stay
        // in place.
        if ( cid == UniqueId.NIL ) {
            LOG.error( "connect: clientId={} is invalid", clientId );
            return;
        }

        // Saved before the keystore check so that the retry from keystoreLoaded can reuse them.
        this.clientId = clientId;
        this.topics = topics;

        if ( mqtt == null ) {
            mqtt = buildMqtt( cid );
        }
        KeyStore keystore = keys.getKeystore();
        if ( keystore == null ) {
            LOG.warn( "connect: keystore not yet initialized; will retry" );
            // Starts a load and ends this attempt; onKeystoreLoaded calls connect again.
            loadKeystore();
            return;
        }

        try {
            // Errors are logged and not passed on; connection progress is reported only through
            // statusCallback.
            mqtt.connect( keystore, statusCallback );
        }
        catch ( Exception x ) {
            LOG.error( "connect: {}", x.getMessage() );
        }
    }

    @Override
    public void cancel() {
        try {
            // If no connect has built mqtt yet, the resulting exception is caught and logged like
            // any other.
            mqtt.disconnect();
        }
        catch ( Exception x ) {
            LOG.error( "cancel: {}", x.getMessage() );
        }
    }

    @Override
    public void listen( String topicFilter ) {
        LOG.debug( "listen: topic={}", topicFilter );

        try {
            // All subscriptions share messageCallback, which ignores the topic, so payloads from
            // every filter reach the packet listener the same way.
            mqtt.subscribeToTopic( topicFilter, AWSIotMqttQos.QOS1, messageCallback );
        }
        catch ( Exception x ) {
            LOG.error( "listen: {}", x.getMessage() );
        }
    }

    @Override
    public void publish( String topic, String data ) {
        LOG.debug( "publish: topic={}, message={}", topic, data );

        try {
            // QoS 1 requests at-least-once delivery; the payload is passed before the topic in
            // this call.
            mqtt.publishString( data, topic, AWSIotMqttQos.QOS1 );
        }
        catch ( Exception x ) {
            LOG.error( "publish: {}", x.getMessage() );
        }
    }

    // internal callbacks ========================================

    private final KeystoreManager.KeystoreLoadedCallback keystoreLoaded = new KeystoreManager.KeystoreLoadedCallback() {
        @Override public void onKeystoreLoaded() {
            LOG.debug( "KeystoreLoadedCallback#onKeystoreLoaded: connecting" );

            // Reuses the client id and topics saved by the connect call that found no keystore.
            connect( clientId, topics );
        }
        @Override public void onKeyCreationFailed( Throwable x ) {
            // Nothing retries here; the device ARN stays empty, so the next createKeystore
            // requests it again.
            LOG.error( "KeystoreLoadedCallback#onKeyCreationFailed: {}", x.getMessage() );
        }
        @Override public void onDeviceKeyCreationSuccess( CertificateArn certArn ) {
            LOG.debug( "KeystoreLoadedCallback#onDeviceKeyCreationSuccess: created id={}", certArn );

            // Stored under the key that getDeviceArn and loadKeystore read, so later keystore
            // loads use this certificate's id.
            prefs.edit().putString( "tio.aws.iot.certificateArn", certArn.value ).apply();
            tryCertificatesCallback();
        }
    };

    private final KeystoreManager.McKeyCreatedCallback mcKeyCreatedCallback = new KeystoreManager.McKeyCreatedCallback() {
        @Override public void onKeysAndCertCreated( CertificateArn certArn, KeyCertMaterial material ) {
            LOG.debug( "McKeyCreatedCallback#onKeysAndCertCreated: created id={}", certArn );

            prefs.edit().putString( "tio.aws.iot.mc.certificateArn", certArn.value ).apply();

            // Hands the MC key and certificate material to the BAS client for storage before
            // notifying.
            cli.storeRemoteCertificateData( certArn, material );

            tryCertificatesCallback();
        }
        @Override public void onKeyCreationFailed( Throwable x ) {
            // Only logged; the MC ARN stays empty, so a later createKeystore tries again.
            LOG.error( "McKeyCreatedCallback#onKeyCreationFailed: {}", x.getMessage() );
        }
    };
}
