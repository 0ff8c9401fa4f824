package com.cyverel.tiopro.remote.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A certificate and its private key, as made for the controller by AWS IoT. Rejected input gives
 * the shared NIL, which callers compare by identity.
 */
public class KeyCertMaterial {
    private static final Logger LOG = LoggerFactory.getLogger(KeyCertMaterial.class.getSimpleName());
    public static final KeyCertMaterial NIL = new KeyCertMaterial("", "");

    private final String certificatePem;
    private final String privateKey;

    private KeyCertMaterial(String certificatePem, String privateKey) {
        this.certificatePem = certificatePem;
        this.privateKey = privateKey;
    }

    /**
     * @param certificatePem the certificate, PEM or bare base64
     * @param privateKey     the RSA private key, PEM or bare base64
     */
    public static KeyCertMaterial create(String certificatePem, String privateKey) {
        if (certificatePem == null || certificatePem.trim().isEmpty()
                || privateKey == null || privateKey.trim().isEmpty()) {
            LOG.warn("create: certificate or key missing");
            return NIL;
        }
        return new KeyCertMaterial(certificatePem.trim(), privateKey.trim());
    }

    public String formatCertPem() {
        return pem(certificatePem, "CERTIFICATE");
    }

    public String formatPrivKey() {
        return pem(privateKey, "RSA PRIVATE KEY");
    }

    private static String pem(String body, String label) {
        if (body.startsWith("-----BEGIN")) {
            return body;
        }
        return "-----BEGIN " + label + "-----\n" + body + "\n-----END " + label + "-----";
    }

    @Override
    public String toString() {
        // never the key itself
        return this == NIL ? "NIL" : "KeyCertMaterial";
    }
}
