// Stand-in for a speaker (audio element): its HTTP API (api/getData, api/setData, api/getRows,
// api/event/modifyQueue, api/v1/ledstatus) as music/helpers/AudioSettingsHelper, music/nsdk and the
// StreamSDKConLib replacement (com.valnovia.remotebrowser) use it, on 127.0.0.1 port 9000 + N for a
// speaker at 127.0.0.N (where the app reaches it on the home network: the controller's address and
// the forwarded port) and on 127.0.0.N itself at the same port. A small menu of sources and tracks
// is kept as data below; the state the app changes (playing, volume, mute, shuffle/repeat, grouping,
// accounts, settings) is kept in memory. Album art is served on the controller's address, port 8200.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * One speaker. Settings (system properties): standin.controllerHost (127.0.0.1), the address the
 * app reaches the controller and the forwarded speaker ports on; standin.artPort (8200).
 */
public class SpeakerStandIn {
    static final int FORWARDED_BASE_PORT = 9000;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The menu: containers "C|parent|path|title|service[|playable]", tracks "T|parent|title|artist|album|seconds|service". */
    private static final String[] MENU = {
            "C|/ui|/ui/multiroom|Multiroom|multiroom",
            "C|/ui|/ui/upnp|My Music|upnp",
            "C|/ui|tunein:browse|TuneIn|tunein",
            "C|/ui|/ui/rhapsody|Napster|napster",
            "C|/ui|/ui/sirius|SiriusXM|siriusxm",
            "C|/ui|/ui/bluetooth|Bluetooth|bluetooth",
            "C|/ui|/ui/airable/radio|Airable Radio|airable",
            "C|/ui/upnp|/ui/upnp/server|Stand-in Media Server|upnp",
            "C|/ui/upnp/server|/ui/upnp/server/albums|Albums|upnp",
            "C|/ui/upnp/server/albums|/ui/upnp/server/albums/morning|Morning Light|upnp|playable",
            "T|/ui/upnp/server/albums/morning|First Rays|The Stand-ins|Morning Light|185|upnp",
            "T|/ui/upnp/server/albums/morning|Coffee Steam|The Stand-ins|Morning Light|204|upnp",
            "T|/ui/upnp/server/albums/morning|Open Windows|The Stand-ins|Morning Light|231|upnp",
            "C|/ui/upnp/server/albums|/ui/upnp/server/albums/evening|Evening Tide|upnp|playable",
            "T|/ui/upnp/server/albums/evening|Harbour Lights|Loopback Quartet|Evening Tide|248|upnp",
            "T|/ui/upnp/server/albums/evening|Low Water|Loopback Quartet|Evening Tide|197|upnp",
            "C|tunein:browse|tunein:browse/favorites|Favorites|tunein",
            "L|tunein:browse/favorites|Jazz Loop FM|Jazz Loop FM|Live|tunein",
            "L|tunein:browse/favorites|Classic 127|Classic 127|Live|tunein",
            "C|tunein:browse|tunein:browse/local|Local Radio|tunein",
            "L|tunein:browse/local|Localhost News|Localhost News|Live|tunein",
            "Q|tunein:browse|Search|tunein",
            "C|/ui/rhapsody|/ui/rhapsody/mymusic|My Music|napster",
            "T|/ui/rhapsody/mymusic|Packet Storm|Null Route|Handshake|212|napster",
            "T|/ui/rhapsody/mymusic|Keep Alive|Null Route|Handshake|189|napster",
            "Q|/ui/rhapsody|Search|napster",
            "C|/ui/sirius|/ui/sirius/all|All Channels|siriusxm",
            "L|/ui/sirius/all|Loopback Hits|Loopback Hits|Live|siriusxm",
            "C|/ui/airable/radio|/ui/airable/radio/stations|Radio Stations|airable",
            "L|/ui/airable/radio/stations|Airable Lounge|Airable Lounge|Live|airable",
            "C|deezer|deezer/flow|Flow|deezer",
            "C|deezer|deezer/mymusic|My Music|deezer",
            "T|deezer/mymusic|Deep Blue|Stand-in Trio|Waves|201|deezer",
            "C|tidal|tidal/new|New|tidal",
            "T|tidal/new|Fresh Start|Stand-in Trio|Waves|176|tidal",
    };
    /** Services whose menu needs a signed-in account; without one they show these rows. */
    private static final Map<String, String> ACCOUNT_NODES = new HashMap<>();

