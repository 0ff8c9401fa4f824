package com.cyverel.tiopro.remote.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ARN of an AWS IoT certificate, "arn:aws:iot:region:account:cert/certificateId". Rejected
 * input gives the shared NIL, which callers compare by identity.
 */
public class CertificateArn {
    private static final Logger LOG = LoggerFactory.getLogger(CertificateArn.class.getSimpleName());
    private static final String CERT_PREFIX = "cert/";
    public static final CertificateArn NIL = new CertificateArn("", "");

    public final String value;
    /**
     * The certificate id, the part after "cert/".
     */
    public final String id;

    private CertificateArn(String value, String id) {
        this.value = value;
        this.id = id;
    }

    public static CertificateArn create(String arn) {
        if (arn == null || !arn.startsWith("arn:") || !arn.contains(":" + CERT_PREFIX)) {
            LOG.warn("create: not a certificate ARN: {}", arn);
            return NIL;
        }
        String id = arn.substring(arn.lastIndexOf(CERT_PREFIX) + CERT_PREFIX.length());
        if (id.isEmpty()) {
            LOG.warn("create: no certificate id in {}", arn);
            return NIL;
        }
        return new CertificateArn(arn, id);
    }

    public String getDisplayString() {
        return id;
    }

    @Override
    public String toString() {
        return value;
    }
}
