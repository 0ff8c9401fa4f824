// Stand-in for the AWS IoT control service on 127.0.0.1, as the app calls it through the AWS Android SDK's
// AWSIotClient: CreateKeysAndCertificate (POST /keys-and-certificate) makes an RSA key pair and an X.509
// certificate signed by the stand-in's own CA and answers with the certificate's ARN and id, the PEM certificate
// and the PKCS#1 private key, as AWS IoT does. The same CA signs the relay's server certificate (RelayStandIn),
// and the relay accepts client certificates it signed.
// Point the app at it with the "Connection Settings" preference tio.remote.iot.endpoint = endpoint().
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class IotStandIn {
    public static final String ACCOUNT = "123456789012";
    private static final String REGION = "us-east-1";

    private final SecureRandom random = new SecureRandom();
    private final KeyPair caKeys;
    private final X509Certificate caCert;
    /** certificate id to certificate, every one issued to a client */
    private final Map<String, X509Certificate> issued = new LinkedHashMap<>();
    private HttpServer http;

    public IotStandIn() throws GeneralSecurityException {
        caKeys = newKeyPair();
        caCert = sign("Stand-in IoT CA", caKeys.getPublic(), true);
    }

    /** Listens on 127.0.0.1:port (0 for any free port). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/keys-and-certificate", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String endpoint() {
        // The endpoint is plain HTTP, unlike the AWS IoT control endpoint, which is served only
        // over HTTPS.
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public X509Certificate caCertificate() {
        return caCert;
    }

    /** Ids of the certificates issued so far, oldest first. */
    public synchronized java.util.List<String> certificateIds() {
        return new java.util.ArrayList<>(issued.keySet());
    }

    public synchronized boolean isIssued(X509Certificate cert) {
        return issued.containsValue(cert);
    }

    /** A key pair and a certificate for a server, signed by the CA. */
    public Object[] serverCredentials(String cn) throws GeneralSecurityException {
        KeyPair keys = newKeyPair();
        return new Object[]{keys.getPrivate(), sign(cn, keys.getPublic(), false)};
    }

    /**
     * Writes a PKCS#12 trust store holding the CA, for the JVM the app runs in
     * (javax.net.ssl.trustStore): the SDK checks the relay's certificate against the default trust.
     */
    public void writeTrustStore(File file, String password) throws GeneralSecurityException, IOException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("standin-iot-ca", caCert);
        try (FileOutputStream out = new FileOutputStream(file)) {
            ks.store(out, password.toCharArray());
        }
    }

    // http ======================================================

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String body;
        // This stub answers every POST without checking the request's headers, query or body. AWS
        // IoT requires requests signed with AWS Signature Version 4 and reads the setAsActive
        // query parameter. Here no signature is checked, and the certificates issued have no
        // active or inactive status.
        if ("POST".equals(ex.getRequestMethod())) {
            try {
                body = createKeysAndCertificate().toString();
                status = 200;
            } catch (GeneralSecurityException x) {
                body = "{\"__type\":\"InternalFailureException\",\"message\":\"" + x.getMessage() + "\"}";
                status = 500;
            }
        } else {
            body = "{\"__type\":\"InvalidRequestException\",\"message\":\"method\"}";
            status = 400;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject createKeysAndCertificate() throws GeneralSecurityException {
        KeyPair keys = newKeyPair();
        X509Certificate cert = sign("AWS IoT Certificate", keys.getPublic(), false);
        String id = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(cert.getEncoded())));
        synchronized (this) {
            issued.put(id, cert);
        }
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) keys.getPrivate();
        byte[] pkcs1 = seq(integer(BigInteger.ZERO), integer(k.getModulus()), integer(k.getPublicExponent()),
                integer(k.getPrivateExponent()), integer(k.getPrimeP()), integer(k.getPrimeQ()),
                integer(k.getPrimeExponentP()), integer(k.getPrimeExponentQ()), integer(k.getCrtCoefficient()));

        JsonObject keyPair = new JsonObject();
        keyPair.addProperty("PublicKey", pem("PUBLIC KEY", keys.getPublic().getEncoded()));
        keyPair.addProperty("PrivateKey", pem("RSA PRIVATE KEY", pkcs1));
        JsonObject res = new JsonObject();
        // The ARN always carries the fixed REGION and ACCOUNT. In AWS IoT, these are the region of
        // the endpoint called and the account of the caller.
        res.addProperty("certificateArn", "arn:aws:iot:" + REGION + ":" + ACCOUNT + ":cert/" + id);
        res.addProperty("certificateId", id);
        res.addProperty("certificatePem", pem("CERTIFICATE", cert.getEncoded()));
        res.add("keyPair", keyPair);
        return res;
    }

    // certificates ==============================================

    private KeyPair newKeyPair() throws GeneralSecurityException {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048, random);
        return gen.generateKeyPair();
    }

    /** An X.509 v3 certificate for cn and key, signed by the CA (self-signed when isCa). */
    private X509Certificate sign(String cn, PublicKey key, boolean isCa) throws GeneralSecurityException {
        byte[] sha256WithRsa = seq(oid(1, 2, 840, 113549, 1, 1, 11), new byte[]{0x05, 0x00});
        long now = System.currentTimeMillis();
        byte[] tbs = seq(
                der(0xa0, integer(BigInteger.valueOf(2))),
                integer(new BigInteger(63, random)),
                sha256WithRsa,
                name("Stand-in IoT CA"),
                seq(time(new Date(now - 3600_000L)), time(new Date(now + 10L * 365 * 24 * 3600_000L))),
                name(cn),
                key.getEncoded(),
                isCa ? der(0xa3, seq(seq(oid(2, 5, 29, 19), new byte[]{0x01, 0x01, (byte) 0xff},
                        der(0x04, seq(new byte[]{0x01, 0x01, (byte) 0xff}))))) : new byte[0]);
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(caKeys.getPrivate());
        s.update(tbs);
        byte[] sig = s.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] cert = seq(tbs, sha256WithRsa, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] name(String cn) {
        return seq(der(0x31, seq(oid(2, 5, 4, 3), der(0x0c, cn.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] time(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(0x17, f.format(d).getBytes(StandardCharsets.US_ASCII));
    }

    private static byte[] integer(BigInteger i) {
        return der(0x02, i.toByteArray());
    }

    private static byte[] oid(int... arcs) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(arcs[0] * 40 + arcs[1]);
        for (int i = 2; i < arcs.length; i++) {
            int v = arcs[i];
            int shift = 28;
            while (shift > 0 && (v >>> shift) == 0) shift -= 7;
            for (; shift > 0; shift -= 7) out.write(0x80 | ((v >>> shift) & 0x7f));
            out.write(v & 0x7f);
        }
        return der(0x06, out.toByteArray());
    }

    private static byte[] seq(byte[]... parts) {
        return der(0x30, parts);
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] p : parts) body.write(p, 0, p.length);
        int len = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (len < 0x80) {
            out.write(len);
        } else {
            int n = len > 0xffff ? 3 : len > 0xff ? 2 : 1;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--) out.write(len >>> (8 * i));
        }
        out.write(body.toByteArray(), 0, len);
        return out.toByteArray();
    }

    private static String pem(String label, byte[] der) {
        return "-----BEGIN " + label + "-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der)
                + "\n-----END " + label + "-----\n";
    }
}