    static {
        ACCOUNT_NODES.put("/ui/rhapsody", "services:/rhapsody");
    }

    /** All speakers running in this VM, by member id: the grouping network. */
    private static final Map<String, SpeakerStandIn> NETWORK = new ConcurrentHashMap<>();
    private static final long JOIN_DELAY_MS = 300;
    private static final ScheduledExecutorService JOINS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "speaker-standin-join");
        t.setDaemon(true);
        return t;
    });
    private static HttpServer artServer;
    private static int artUsers;

    private final int octet;
    private final String memberId;
    private final String controllerHost = System.getProperty("standin.controllerHost", "127.0.0.1");
    private final int artPort = Integer.getInteger("standin.artPort", 8200);
    private final Map<String, JsonObject> values = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> rows = new LinkedHashMap<>();
    private final Map<String, JsonObject> containers = new HashMap<>();
    private final Map<String, String> pendingUser = new HashMap<>();
    private final Map<String, String> pendingPass = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, String> searches = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /**
     * The random source has a fixed seed, so in this stub the shuffle picks the same sequence of
     * tracks on every run for the same series of skips.
     */
    private final Random random = new Random(7);

    // player
    private String state = "stopped";
    private final List<JsonObject> queue = new ArrayList<>();
    private int queueIndex;
    private long positionMs;
    private long startedAt;
    private volatile String masterId;
    private boolean ledOn = true;
    private int queueCounter;

    /**
     * @param ip       the speaker's address 127.0.0.N (N gives the port 9000 + N)
     * @param name     its device name
     * @param memberId its grouping id, "<element id>-<MAC>" as the app builds it
     */
    public SpeakerStandIn(String ip, String name, String memberId) {
        this.octet = Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1));
        this.memberId = memberId;
        this.masterId = memberId;
        value("settings:/deviceName", "string_", name);
        value("settings:/system/memberId", "string_", memberId);
        value("player:volume", "i32_", 30);
        value("settings:/mediaPlayer/mute", "bool_", false);
        value("settings:/mediaPlayer/playMode", "playerPlayMode", "normal");
        value("settings:/mediaPlayer/audioDetectEnable", "bool_", true);
        value("settings:/mediaPlayer/audioDetectTimeout", "i32_", 10);
        value("settings:/mediaPlayer/audioDetectThreshold", "double_", 0.5);
        value("/ui/settings/version/nsdk_version", "string_", "4.2.0-standin");
        value("networkwizard:wireless/manual/ssid", "string_", "StandInWifi");
        value("networkwizard:wireless/manual/key", "string_", "");
        value("networkwizard:wireless/manual/encryption", "networkProfileWirelessEncryption", "wpa_psk");
        value("settings:/googlecast/tosAccepted", "bool_", false);
        value("settings:/googlecast/castVersion", "string_", "1.36");
        value("settings:/googlecast/deviceUniqueId", "string_", "cast-" + memberId);
        value("settings:/googlecast/usageReport", "bool_", false);
        buildMenu();
    }

    /** A speaker from the controller's audio element record "67|id|name|ip|type|mac". */
    public static SpeakerStandIn fromAudioInfo(String record) {
        String[] f = record.split("\\|");
        return new SpeakerStandIn(f[3], f[2], f[1] + "-" + f[5]);
    }

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            SpeakerStandIn s = fromAudioInfo(a);
            s.start();
            System.err.println("speaker stand-in " + s.memberId + " on 127.0.0.1:" + s.getPort());
        }
    }

    public int getPort() {
        return FORWARDED_BASE_PORT + octet;
    }

    public String getMemberId() {
        return memberId;
    }

    public synchronized void start() throws IOException {
        if (!servers.isEmpty()) {
            return;
        }
        String own = "127.0.0." + octet;
        for (String host : own.equals(controllerHost) ? new String[]{own} : new String[]{controllerHost, own}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(host, getPort()), 0);
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            servers.add(server);
        }
        NETWORK.put(memberId, this);
        startArt();
    }

    public synchronized void stop() {
        for (HttpServer s : servers) {
            s.stop(0);
        }
        servers.clear();
        NETWORK.remove(memberId);
        stopArt();
    }

    // ------------------------------------------------------------------ what tests may read

    public synchronized String getState() {
        advance();
        return state;
    }

    public synchronized String getTitle() {
        return queue.isEmpty() ? "" : queue.get(queueIndex).get("title").getAsString();
    }

    public synchronized JsonElement getValue(String path) {
        JsonObject v = values.get(path);
        return v == null ? null : v.get(v.get("type").getAsString());
    }

    public synchronized String getMasterId() {
        return masterId;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> q = query(ex);
            String path = ex.getRequestURI().getPath();
            synchronized (this) {
                advance();
                switch (path) {
                case "/api/getData":
                    body = getData(q.get("path"), q.getOrDefault("roles", "value"));
                    break;
                case "/api/setData":
                    body = setData(q.get("path"), q.getOrDefault("roles", "value"), q.get("value"));
                    break;
                case "/api/getRows":
                    body = getRows(q.get("path"), q.getOrDefault("roles", "title"), intOf(q.get("from"), 0),
                            intOf(q.get("to"), Integer.MAX_VALUE));
                    break;
                case "/api/event/modifyQueue":
                    // Each call returns a new id that counts up per speaker; for example, the
                    // third call on this speaker gives "queue-<memberId>-3". The request's
                    // contents are ignored and the play queue is left unchanged, so only a play
                    // control with mediaRoles or trackRoles fills the queue here.
                    body = GSON.toJson("queue-" + memberId + "-" + (++queueCounter));
                    break;
                case "/api/v1/ledstatus":
                    body = ledOn ? "ON" : "OFF";
                    break;
                case "/api/v1/setled":
                    // Only the exact text "ON" turns the LED on; any other led_state, or a missing
                    // one, turns it off. The LED exists here only as a flag that this endpoint and
                    // ledstatus read back.
                    ledOn = "ON".equals(q.get("led_state"));
                    body = ledOn ? "ON" : "OFF";
                    break;
                default:
                    throw new ApiError(404, "no such endpoint " + path);
                }
            }
        } catch (ApiError e) {
            code = e.code;
            body = "{\"message\":\"" + e.getMessage().replace("\"", "'") + "\",\"name\":\"Error\"," + "\"error\":true}";
        } catch (RuntimeException e) {
            code = 500;
            body = "{\"message\":\"" + String.valueOf(e.getMessage()).replace("\"", "'") + "\",\"name\":\"Error\",\"error\":true}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if ("POST".equals(ex.getRequestMethod())) {
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                String form = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                raw = raw == null || raw.isEmpty() ? form : raw + "&" + form;
            }
        }
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ------------------------------------------------------------------ getData / setData

    private String getData(String path, String roles) {
        if (path == null) throw new ApiError(400, "path missing");
        JsonArray out = new JsonArray();
        for (String role : roles.split(",")) {
            out.add(role(path, role));
        }
        return GSON.toJson(out);
    }

    private JsonElement role(String path, String role) {
        if ((path.equals("player:player/data") || path.equals("/player/data/playTime")) && role.equals("value")) {
            SpeakerStandIn p = player();
            synchronized (p) {
                p.advance();
                return path.equals("player:player/data") ? typed("playerData", p.playerData())
                        : typed("i64_", new JsonPrimitive(p.positionMs()));
            }
        }
        String account = accountNode(path);
        if (account != null && path.endsWith("/userNode") && role.equals("value")) {
            return typed("string_", new JsonPrimitive(accounts.getOrDefault(account, "")));
        }
        if (path.startsWith("airable:") && role.equals("title")) {
            String service = airableService(path);
            return new JsonPrimitive(accounts.containsKey(service) ? titleOf(service) : "Login");
        }
        JsonObject container = containers.get(path);
        if (container != null && container.has(role)) {
            return container.get(role);
        }
        JsonObject v = values.get(path);
        if (v == null || !role.equals("value")) {
            throw new ApiError(500, "no " + role + " at " + path);
        }
        // the value key first, as the app's NsdkParser reads it
        String type = v.get("type").getAsString();
        JsonObject copy = new JsonObject();
        copy.add(type, v.get(type));
        copy.addProperty("type", type);
        return copy;
    }

    private String setData(String path, String roles, String value) {
        if (path == null) throw new ApiError(400, "path missing");
        if (roles.equals("activate")) {
            activate(path, value);
            return "null";
        }
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(value == null ? "" : value);
        } catch (RuntimeException e) {
            throw new ApiError(400, "bad value " + value);
        }
        if (path.equals("grouping:request")) {
            JsonObject req = parsed.getAsJsonObject().getAsJsonObject("groupingRequest");
            // Only the "leave" command has an effect in this stub; any other grouping request is
            // answered with null and changes nothing. A request without a "command" field ends in
            // a 500 answer.
            if (req != null && "leave".equals(req.get("command").getAsString())) {
                leaveGroup();
            }
            return "null";
        }
        String account = accountNode(path);
        if (account != null && path.endsWith("/userNode")) {
            pendingUser.put(account, stringOf(parsed));
            return "null";
        }
        if (account != null && path.endsWith("/passwdNode")) {
            pendingPass.put(account, stringOf(parsed));
            return "null";
        }
        if (path.startsWith("airable:") && path.endsWith(":username")) {
            pendingUser.put(airableService(path), stringOf(parsed));
            return "null";
        }
        if (path.startsWith("airable:") && path.endsWith(":password")) {
            pendingPass.put(airableService(path), stringOf(parsed));
            return "null";
        }
        if (path.endsWith("/search")) {
            searches.put(path, stringOf(parsed));
            return "null";
        }
        JsonObject old = values.get(path);
        if (old == null || !parsed.isJsonObject() || !parsed.getAsJsonObject().has("type")) {
            throw new ApiError(500, "cannot set " + path);
        }
        values.put(path, parsed.getAsJsonObject());
        return "null";
    }

    private void activate(String path, String value) {
        if (path.equals("/player/control")) {
            control(JsonParser.parseString(value).getAsJsonObject());
            return;
        }
        if (path.startsWith("grouping:UI/joinTranscoder/")) {
            joinGroup(path.substring("grouping:UI/joinTranscoder/".length()));
            return;
        }
        // The Wi-Fi wizard activation is accepted and does nothing here: the stored SSID, key and
        // encryption values stay as they are, and no network is joined.
        if (path.equals("networkwizard:wireless/manual/dhcp_activate")) {
            return;
        }
        String account = accountNode(path);
        if (account != null && path.endsWith("/accept")) {
            signIn(account);
            return;
        }
        if (account != null && path.endsWith("/remove")) {
            accounts.remove(account);
            return;
        }
        if (path.startsWith("airable:logout:")) {
            accounts.remove(path.contains("deezer") ? "deezer" : "tidal");
            return;
        }
        if (path.startsWith("airable:") && path.endsWith(":submit")) {
            signIn(airableService(path));
            return;
        }
        throw new ApiError(500, "nothing to activate at " + path);
    }

    /**
     * Any non-empty username together with any non-empty password signs in, and the username
     * becomes the account's user node value; this stub checks nothing with a music service. Both
     * pending values are removed before the check, so a failed attempt with an empty field needs
     * both fields set again. For example, user "a" and an empty password give a 401 and leave "a"
     * no longer pending.
     */
    private void signIn(String account) {
        String user = pendingUser.getOrDefault(account, "");
        String pass = pendingPass.getOrDefault(account, "");
        pendingUser.remove(account);
        pendingPass.remove(account);
        if (user.isEmpty() || pass.isEmpty()) {
            throw new ApiError(401, "Invalid username or password");
        }
        accounts.put(account, user);
    }

    private static String accountNode(String path) {
        if (!path.startsWith("services:/")) return null;
        int slash = path.indexOf('/', "services:/".length());
        return slash < 0 ? path : path.substring(0, slash);
    }

    private static String airableService(String path) {
        return path.contains("deezer") ? "deezer" : "tidal";
    }

    private static String titleOf(String service) {
        return service.equals("deezer") ? "Deezer" : "TIDAL";
    }

    private static String stringOf(JsonElement e) {
        if (e.isJsonObject() && e.getAsJsonObject().has("type")) {
            JsonObject o = e.getAsJsonObject();
            return o.get(o.get("type").getAsString()).getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void value(String path, String type, Object v) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        if (v instanceof Number) o.addProperty(type, (Number) v);
        else if (v instanceof Boolean) o.addProperty(type, (Boolean) v);
        else o.addProperty(type, String.valueOf(v));
        values.put(path, o);
    }

    private static JsonObject typed(String type, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(type, v);
        o.addProperty("type", type);
        return o;
    }

    // ------------------------------------------------------------------ menu

    private void buildMenu() {
        String artBase = "http://" + controllerHost + ":" + artPort + "/art/";
        Map<String, Integer> counters = new HashMap<>();
        for (String line : MENU) {
            String[] f = line.split("\\|");
            String parent = f[1];
            JsonObject row = new JsonObject();
            int n = counters.merge(parent, 1, Integer::sum) - 1;
            switch (f[0]) {
            case "C":
                row.addProperty("title", f[3]);
                row.addProperty("type", "container");
                row.addProperty("path", f[2]);
                row.addProperty("containerPlayable", f.length > 5 && f[5].equals("playable"));
                row.add("mediaData", media(f[4], "", f[3], false, 0, null));
                containers.put(f[2], row);
                break;
            case "Q":
                row.addProperty("title", f[2]);
                row.addProperty("type", "query");
                row.addProperty("path", parent + "/search");
                break;
            case "T":
            case "L": {
                boolean live = f[0].equals("L");
                row.addProperty("title", f[2]);
                row.addProperty("type", "audio");
                row.addProperty("path", parent + "/" + n);
                String album = live ? f[3] : f[4];
                row.addProperty("icon", artBase + slug(album) + ".png");
                row.addProperty("description", live ? f[4] : f[3]);
                row.add("mediaData", media(live ? f[5] : f[6], live ? "" : f[3], album, live,
                        live ? 0 : Integer.parseInt(f[5]) * 1000L, parent + "/" + n));
                break;
            }
            default:
                throw new IllegalStateException(line);
            }
            rows.computeIfAbsent(parent, k -> new ArrayList<>()).add(row);
        }
    }

    private static JsonObject media(String service, String artist, String album, boolean live, long durationMs, String track) {
        JsonObject meta = new JsonObject();
        meta.addProperty("serviceID", service);
        meta.addProperty("artist", artist);
        meta.addProperty("album", album);
        meta.addProperty("genre", live ? "Radio" : "Pop");
        meta.addProperty("live", live);
        JsonObject md = new JsonObject();
        md.add("metaData", meta);
        if (track != null) {
            JsonObject res = new JsonObject();
            res.addProperty("mimeType", "audio/mpeg");
            res.addProperty("uri", "standin://" + track);
            res.addProperty("duration", durationMs);
            JsonArray resources = new JsonArray();
            resources.add(res);
            md.add("resources", resources);
        }
        return md;
    }

    private static String slug(String s) {
        return s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    /** Rows of a container; services with accounts show a sign-in row until one is set up. */
    private List<JsonObject> rowsOf(String path) {
        if (path.startsWith("airable:")) {
            String service = airableService(path);
            if (path.contains("/login")) {
                List<JsonObject> login = new ArrayList<>();
                for (String t : new String[]{"Username", "Password", "Submit"}) {
                    JsonObject r = new JsonObject();
                    r.addProperty("title", t);
                    r.addProperty("type", t.equals("Submit") ? "action" : "query");
                    r.addProperty("path", path + ":" + t.toLowerCase(Locale.US));
                    login.add(r);
                }
                return login;
            }
            return rows.getOrDefault(service, new ArrayList<>());
        }
        if (path.endsWith("/search")) {
            String root = path.substring(0, path.length() - "/search".length());
            String q = searches.getOrDefault(path, "").toLowerCase(Locale.US);
            List<JsonObject> found = new ArrayList<>();
            collectMatches(root, q, found);
            // a search service answers a search without hits with one text row saying so
            return found.isEmpty() ? textRow("No results for \"" + q + "\"") : found;
        }
        String account = null;
        for (Map.Entry<String, String> e : ACCOUNT_NODES.entrySet()) {
            if (path.startsWith(e.getKey())) account = e.getValue();
        }
        if (account != null && !accounts.containsKey(account) && path.equals("/ui/rhapsody")) {
            return textRow("Account not configured");
        }
        List<JsonObject> list = rows.get(path);
        if (list == null && !containers.containsKey(path)) {
            throw new ApiError(500, "no container " + path);
        }
        return list == null ? new ArrayList<>() : list;
    }

    private static List<JsonObject> textRow(String title) {
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("type", "header");
        List<JsonObject> l = new ArrayList<>();
        l.add(r);
        return l;
    }

    private void collectMatches(String path, String q, List<JsonObject> found) {
        for (JsonObject r : rows.getOrDefault(path, new ArrayList<>())) {
            String type = r.get("type").getAsString();
            if (type.equals("container")) {
                collectMatches(r.get("path").getAsString(), q, found);
            } else if (type.equals("audio") && !q.isEmpty()) {
                JsonObject meta = r.getAsJsonObject("mediaData").getAsJsonObject("metaData");
                String text = (r.get("title").getAsString() + " " + meta.get("artist").getAsString() + " "
                        + meta.get("album").getAsString()).toLowerCase(Locale.US);
                if (text.contains(q)) found.add(r);
            }
        }
    }

    private String getRows(String path, String roles, int from, int to) {
        if (path == null) throw new ApiError(400, "path missing");
        JsonObject out = new JsonObject();
        if (path.equals("grouping:members")) {
            List<JsonObject> members = new ArrayList<>();
            for (SpeakerStandIn s : NETWORK.values()) {
                if (s.groupMaster().equals(groupMaster())) {
                    JsonObject gm = new JsonObject();
                    JsonObject follower = new JsonObject();
                    follower.addProperty("id", s.memberId);
                    JsonObject master = new JsonObject();
                    master.addProperty("id", s.groupMaster());
                    gm.add("follower", follower);
                    gm.add("master", master);
                    JsonObject row = new JsonObject();
                    row.addProperty("type", "groupingMember");
                    row.add("groupingMember", gm);
                    members.add(row);
                }
            }
            JsonArray rowsOut = new JsonArray();
            for (int i = Math.max(0, from); i < members.size() && i < to; i++) {
                JsonArray r = new JsonArray();
                r.add(members.get(i));
                rowsOut.add(r);
            }
            out.add("rows", rowsOut);
            out.addProperty("rowsCount", members.size());
            out.addProperty("rowsVersion", 1);
            return GSON.toJson(out);
        }
        // For the two service roots under "airable:", without a signed-in account, this stub
        // answers every row request with a redirect to the path plus "/login" and no rows. Signing
        // in there through submit lifts the redirect.
        if (path.startsWith("airable:") && !path.contains("/login") && !accounts.containsKey(airableService(path))) {
            out.addProperty("rowsRedirect", path + "/login");
            out.add("rows", new JsonArray());
            out.addProperty("rowsCount", 0);
            return GSON.toJson(out);
        }
        List<JsonObject> list = rowsOf(path);
        String[] roleNames = roles.split(",");
        JsonArray rowsOut = new JsonArray();
        for (int i = Math.max(0, from); i < list.size() && i < to; i++) {
            JsonArray r = new JsonArray();
            for (String role : roleNames) {
                JsonElement v = list.get(i).get(role);
                r.add(v == null ? JsonNull.INSTANCE : v);
            }
            rowsOut.add(r);
        }
        JsonObject roleInfo = new JsonObject();
        roleInfo.addProperty("path", path);
        out.add("roles", roleInfo);
        out.add("rows", rowsOut);
        out.addProperty("rowsCount", list.size());
        out.addProperty("rowsVersion", 1);
        return GSON.toJson(out);
    }

    // ------------------------------------------------------------------ player

    /** Whose player this speaker plays: its group master's when it follows one. */
    private SpeakerStandIn player() {
        SpeakerStandIn m = NETWORK.get(groupMaster());
        return m == null ? this : m;
    }

    private String groupMaster() {
        return masterId;
    }

    private void control(JsonObject v) {
        SpeakerStandIn p = player();
        if (p != this) {
            synchronized (p) {
                p.advance();
                p.control(v);
            }
            return;
        }
        String control = v.has("control") ? v.get("control").getAsString() : "";
        switch (control) {
        case "play":
            if (v.has("mediaRoles") || v.has("trackRoles")) {
                load(v);
                positionMs = 0;
            } else if (queue.isEmpty()) {
                throw new ApiError(500, "nothing to play");
            }
            if (!state.equals("playing")) {
                state = "playing";
                startedAt = System.currentTimeMillis();
            }
            break;
        case "pause":
            if (state.equals("playing")) {
                positionMs = positionMs();
                state = "paused";
            } else if (state.equals("paused")) {
                state = "playing";
                startedAt = System.currentTimeMillis();
            }
            break;
        case "stop":
            state = "stopped";
            positionMs = 0;
            break;
        case "next":
            skip(1);
            break;
        case "previous":
            if (positionMs() > 3000) {
                restart();
            } else {
                skip(-1);
            }
            break;
        case "seekTime":
            positionMs = Math.max(0, Math.min(v.get("time").getAsLong(), duration()));
            startedAt = System.currentTimeMillis();
            break;
        default:
            throw new ApiError(500, "unknown control " + control);
        }
    }

    /** Fills the queue from what the app asked to play. */
    private void load(JsonObject v) {
        queue.clear();
        queueIndex = 0;
        JsonObject media = v.has("mediaRoles") ? v.getAsJsonObject("mediaRoles") : null;
        JsonObject track = v.has("trackRoles") ? v.getAsJsonObject("trackRoles") : null;
        String containerPath = media != null && media.has("path") ? media.get("path").getAsString() : null;
        if (containerPath != null && "container".equals(str(media, "type")) && rows.containsKey(containerPath)) {
            for (JsonObject r : rows.get(containerPath)) {
                if ("audio".equals(str(r, "type"))) queue.add(r);
            }
            if (track != null) {
                String trackPath = str(track, "path");
                for (int i = 0; i < queue.size(); i++) {
                    if (str(queue.get(i), "path").equals(trackPath)) queueIndex = i;
                }
            }
        }
        if (queue.isEmpty()) {
            // a single item the menu does not hold (line in, the beacon): play it as given
            queue.add(track != null ? track : media);
        }
    }

    private void skip(int delta) {
        if (queue.isEmpty()) return;
        String mode = str(values.get("settings:/mediaPlayer/playMode"), "playerPlayMode");
        if (mode.startsWith("shuffle") && queue.size() > 1) {
            int next;
            do {
                next = random.nextInt(queue.size());
            } while (next == queueIndex);
            queueIndex = next;
        } else {
            queueIndex = (queueIndex + delta + queue.size()) % queue.size();
        }
        restart();
    }

    private void restart() {
        positionMs = 0;
        startedAt = System.currentTimeMillis();
    }

    long positionMs() {
        return state.equals("playing") ? positionMs + (System.currentTimeMillis() - startedAt) : positionMs;
    }

    private long duration() {
        if (queue.isEmpty()) return 0;
        JsonObject md = queue.get(queueIndex).getAsJsonObject("mediaData");
        if (md == null || !md.has("resources")) return 0;
        JsonObject res = md.getAsJsonArray("resources").get(0).getAsJsonObject();
        return res.has("duration") ? res.get("duration").getAsLong() : 0;
    }

    /** Moves on to the next track when the current one has played to its end. */
    private void advance() {
        if (!state.equals("playing") || queue.isEmpty()) return;
        long d = duration();
        if (d <= 0) return;
        String mode = str(values.get("settings:/mediaPlayer/playMode"), "playerPlayMode");
        while (positionMs() >= d) {
            long over = positionMs() - d;
            if (mode.endsWith("epeatOne")) {
                // same track again
            } else if (queueIndex + 1 < queue.size() || mode.endsWith("epeatAll") || mode.startsWith("shuffle")) {
                skip(1);
            } else {
                state = "stopped";
                positionMs = 0;
                return;
            }
            positionMs = over;
            startedAt = System.currentTimeMillis();
            d = duration();
        }
    }

    private JsonObject playerData() {
        JsonObject data = new JsonObject();
        data.addProperty("state", state);
        if (!queue.isEmpty()) {
            JsonObject track = queue.get(queueIndex);
            data.add("trackRoles", track);
            JsonObject status = new JsonObject();
            status.addProperty("duration", duration());
            data.add("status", status);
            boolean live = duration() == 0;
            JsonObject controls = new JsonObject();
            controls.addProperty("pause", true);
            controls.addProperty("next", queue.size() > 1);
            controls.addProperty("previous", queue.size() > 1);
            controls.addProperty("seekTime", !live);
            data.add("controls", controls);
            data.addProperty("queueIndex", queueIndex);
            data.addProperty("queueLength", queue.size());
        }
        return data;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    // ------------------------------------------------------------------ grouping

    /**
     * Joining takes a moment on a speaker (its transcoder connects to the leader's stream): the
     * request is answered at once and the speaker follows JOIN_DELAY_MS later. The app sends its
     * "leave" requests in parallel with the join, and a leave that arrives meanwhile does not
     * cancel it.
     */
    private void joinGroup(String streamId) {
        final SpeakerStandIn target = NETWORK.get(streamId);
        if (target == null) {
            throw new ApiError(500, "no speaker " + streamId);
        }
        JOINS.schedule(() -> {
            String leader = target.groupMaster();
            synchronized (this) {
                masterId = leader;
            }
        }, JOIN_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    private void leaveGroup() {
        for (SpeakerStandIn s : NETWORK.values()) {
            if (s != this && s.masterId.equals(memberId)) {
                s.masterId = s.memberId;
            }
        }
        masterId = memberId;
    }

    // ------------------------------------------------------------------ album art

    private void startArt() throws IOException {
        synchronized (SpeakerStandIn.class) {
            if (artUsers++ > 0) return;
            HttpServer server = HttpServer.create(new InetSocketAddress(controllerHost, artPort), 0);
            server.createContext("/art/", SpeakerStandIn::art);
            server.start();
            artServer = server;
        }
    }

    private static void stopArt() {
        synchronized (SpeakerStandIn.class) {
            if (--artUsers > 0 || artServer == null) return;
            artServer.stop(0);
            artServer = null;
            artUsers = 0;
        }
    }

    /** A small square cover, its colour taken from the name asked for. */
    private static void art(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/art/".length());
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        g.setColor(new Color((h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff));
        g.fillRect(0, 0, 64, 64);
        g.setColor(Color.WHITE);
        g.fillOval(16, 16, 32, 32);
        g.dispose();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ImageIO.write(img, "png", buf);
        byte[] bytes = buf.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
