/*
 * Models one certificate-exchange message. It is either a request naming a certificate type, or a
 * reply carrying that type plus a data string. Objects are built directly or parsed from
 * pipe-split fields. toString rebuilds the same layout: "messageType|certType" for a request or
 * "messageType|certType|data" for a reply. The nested Type enum maps between wire codes and
 * constants, and its toString prints the code so it can go straight into the packet.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class BASRemoteCertificate extends BASApplicationData {

    private static final Logger LOG = LoggerFactory.getLogger(BASRemoteCertificate.class.getSimpleName());

    public final String data;
    public final Type certType;
    /**
     * Set by whichever constructor ran; decides whether data is written out.
     */
    private final boolean isRequest;

    public BASRemoteCertificate(Type certType) {
        super(BASApplicationMessageType.REMOTE_CLIENT_CERTIFICATE);
        this.certType = certType;
        data = "";
        isRequest = true;
    }

    public BASRemoteCertificate(Type certType, String data) {
        super(BASApplicationMessageType.REMOTE_CLIENT_CERTIFICATE);
        this.certType = certType;
        this.data = data;
        isRequest = false;
    }

    public BASRemoteCertificate(String[] fields) {
        super(BASApplicationMessageType.REMOTE_CLIENT_CERTIFICATE);
        // Field 0 is the message type and is not read here; the field count alone tells a request
        // from a reply. A non-numeric fields[1] throws NumberFormatException from parseInt.
        switch (fields.length) {
            case 2:
                isRequest = true;
                certType = Type.fromInt(Integer.parseInt(fields[1]));
                data = "";
                break;
            case 3:
                isRequest = false;
                certType = Type.fromInt(Integer.parseInt(fields[1]));
                data = fields[2];
                break;
            default:
                LOG.warn("ctor: invalid packet: {} fields", fields.length);
                isRequest = true;
                // No constant has code 0, so fromInt logs an error and certType is null here.
                certType = Type.fromInt(0);
                data = "";
                break;
        }
    }

    private String toPacket() {
        String[] packet;
        if (isRequest) {
            packet = new String[]{
                    String.valueOf(super.type.getValue()),
                    String.valueOf(certType)
            };
        } else {
            packet = new String[]{
                    String.valueOf(super.type.getValue()),
                    String.valueOf(certType),
                    data};
        }
        return BASUtils.joinArray(packet, "|");
    }

    @Override
    public String toString() {
        return toPacket();
    }

    public enum Type {

        REMOTE_CERT(1),
        REMOTE_PRIV(2),
        REMOTE_CERT_ID(3);

        private static final Logger LOG = LoggerFactory.getLogger(Type.class.getSimpleName());
        public final int value;

        private Type(int v) {
            value = v;
        }

        /**
         * Codes 1 to 3 map to the constants; any other code is logged and yields null, so callers
         * get null rather than an exception.
         */
        public static Type fromInt(int i) {
            switch (i) {
                case 1:
                    return REMOTE_CERT;
                case 2:
                    return REMOTE_PRIV;
                case 3:
                    return REMOTE_CERT_ID;
            }
            LOG.error("fromInt: unhandled case {}", i);
            return null;
        }

        public static Type fromString(String str) {
            return fromInt(Integer.parseInt(str));
        }

        /**
         * Prints the numeric code, e.g. "3" for REMOTE_CERT_ID, which toPacket relies on through
         * String.valueOf.
         */
        public String toString() {
            return String.valueOf(value);
        }
    }
}
