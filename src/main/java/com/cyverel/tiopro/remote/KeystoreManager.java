/*
 * Issues certificates with private keys through the AWS IoT CreateKeysAndCertificate call, and
 * saves or loads this device's pair in a keystore file under path. Each public operation starts
 * its own thread, does the blocking SDK work there, and posts one outcome to the main looper, so
 * callers never block and callbacks may touch views. The keystore alias is the certificate id, so
 * loadKeystore(id) finds only what createDeviceKeysAndCertAsync saved under the same arn.id.
 * Controller material goes back through its own callback and is not written to the file.
 */
package com.cyverel.tiopro.remote;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.mobileconnectors.iot.AWSIotKeystoreHelper;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateRequest;
import com.amazonaws.services.iot.model.CreateKeysAndCertificateResult;
import com.cyverel.tiopro.remote.model.CertificateArn;
import com.cyverel.tiopro.remote.model.KeyCertMaterial;

import java.security.KeyStore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Creates certificates through AWS IoT and keeps this device's certificate and key in a keystore
 * file in the app's files folder, under the certificate id. The work runs in the background and
 * the callbacks run on the UI thread.
 */
public class KeystoreManager {
    private static final Logger LOG = LoggerFactory.getLogger(KeystoreManager.class.getSimpleName());

    /**
     * Callback for the device path and the load path; both report errors through
     * onKeyCreationFailed, and that includes a failed load.
     */
    public interface KeystoreLoadedCallback {
        void onKeystoreLoaded();
        void onKeyCreationFailed(Throwable x);
        void onDeviceKeyCreationSuccess(CertificateArn certArn);
    }

    /**
     * Callback for controller certificates, whose material is passed on rather than saved.
     */
    public interface McKeyCreatedCallback {
        void onKeysAndCertCreated(CertificateArn certArn, KeyCertMaterial material);
        void onKeyCreationFailed(Throwable x);
    }

    private static final String KEYSTORE_NAME = "tio_iot_keystore";
    /**
     * Saving and loading both go through the helper with this constant, so the password must stay
     * the same for both.
     */
    private static final String KEYSTORE_PASSWORD = AWSIotKeystoreHelper.AWS_IOT_INTERNAL_KEYSTORE_PASSWORD;
    /**
     * Shared handler on the main looper; every callback in this class is posted through it.
     */
    private static final Handler UI = new Handler(Looper.getMainLooper());

    private final String path;
    private final KeystoreLoadedCallback callback;
    /**
     * Null until a load succeeds, and a failed load keeps the previous value; it is written on the
     * load thread and read from the UI.
     */
    private volatile KeyStore keystore;

    public KeystoreManager(String path, KeystoreLoadedCallback callback) {
        this.path = path;
        this.callback = callback;
    }

    /**
     * Returns null until loadKeystore has succeeded at least once.
     */
    public KeyStore getKeystore() {
        return keystore;
    }

    /**
     * Loads the certificate and key stored under id; onKeystoreLoaded follows only when they are
     * there.
     */
    public void loadKeystore(final String id) {
        new Thread(() -> {
            try {
                // Both checks run before getIotKeystore, so a missing file or alias ends as an
                // IllegalStateException routed to onKeyCreationFailed, not as a keystore without
                // the entry.
                if (!AWSIotKeystoreHelper.isKeystorePresent(path, KEYSTORE_NAME)
                        || !AWSIotKeystoreHelper.keystoreContainsAlias(id, path, KEYSTORE_NAME, KEYSTORE_PASSWORD)) {
                    throw new IllegalStateException("no certificate stored for id=" + id);
                }
                // Assigned before the post below, so getKeystore already returns it inside
                // onKeystoreLoaded.
                keystore = AWSIotKeystoreHelper.getIotKeystore(id, path, KEYSTORE_NAME, KEYSTORE_PASSWORD);
                LOG.debug("loadKeystore: loaded id={}", id);
                UI.post(callback::onKeystoreLoaded);
            } catch (Exception x) {
                LOG.error("loadKeystore: {}", x.getMessage());
                UI.post(() -> callback.onKeyCreationFailed(x));
            }
        }, "KeystoreLoad").start();
    }

    /**
     * Creates this device's keys and certificate and stores them in the keystore.
     */
    public void createDeviceKeysAndCertAsync(final AWSIotClient iot) {
        new Thread(() -> {
            try {
                CreateKeysAndCertificateResult res = createKeysAndCert(iot);
                // The ARN supplies the keystore alias; for example, "arn:aws:iot:r:a:cert/abc"
                // gives alias "abc".
                CertificateArn arn = CertificateArn.create(res.getCertificateArn());
                // NIL is a single shared instance, so an identity check is enough; a rejected ARN
                // stops the run before anything is written.
                if (arn == CertificateArn.NIL) {
                    throw new IllegalStateException("invalid certificate ARN " + res.getCertificateArn());
                }
                // Saved before the success post, so a loadKeystore(arn.id) started from
                // onDeviceKeyCreationSuccess finds the alias.
                AWSIotKeystoreHelper.saveCertificateAndPrivateKey(arn.id, res.getCertificatePem(),
                        res.getKeyPair().getPrivateKey(), path, KEYSTORE_NAME, KEYSTORE_PASSWORD);
                UI.post(() -> callback.onDeviceKeyCreationSuccess(arn));
            } catch (Exception x) {
                LOG.error("createDeviceKeysAndCertAsync: {}", x.getMessage());
                UI.post(() -> callback.onKeyCreationFailed(x));
            }
        }, "DeviceKeyCreate").start();
    }

    /**
     * Creates the controller's keys and certificate; they are handed on, not stored here.
     */
    public void createMcKeysAndCertAsync(final AWSIotClient iot, final McKeyCreatedCallback mcCallback) {
        new Thread(() -> {
            try {
                CreateKeysAndCertificateResult res = createKeysAndCert(iot);
                CertificateArn arn = CertificateArn.create(res.getCertificateArn());
                // Both values are checked, so the callback never receives NIL material or an ARN
                // without an id.
                KeyCertMaterial material = KeyCertMaterial.create(res.getCertificatePem(), res.getKeyPair().getPrivateKey());
                if (arn == CertificateArn.NIL || material == KeyCertMaterial.NIL) {
                    throw new IllegalStateException("invalid certificate " + res.getCertificateArn());
                }
                UI.post(() -> mcCallback.onKeysAndCertCreated(arn, material));
            } catch (Exception x) {
                LOG.error("createMcKeysAndCertAsync: {}", x.getMessage());
                UI.post(() -> mcCallback.onKeyCreationFailed(x));
            }
        }, "McKeyCreate").start();
    }

    private static CreateKeysAndCertificateResult createKeysAndCert(AWSIotClient iot) {
        // withSetAsActive(true) has AWS IoT activate the certificate on creation, so no separate
        // activation call is needed; SDK errors propagate to each caller thread's catch.
        return iot.createKeysAndCertificate(new CreateKeysAndCertificateRequest().withSetAsActive(true));
    }
}
