// Stand-in for the remote-access sign-in services on 127.0.0.1: the Cognito user pool (SignUp, ConfirmSignUp,
// ResendConfirmationCode, InitiateAuth with USER_SRP_AUTH and RespondToAuthChallenge PASSWORD_VERIFIER,
// ForgotPassword, ConfirmForgotPassword) and the Cognito identity pool (GetId, GetCredentialsForIdentity), as the
// AWS JSON 1.1 requests the AWS Android SDK sends. Users are kept in memory with an SRP verifier; the password is
// checked by the SRP exchange the SDK runs. Codes are "mailed" to the log and to lastCode(user).
// Point the app at it with the "Connection Settings" preferences tio.remote.userpool.endpoint and
// tio.remote.identity.endpoint = endpoint(), tio.remote.userpool.id = userPoolId().
package standin;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.util.Hkdf;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CognitoStandIn {
    public static final String DEFAULT_USER_POOL_ID = "us-east-1_StandIn";
    private static final String REGION = "us-east-1";
    /** The SRP group the SDK uses (RFC 5054, 3072 bits) and its generator. */
    private static final BigInteger N = new BigInteger(
            "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
            + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
            + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
            + "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
            + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510"
            + "15728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7"
            + "ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200C"
            + "BBE117577A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final BigInteger K = new BigInteger(1, sha256(N.toByteArray(), G.toByteArray()));
    private static final int MIN_PASSWORD = 8;

    private static class User {
        final String name;
        final String email;
        final String sub = UUID.randomUUID().toString();
        boolean confirmed;
        String code;
        BigInteger salt;
        BigInteger verifier;

        User(String name, String email) {
            this.name = name;
            this.email = email;
        }
    }

    /** One SRP exchange between InitiateAuth and RespondToAuthChallenge. */
    private static class SrpSession {
        final User user;
        final BigInteger a;
        final BigInteger b;
        final BigInteger bPub;

        SrpSession(User user, BigInteger a, BigInteger b, BigInteger bPub) {
            this.user = user;
            this.a = a;
            this.b = b;
            this.bPub = bPub;
        }
    }

    private static class Fault extends Exception {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private final String userPoolId;
    private final String poolName;
    private final SecureRandom random = new SecureRandom();
    private final byte[] tokenKey = new byte[32];
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, SrpSession> sessions = new HashMap<>();
    /** id token to the user it was issued to */
    private final Map<String, User> idTokens = new HashMap<>();
    /** user sub to identity id */
    private final Map<String, String> identities = new HashMap<>();
    private HttpServer http;

    public CognitoStandIn() {
        this(DEFAULT_USER_POOL_ID);
    }

    public CognitoStandIn(String userPoolId) {
        this.userPoolId = userPoolId;
        this.poolName = userPoolId.split("_", 2)[1];
        random.nextBytes(tokenKey);
    }

    /** Listens on 127.0.0.1:port (0 for any free port). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String userPoolId() {
        return userPoolId;
    }

    /** The last code "mailed" to the user (sign-up confirmation or password reset), or null. */
    public synchronized String lastCode(String username) {
        User u = users.get(username);
        return u == null ? null : u.code;
    }

    /** Sets up a confirmed user, as if it had signed up and confirmed its code earlier. */
    public synchronized void addUser(String username, String email, String password) {
        User u = new User(username, email);
        try {
            setPassword(u, password);
        } catch (Fault f) {
            throw new IllegalArgumentException(f.getMessage());
        }
        u.confirmed = true;
        users.put(username, u);
    }

    public synchronized boolean isConfirmed(String username) {
        User u = users.get(username);
        return u != null && u.confirmed;
    }

    // http ======================================================

    private void handle(HttpExchange ex) throws IOException {
        String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        int status = 200;
        String body;
        try {
            if (!"POST".equals(ex.getRequestMethod()) || target == null || !target.contains(".")) {
                throw new Fault("UnknownOperationException", "no operation");
            }
            JsonObject req;
            try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
                req = JsonParser.parseReader(in).getAsJsonObject();
            }
            String op = target.substring(target.indexOf('.') + 1);
            synchronized (this) {
                body = dispatch(op, req).toString();
            }
        } catch (Fault f) {
            status = 400;
            JsonObject err = new JsonObject();
            err.addProperty("__type", f.type);
            err.addProperty("message", f.getMessage());
            body = err.toString();
            ex.getResponseHeaders().add("x-amzn-ErrorType", f.type);
        } catch (RuntimeException x) {
            status = 400;
            body = "{\"__type\":\"InvalidParameterException\",\"message\":\"" + x.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/x-amz-json-1.1");
        ex.getResponseHeaders().add("x-amzn-RequestId", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject dispatch(String op, JsonObject req) throws Fault {
        switch (op) {
            case "SignUp": return signUp(req);
            case "ConfirmSignUp": return confirmSignUp(req);
            case "ResendConfirmationCode": return resendCode(req);
            case "InitiateAuth": return initiateAuth(req);
            case "RespondToAuthChallenge": return respondToAuthChallenge(req);
            case "ForgotPassword": return forgotPassword(req);
            case "ConfirmForgotPassword": return confirmForgotPassword(req);
            // GlobalSignOut reports success without revoking anything, unlike Cognito, which
            // invalidates the user's refresh tokens. Id tokens issued here are never removed from
            // idTokens, so GetId and GetCredentialsForIdentity keep accepting them.
            case "GlobalSignOut": return new JsonObject();
            case "GetId": return getId(req);
            case "GetCredentialsForIdentity": return getCredentials(req);
            default: throw new Fault("InvalidParameterException", "unsupported operation " + op);
        }
    }

    // user pool =================================================

    private JsonObject signUp(JsonObject req) throws Fault {
        String name = str(req, "Username");
        if (users.containsKey(name)) throw new Fault("UsernameExistsException", "User already exists");
        String email = name;
        if (req.has("UserAttributes")) {
            for (JsonElement a : req.getAsJsonArray("UserAttributes")) {
                if ("email".equals(str(a.getAsJsonObject(), "Name"))) email = str(a.getAsJsonObject(), "Value");
            }
        }
        User u = new User(name, email);
        setPassword(u, str(req, "Password"));
        users.put(name, u);
        JsonObject res = new JsonObject();
        res.addProperty("UserConfirmed", false);
        res.addProperty("UserSub", u.sub);
        res.add("CodeDeliveryDetails", mail(u, "sign-up confirmation"));
        return res;
    }

    private JsonObject confirmSignUp(JsonObject req) throws Fault {
        User u = user(str(req, "Username"));
        checkCode(u, str(req, "ConfirmationCode"));
        u.confirmed = true;
        return new JsonObject();
    }

    private JsonObject resendCode(JsonObject req) throws Fault {
        User u = user(str(req, "Username"));
        if (u.confirmed) throw new Fault("InvalidParameterException", "User is already confirmed.");
        JsonObject res = new JsonObject();
        res.add("CodeDeliveryDetails", mail(u, "sign-up confirmation"));
        return res;
    }

    private JsonObject forgotPassword(JsonObject req) throws Fault {
        User u = user(str(req, "Username"));
        JsonObject res = new JsonObject();
        res.add("CodeDeliveryDetails", mail(u, "password reset"));
        return res;
    }

    private JsonObject confirmForgotPassword(JsonObject req) throws Fault {
        User u = user(str(req, "Username"));
        checkCode(u, str(req, "ConfirmationCode"));
        setPassword(u, str(req, "Password"));
        return new JsonObject();
    }

    private JsonObject initiateAuth(JsonObject req) throws Fault {
        // Only USER_SRP_AUTH is accepted. Cognito also offers REFRESH_TOKEN_AUTH and other flows,
        // so a refresh with the RefreshToken issued below fails here with NotAuthorizedException.
        if (!"USER_SRP_AUTH".equals(str(req, "AuthFlow"))) {
            throw new Fault("NotAuthorizedException", "Auth flow not enabled for this client");
        }
        JsonObject params = req.getAsJsonObject("AuthParameters");
        User u = user(str(params, "USERNAME"));
        if (!u.confirmed) throw new Fault("UserNotConfirmedException", "User is not confirmed.");
        BigInteger a = new BigInteger(str(params, "SRP_A"), 16);
        if (a.mod(N).signum() == 0) throw new Fault("InvalidParameterException", "SRP_A is invalid");

        BigInteger b, bPub;
        do {
            b = new BigInteger(1024, random).mod(N);
            bPub = K.multiply(u.verifier).add(G.modPow(b, N)).mod(N);
        } while (bPub.signum() == 0);
        byte[] block = new byte[64];
        random.nextBytes(block);
        String secretBlock = Base64.getEncoder().encodeToString(block);
        sessions.put(secretBlock, new SrpSession(u, a, b, bPub));

        JsonObject challenge = new JsonObject();
        challenge.addProperty("USERNAME", u.name);
        challenge.addProperty("USER_ID_FOR_SRP", u.name);
        challenge.addProperty("SALT", u.salt.toString(16));
        challenge.addProperty("SRP_B", bPub.toString(16));
        challenge.addProperty("SECRET_BLOCK", secretBlock);
        JsonObject res = new JsonObject();
        res.addProperty("ChallengeName", "PASSWORD_VERIFIER");
        res.add("ChallengeParameters", challenge);
        return res;
    }

    private JsonObject respondToAuthChallenge(JsonObject req) throws Fault {
        if (!"PASSWORD_VERIFIER".equals(str(req, "ChallengeName"))) {
            throw new Fault("InvalidParameterException", "unexpected challenge");
        }
        JsonObject answers = req.getAsJsonObject("ChallengeResponses");
        String secretBlock = str(answers, "PASSWORD_CLAIM_SECRET_BLOCK");
        SrpSession s = sessions.remove(secretBlock);
        if (s == null) throw new Fault("NotAuthorizedException", "Invalid session for the user.");

        // the shared key, as the client derives it from the password
        BigInteger u = new BigInteger(1, sha256(s.a.toByteArray(), s.bPub.toByteArray()));
        BigInteger shared = s.a.multiply(s.user.verifier.modPow(u, N)).modPow(s.b, N);
        try {
            Hkdf hkdf = Hkdf.getInstance("HmacSHA256");
            hkdf.init(shared.toByteArray(), u.toByteArray());
            byte[] key = hkdf.deriveKey("Caldera Derived Key", 16);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            mac.update(poolName.getBytes(StandardCharsets.UTF_8));
            mac.update(s.user.name.getBytes(StandardCharsets.UTF_8));
            mac.update(Base64.getDecoder().decode(secretBlock));
            byte[] expected = mac.doFinal(str(answers, "TIMESTAMP").getBytes(StandardCharsets.UTF_8));
            byte[] claimed = Base64.getDecoder().decode(str(answers, "PASSWORD_CLAIM_SIGNATURE"));
            if (!MessageDigest.isEqual(expected, claimed)) {
                throw new Fault("NotAuthorizedException", "Incorrect username or password.");
            }
        } catch (java.security.GeneralSecurityException x) {
            throw new IllegalStateException(x);
        }

        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", token(s.user, "access"));
        String idToken = token(s.user, "id");
        idTokens.put(idToken, s.user);
        result.addProperty("IdToken", idToken);
        // The refresh token is a random UUID that no operation here accepts back.
        result.addProperty("RefreshToken", UUID.randomUUID().toString());
        result.addProperty("ExpiresIn", 3600);
        result.addProperty("TokenType", "Bearer");
        JsonObject res = new JsonObject();
        res.add("AuthenticationResult", result);
        res.add("ChallengeParameters", new JsonObject());
        return res;
    }

    // identity pool =============================================

    private User loginsUser(JsonObject req) throws Fault {
        JsonObject logins = req.getAsJsonObject("Logins");
        // The provider key always names us-east-1, whatever region the pool id begins with,
        // whereas Cognito's key uses the pool's own region.
        String key = "cognito-idp." + REGION + ".amazonaws.com/" + userPoolId;
        User u = logins == null || !logins.has(key) ? null : idTokens.get(logins.get(key).getAsString());
        if (u == null) throw new Fault("NotAuthorizedException", "Invalid login token.");
        return u;
    }

    private JsonObject getId(JsonObject req) throws Fault {
        // The IdentityPoolId of the request is not read, so any pool id gets an identity, and each
        // user sub keeps one identity id shared across all pools.
        User u = loginsUser(req);
        String id = identities.get(u.sub);
        if (id == null) {
            id = REGION + ":" + UUID.randomUUID();
            identities.put(u.sub, id);
        }
        JsonObject res = new JsonObject();
        res.addProperty("IdentityId", id);
        return res;
    }

    private JsonObject getCredentials(JsonObject req) throws Fault {
        User u = loginsUser(req);
        String id = str(req, "IdentityId");
        if (!id.equals(identities.get(u.sub))) throw new Fault("NotAuthorizedException", "Logins don't match the identity.");
        JsonObject creds = new JsonObject();
        // The key id, secret and session token are random hex rather than real AWS credentials, so
        // an AWS service that receives them would reject them.
        creds.addProperty("AccessKeyId", "ASIA" + hex(8).toUpperCase(Locale.US));
        creds.addProperty("SecretKey", hex(20));
        creds.addProperty("SessionToken", hex(64));
        creds.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
        JsonObject res = new JsonObject();
        res.addProperty("IdentityId", id);
        res.add("Credentials", creds);
        return res;
    }

    // helpers ===================================================

    private User user(String name) throws Fault {
        User u = users.get(name);
        if (u == null) throw new Fault("UserNotFoundException", "User does not exist.");
        return u;
    }

    private void checkCode(User u, String code) throws Fault {
        // A code here stays valid until it is used or replaced by the next mail, whereas Cognito's
        // confirmation and reset codes expire after a set time.
        if (u.code == null) throw new Fault("ExpiredCodeException", "Invalid code provided, please request a code again.");
        if (!u.code.equals(code)) throw new Fault("CodeMismatchException", "Invalid verification code provided, please try again.");
        u.code = null;
    }

    private void setPassword(User u, String password) throws Fault {
        // Only the length is checked. A Cognito pool's password policy can also require upper
        // case, lower case, digits and symbols.
        if (password.length() < MIN_PASSWORD) {
            throw new Fault("InvalidPasswordException", "Password did not conform with policy: Password not long enough");
        }
        byte[] s = new byte[16];
        random.nextBytes(s);
        u.salt = new BigInteger(1, s);
        byte[] inner = sha256((poolName + u.name + ":" + password).getBytes(StandardCharsets.UTF_8));
        BigInteger x = new BigInteger(1, sha256(u.salt.toByteArray(), inner));
        u.verifier = G.modPow(x, N);
    }

    private JsonObject mail(User u, String what) {
        u.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        System.out.println("CognitoStandIn: " + what + " code for " + u.name + " <" + u.email + ">: " + u.code);
        JsonObject d = new JsonObject();
        d.addProperty("Destination", u.email.charAt(0) + "***@" + u.email.substring(u.email.indexOf('@') + 1));
        d.addProperty("DeliveryMedium", "EMAIL");
        d.addProperty("AttributeName", "email");
        return d;
    }

    private String token(User u, String use) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", u.sub);
        claims.addProperty("token_use", use);
        claims.addProperty("iss", "https://cognito-idp." + REGION + ".amazonaws.com/" + userPoolId);
        claims.addProperty("username", u.name);
        claims.addProperty("cognito:username", u.name);
        claims.addProperty("email", u.email);
        claims.addProperty("auth_time", now);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        claims.addProperty("jti", UUID.randomUUID().toString());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // Tokens are signed HS256 with a random key made for each instance. Cognito signs RS256
        // with keys it publishes, so these tokens do not verify against Cognito's public keys.
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenKey, "HmacSHA256"));
            return head + "." + b64.encodeToString(mac.doFinal(head.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException x) {
            throw new IllegalStateException(x);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return String.format("%0" + (bytes * 2) + "x", new BigInteger(1, b));
    }

    private static String str(JsonObject o, String name) throws Fault {
        JsonElement e = o == null ? null : o.get(name);
        if (e == null || e.isJsonNull()) throw new Fault("InvalidParameterException", name + " is missing");
        return e.getAsString();
    }

    private static byte[] sha256(byte[]... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (byte[] p : parts) md.update(p);
            return md.digest();
        } catch (java.security.NoSuchAlgorithmException x) {
            throw new IllegalStateException(x);
        }
    }
}
