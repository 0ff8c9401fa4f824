// Stand-in for the Droplit service on 127.0.0.1, as the app's teardown calls it (remote/droplit/
// DroplitListEnvironment): GET /environments?user=NAME lists that user's environments as a JSON array of
// {"id", "name"}; DELETE /environments/ID removes one. Both need "Authorization: Bearer <token>" with a
// non-empty token. Environments are kept in memory; addEnvironment sets one up.
// Point the app at it with the "Connection Settings" preference tio.remote.droplit.url = baseUrl().
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DroplitStandIn {
    /** environment id to {user, name} */
    private final Map<String, String[]> environments = new LinkedHashMap<>();
    private HttpServer http;

    /** Listens on 127.0.0.1:port (0 for any free port). */
    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/environments", this::handle);
        http.start();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public synchronized void addEnvironment(String user, String id, String name) {
        environments.put(id, new String[]{user, name});
    }

    public synchronized List<String> environmentsOf(String user) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, String[]> e : environments.entrySet()) {
            if (e.getValue()[0].equals(user)) ids.add(e.getKey());
        }
        return ids;
    }

    private void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        int status;
        String body = "";
        synchronized (this) {
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
                status = 401;
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("/api/environments")
                    && query != null && query.startsWith("user=")) {
                String user = URLDecoder.decode(query.substring(5), "UTF-8");
                JsonArray list = new JsonArray();
                for (String id : environmentsOf(user)) {
                    JsonObject env = new JsonObject();
                    env.addProperty("id", id);
                    env.addProperty("name", environments.get(id)[1]);
                    list.add(env);
                }
                status = 200;
                body = list.toString();
            } else if ("DELETE".equals(ex.getRequestMethod()) && path.startsWith("/api/environments/")) {
                String id = URLDecoder.decode(path.substring("/api/environments/".length()), "UTF-8");
                status = environments.remove(id) != null ? 204 : 404;
            } else {
                status = 400;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
