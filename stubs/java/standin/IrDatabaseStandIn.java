// Stand-in for the IR code database web service that jbas/connect/IR/IRDBHelper uses (login, logout, brands,
// types of a brand, models of a brand and type, the codes of a code set), on 127.0.0.1 over HTTPS as the app
// calls it. Its codes come from a plain data file (stubs/irdb.txt); an account (email and password) is given at
// construction, a login with it issues an API key, and every lookup needs a key that is logged in.
// The server's certificate is signed by a stand-in CA (IotStandIn's); the JVM that runs the app must trust it
// (writeTrustStore, javax.net.ssl.trustStore). Point the app at it with the system property irdb.url = url().
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class IrDatabaseStandIn {
    private static final String HOST = "127.0.0.1";

    /** One code of the data file: brand, type, code set id, model, function, code. */
    private final List<String[]> codes = new ArrayList<>();
    private final String email;
    private final String password;
    private final Set<String> keys = new HashSet<>();
    private final IotStandIn ca;
    private HttpsServer server;

    public IrDatabaseStandIn(File data, String email, String password) throws IOException, GeneralSecurityException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", 6);
            if (f.length == 6) codes.add(f);
        }
        this.email = email;
        this.password = password;
        this.ca = new IotStandIn();
    }

    /** Listens on 127.0.0.1:port (0 for any free port). */
    public void start(int port) throws IOException, GeneralSecurityException {
        Object[] credentials = ca.serverCredentials(HOST);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setKeyEntry("irdb", (PrivateKey) credentials[0], new char[0], new Certificate[]{(X509Certificate) credentials[1]});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, new char[0]);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The address for the app's irdb.url setting, e.g. https://127.0.0.1:8081/ */
    public String url() {
        return "https://" + HOST + ":" + server.getAddress().getPort() + "/";
    }

    /** Writes a PKCS#12 trust store holding the CA that signed this server's certificate. */
    public void writeTrustStore(File file, String storePassword) throws GeneralSecurityException, IOException {
        ca.writeTrustStore(file, storePassword);
    }

    /** The API keys issued and not logged out. */
    public synchronized Set<String> activeKeys() {
        return new HashSet<>(keys);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String[] p = path.substring("/api/".length()).split("/");
        for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i], "UTF-8").replace("xfslx", "/");
        try {
            if (p.length == 2 && p[0].equals("account") && p[1].equals("login") && ex.getRequestMethod().equals("POST")) {
                Map<String, String> body = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                if (!email.equals(body.get("Email")) || !password.equals(body.get("Password"))) {
                    reply(ex, 401, message("Invalid login."));
                    return;
                }
                String key = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                synchronized (this) {
                    keys.add(key);
                }
                JsonObject account = new JsonObject();
                account.addProperty("Email", email);
                account.addProperty("ApiKey", key);
                reply(ex, 200, account.toString());
                return;
            }
            String key = query.get("apikey");
            synchronized (this) {
                if (key == null || !keys.contains(key)) {
                    reply(ex, 401, message("Authorization has been denied for this request."));
                    return;
                }
                if (p.length == 2 && p[0].equals("account") && p[1].equals("logout")) {
                    keys.remove(key);
                    reply(ex, 200, message("Logged out."));
                    return;
                }
            }
            if (!ex.getRequestMethod().equals("GET")) {
                reply(ex, 405, message("Method not allowed."));
            } else if (p.length == 1 && p[0].equals("brands")) {
                JsonArray a = new JsonArray();
                for (String b : distinct(0, null, null)) a.add(item("Name", b));
                reply(ex, 200, a.toString());
            } else if (p.length == 3 && p[0].equals("brands") && p[2].equals("types")) {
                JsonArray a = new JsonArray();
                for (String t : distinct(1, p[1], null)) {
                    JsonObject o = item("Type", t);
                    o.addProperty("Brand", p[1]);
                    a.add(o);
                }
                reply(ex, 200, a.toString());
            } else if (p.length == 5 && p[0].equals("brands") && p[2].equals("types") && p[4].equals("models")) {
                JsonArray a = new JsonArray();
                for (String id : distinct(2, p[1], p[3])) {
                    for (String[] c : codes) {
                        if (!c[2].equals(id)) continue;
                        JsonObject o = item("Name", c[3]);
                        o.addProperty("ID", id);
                        o.addProperty("Brand", c[0]);
                        o.addProperty("Type", c[1]);
                        o.addProperty("Notes", "");
                        a.add(o);
                        break;
                    }
                }
                reply(ex, 200, a.toString());
            } else if (p.length == 2 && p[0].equals("codesets")) {
                JsonArray a = new JsonArray();
                for (String[] c : codes) {
                    if (!c[2].equals(p[1])) continue;
                    JsonObject o = item("Function", c[4]);
                    o.addProperty("Code1", c[5]);
                    o.addProperty("SetID", c[2]);
                    a.add(o);
                }
                if (a.size() == 0) reply(ex, 404, message("No code set " + p[1] + "."));
                else reply(ex, 200, a.toString());
            } else {
                reply(ex, 404, message("No such resource."));
            }
        } catch (RuntimeException e) {
            reply(ex, 500, message(String.valueOf(e)));
        }
    }

    /** The distinct values of a field (0 brand, 1 type, 2 code set) among the codes of the brand and type given. */
    private Set<String> distinct(int field, String brand, String type) {
        Set<String> out = new LinkedHashSet<>();
        for (String[] c : codes) {
            if (brand != null && !c[0].equalsIgnoreCase(brand)) continue;
            if (type != null && !c[1].equalsIgnoreCase(type)) continue;
            out.add(c[field]);
        }
        return out;
    }

    private int ids;

    private synchronized JsonObject item(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("$id", String.valueOf(++ids));
        o.addProperty(name, value);
        o.add("Links", new JsonArray());
        return o;
    }

    private static String message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        return o.toString();
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String kv : raw.split("&")) {
            String[] p = kv.split("=", 2);
            out.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
