// Stand-in for the controller device the app's client library (com.cyverel.jbas) talks to:
// the BAS protocol on TCP 5210 (association, acks, PIN, hashes, definition lists, state pushes,
// Connect messages) and the Connect upload FTP port 6969, on 127.0.0.1 only. The house it
// serves comes from a plain data file (stubs/house.txt); the state the app changes is kept in memory.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Settings (key=value program arguments, or system properties "standin.key"):
 * port (5210), ftpPort (6969), house (stubs/house.txt), system (main; "new" is the nameless one),
 * pinLock (false), dir (Connect/FTP folder; a fresh temporary folder by default), log (false),
 * garageTravelMs (12000: a garage door's travel before its sensor reports).
 */
public class ControllerStandIn {
    static final String HOST = "127.0.0.1";
    static final int CONNECT_ID = 16777226;
    private static final Pattern CONNECT_FILE = Pattern.compile("(\\d+)\\.xml|action_groups\\.xml|ip_cameras\\.xml");

    private final Map<String, String> settings;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<Integer, ScheduledFuture<?>> learning = new HashMap<>();
    private final Map<Integer, List<String>> connectActions = new HashMap<>();
    private House house;
    private Map<Integer, TreeMap<Integer, String>> backup;
    private boolean pinLock;
    private volatile int association;
    private final Map<Integer, String> accounts = new HashMap<>();
    private File dir;
    private ServerSocket server;
    private ConnectFtp ftp;
    private final Map<Integer, String> remoteCertificate = new java.util.concurrent.ConcurrentHashMap<>();
    private volatile boolean remoteEnabled;
    private ScheduledExecutorService timer;

    public ControllerStandIn(Map<String, String> settings) {
        this.settings = new HashMap<>(settings);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> s = new HashMap<>();
        s.put("log", "true");
        for (String a : args) {
            String[] kv = a.split("=", 2);
            s.put(kv[0], kv.length > 1 ? kv[1] : "true");
        }
        ControllerStandIn standIn = new ControllerStandIn(s);
        standIn.start();
        System.err.println("controller stand-in on " + HOST + ":" + standIn.getPort() + ", Connect files in " + standIn.dir);
    }

    private String setting(String key, String def) {
        String v = settings.get(key);
        if (v == null) v = System.getProperty("standin." + key);
        return v == null ? def : v;
    }

    public int getPort() {
        return server == null ? -1 : server.getLocalPort();
    }

    /** The controller's element id (the saved preference tio.mc.id), from the selected system's MAC. */
    public int getMcId() {
        return house.mcId();
    }

    /** The audio element records "67|id|name|ip|type|mac" (for SpeakerStandIn.fromAudioInfo). */
    public List<String> audioElementRecords() {
        synchronized (house) {
            return new ArrayList<>(house.audioInfo.values());
        }
    }

    /**
     * A press on a keypad button of a light: reported to the app (57, as in touch-to-configure) and
     * the button's assignment from the light's settings is carried out.
     */
    public void pressButton(int elementId, int button) {
        synchronized (house) {
            broadcast(elementId, "57|" + button);
            String s = house.lists.get(20).get(elementId);
            if (s == null) return;
            String[] f = s.split("[|]+");
            if (button >= 0 && button < i(f[4]) && 5 + button < f.length) runCommand(f[5 + button].split("\\+", 2)[0].trim(), 0);
        }
    }

    /** A button or action group command: "S - light", "M - mood", "E - experience", "RO - room", "AG - group", "C - connect group", "type%action%id". */
    private void runCommand(String cmd, int depth) {
        if (cmd.contains("%")) {
            String[] p = cmd.split("%");
            if (p.length == 3) connectAction(i(p[2]), new String[]{p[1]});
            return;
        }
        String[] p = cmd.split("\\s*-\\s*", 2);
        if (p.length < 2 || !p[1].trim().matches("\\d+")) return;
        int id = i(p[1]);
        switch (p[0].trim()) {
            case "S": {
                String state = stateOf(id);
                if (state == null || !state.startsWith("17|")) break;
                String[] now = state.split("[|]+", -1);
                now[2] = i(now[2]) > 0 ? "0" : "100";
                applyState(id, house.withNewControlId(String.join("|", now)));
                break;
            }
            case "M": activateMood(id); break;
            case "E": runExperience(id); break;
            case "RO": roomOff(id); break;
            case "AG": {
                String g = house.lists.get(56).get(id);
                if (g == null || depth > 0) break;
                String[] f = g.split("[|]+");
                for (int k = 4; k < f.length; k++) runCommand(f[k], depth + 1);
                break;
            }
            case "C": {
                Matcher m = Pattern.compile("<action_group\\s+id=\"" + id + "\"\\s*>(.*?)</action_group>", Pattern.DOTALL).matcher(read(connectFile(0)));
                if (!m.find()) break;
                Matcher cm = Pattern.compile("<connect_id>\\s*(\\d+)\\s*</connect_id>\\s*<action>\\s*([^<]*?)\\s*</action>").matcher(m.group(1));
                while (cm.find()) connectAction(i(cm.group(1)), new String[]{cm.group(2)});
                break;
            }
            default: break; // audio commands belong to the speakers
        }
    }

    /** The remote access certificate data the app stored here (3 ARN, 1 certificate, 2 private key; "" when wiped or never set). */
    public String remoteCertificate(int type) {
        return remoteCertificate.getOrDefault(type, "");
    }

    /** Whether the app last switched remote access on (packet 86). */
    public boolean isRemoteEnabled() {
        return remoteEnabled;
    }

    public File getConnectDir() {
        return dir;
    }

    /** A stored definition record (2 room, 3 element, ...) as the app left it, or null. */
    public String record(int code, int id) {
        synchronized (house) {
            return house.lists.get(code).get(id);
        }
    }

    /** The last beacon flag (70) the app sent for an element (1 on, 0 off), or -1. */
    public int beacon(int id) {
        synchronized (house) {
            return house.beacon.getOrDefault(id, -1);
        }
    }

    /** The PIN the lock asks for at the app's start (87/88), or null while the lock is off. */
    public String lockPin() {
        synchronized (house) {
            return pinLock ? house.pin : null;
        }
    }

    /** The Connect modules still waiting to be set up ("id|mac|interface"). */
    public List<String> newConnectModules() {
        synchronized (house) {
            return new ArrayList<>(house.newConnect);
        }
    }

    /** The thermostat account the app last gave (25 Nest PIN, 26 Honeywell code), or null. */
    public String account(int code) {
        synchronized (house) {
            return accounts.get(code);
        }
    }

    /** A debug mode the app set (81): "enabled|data", or null. */
    public String debugMode(int mode) {
        synchronized (house) {
            return house.debugModes.get(mode);
        }
    }

    /** The association window (64): 0 closed, 1 WPS, 2 automatic. */
    public int association() {
        return association;
    }

    /** An element's current control payload (17, 16 or 18) as the controller holds it, or null. */
    public String currentState(int elementId) {
        synchronized (house) {
            return house.current.get(elementId);
        }
    }

    /** The Connect actions (82|1|id|1|...) the app sent to an element, oldest first, fields joined by '|'. */
    public List<String> connectActions(int id) {
        synchronized (house) {
            return new ArrayList<>(connectActions.getOrDefault(id, new ArrayList<>()));
        }
    }

    /** What a Connect element holds now: a garage door "open"/"closed", a panel's state (READY, AWAY...). */
    public String connectState(int id) {
        synchronized (house) {
            String type = connectType(id);
            if (type.equals("garage")) return house.garageOpen.getOrDefault(id, false) ? "open" : "closed";
            return type.equals("security") ? house.securityState.getOrDefault(id, "READY") : null;
        }
    }

    /** The stored records of a definition list (2 room, 4 mood, 5 experience, 56 action group, 20 lighting settings...). */
    public List<String> records(int code) {
        synchronized (house) {
            return house.records(code);
        }
    }

    public synchronized void start() throws IOException {
        loadHouse();
        pinLock = Boolean.parseBoolean(setting("pinLock", "false"));
        String d = setting("dir", null);
        dir = d == null ? Files.createTempDirectory("standin-connect").toFile() : new File(d);
        dir.mkdirs();
        for (Map.Entry<String, String> f : house.files.entrySet()) {
            File file = new File(dir, f.getKey());
            if (!file.exists()) Files.write(file.toPath(), f.getValue().getBytes(StandardCharsets.UTF_8));
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        server = new ServerSocket(Integer.parseInt(setting("port", "5210")), 50, InetAddress.getByName(HOST));
        try {
            ftp = new ConnectFtp();
            ftp.start(HOST, Integer.parseInt(setting("ftpPort", "6969")), dir);
        } catch (Exception e) {
            server.close();
            throw new IOException("FTP port: " + e.getMessage(), e);
        }
        Thread t = new Thread(this::acceptLoop, "standin-accept");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
        conns.clear();
        if (ftp != null) ftp.stop();
        if (timer != null) timer.shutdownNow();
        server = null;
    }

    private void loadHouse() throws IOException {
        house = new House(new File(setting("house", "stubs/house.txt")), setting("system", "main"));
    }

    private void log(String s) {
        if (Boolean.parseBoolean(setting("log", "false"))) System.err.println("[standin] " + s);
    }

    private void acceptLoop() {
        ServerSocket ss = server;
        while (ss != null && !ss.isClosed()) {
            try {
                Socket s = ss.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(c::readLoop, "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One app connection: frames in, acks and replies out. */
    private class Conn {
        final Socket socket;
        final OutputStream out;
        int appId;
        int seq;
        boolean extended;
        boolean systemSent;
        boolean elementsSent;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        void readLoop() {
            StringBuilder buf = new StringBuilder();
            char[] chunk = new char[8192];
            try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buf.append(chunk, 0, n);
                    for (int used; (used = frame(buf, in.ready())) > 0; ) buf.delete(0, used);
                }
            } catch (IOException ignored) {
            } finally {
                conns.remove(this);
                close();
            }
        }

        /** Takes one frame off the front of buf; returns the characters used, or 0 to wait for more. */
        int frame(StringBuilder buf, boolean more) {
            int pos = 0;
            while (pos < buf.length() && buf.charAt(pos) == '|') pos++;
            List<String> h = new ArrayList<>();
            int need = 7;
            while (h.size() < need) {
                int p = buf.indexOf("|", pos);
                if (p < 0) {
                    // a header without its trailing '|' is taken once nothing more is pending
                    if (more || h.size() != need - 1 || pos >= buf.length() || !h.get(2).equals("0")) return 0;
                    h.add(buf.substring(pos));
                    pos = buf.length();
                    break;
                }
                h.add(buf.substring(pos, p));
                pos = p + 1;
                if (h.size() == 1 && h.get(0).equals("6")) need = 8;
            }
            int len;
            try {
                len = Integer.parseInt(h.get(2));
            } catch (NumberFormatException e) {
                log("dropping unparseable input: " + buf);
                return buf.length();
            }
            if (buf.length() < pos + len) return 0;
            String payload = buf.substring(pos, pos + len);
            log("<- " + buf.substring(0, pos + len));
            try {
                received(this, h, payload);
            } catch (RuntimeException e) {
                log("failed on " + payload + ": " + e);
            }
            return pos + len;
        }

        synchronized void send(String packet) {
            StringBuilder ascii = new StringBuilder();
            for (char ch : packet.toCharArray()) ascii.append(ch < 128 ? ch : '?');
            log("-> " + ascii);
            try {
                out.write(ascii.toString().getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        /** A DATA (or EXTENDED_DATA, once the app uses it) packet from src to the app. */
        void data(int src, String payload) {
            int s;
            synchronized (this) {
                s = seq = (seq + 1) & 0xff;
            }
            String head = (extended ? "6" : "4") + "|0|" + payload.length() + "|" + s + "|0|" + src + "|" + appId + "|";
            send(extended ? head + payload.split("[|]+").length + "|" + payload : head + payload);
        }
    }

    private void broadcast(int src, String payload) {
        for (Conn c : conns) c.data(src, payload);
    }

    private void received(Conn c, List<String> h, String payload) {
        int type = Integer.parseInt(h.get(0));
        boolean ack = h.get(1).equals("1");
        String seq = h.get(3);
        int src = Integer.parseInt(h.get(5));
        int dst = Integer.parseInt(h.get(6));
        if (ack) return;
        c.appId = src;
        switch (type) {
            case 1: {
                String p = "127.0.0.1|255";
                c.send("2|0|" + p.length() + "|" + seq + "|0|" + house.mcId() + "|" + src + "|" + p);
                return;
            }
            case 3:
                c.send("3|1|0|" + seq + "|" + seq + "|" + dst + "|" + src + "|");
                return;
            case 4:
            case 6:
                if (type == 6 && !payload.isEmpty()) c.extended = true;
                c.send(type + "|1|0|" + seq + "|" + seq + "|" + dst + "|" + src + "|" + (type == 6 ? "0|" : ""));
                if (!payload.isEmpty()) {
                    synchronized (house) {
                        handle(c, dst, payload.split("[|]+"), payload);
                    }
                }
                return;
            default:
                log("unknown packet type " + type);
        }
    }

    private static int i(String s) {
        return Integer.parseInt(s.trim());
    }

    private void handle(Conn c, int dst, String[] f, String payload) {
        int code = i(f[0]);
        int mc = house.mcId();
        switch (code) {
            case 1:
                if (f.length == 1) sendList(c, 1);
                else if (f.length == 7) house.store(payload);
                break;
            case 2: case 3: case 4: case 5: case 56:
                if (f.length == 1) sendList(c, code);
                else if (f.length == 2 && house.lists.get(code).containsKey(i(f[1]))) c.data(mc, house.lists.get(code).get(i(f[1])));
                else if (f.length > 2) saveDefinition(c, code, f);
                break;
            case 19: case 20: case 21:
                if (f.length == 1) sendList(c, code);
                else if (f.length == 2) {
                    String r = house.lists.get(code).get(i(f[1]));
                    if (r == null && code == 21) r = "21|" + f[1] + "|0|0";
                    if (r != null) c.data(mc, r);
                } else house.store(payload);
                break;
            case 7: house.lists.get(2).remove(i(f[1])); break;
            case 8: case 32: case 33: case 34: deleteElement(i(f[1])); break;
            case 9: house.lists.get(4).remove(i(f[1])); break;
            case 10: house.lists.get(5).remove(i(f[1])); break;
            case 12: house.lists.get(56).remove(i(f[1])); break;
            case 35: house.lists.get(19).remove(i(f[1])); break;
            case 36: house.lists.get(20).remove(i(f[1])); break;
            case 37: house.lists.get(21).remove(i(f[1])); break;
            case 16: case 17: case 18: control(dst, f); break;
            case 46: break; // end of a list the app sent
            case 47: reset(i(f[1]), i(f[2])); break;
            case 48: activateMood(i(f[1])); break;
            case 49: runExperience(i(f[1])); break;
            case 50: roomOff(i(f[1])); break;
            case 51: {
                int id = i(f[1]);
                // element 0 (BASClient.getLightingState): the state of every element
                for (int e : id == 0 ? new ArrayList<>(house.lists.get(3).keySet()) : Arrays.asList(id)) {
                    String state = stateOf(e);
                    if (state != null) c.data(e, state);
                }
                break;
            }
            case 25: case 26: {
                // a thermostat account (25 Nest PIN, 26 Honeywell authorization code): its thermostat
                // joins the elements waiting to be associated
                if (f.length < 2) break;
                accounts.put(code, f[1]);
                int id = house.nextId(3);
                while (house.newElements.containsKey(id)) id++;
                house.newElements.put(id, code == 25 ? 16 : 15);
                break;
            }
            case 64: association = i(f[1]); break; // association window: the pending elements are listed by 65
            case 65: {
                for (Map.Entry<Integer, Integer> e : house.newElements.entrySet()) c.data(mc, "65|" + e.getKey() + "|" + e.getValue());
                c.data(mc, "46|65");
                break;
            }
            case 66: c.data(mc, weather()); break;
            case 67: {
                if (f.length < 2) { // no id: every audio element (the Google terms acceptance asks so)
                    for (String all : house.audioInfo.values()) c.data(mc, all);
                    break;
                }
                String info = house.audioInfo.get(i(f[1]));
                if (info != null) c.data(mc, info);
                break;
            }
            case 68: {
                if (f.length > 1 && i(f[1]) == 3) for (String[] v : house.versions) v[1] = v[2];
                StringBuilder sb = new StringBuilder("68|2|" + house.versions.size());
                for (String[] v : house.versions) sb.append('|').append(v[1]).append('|').append(v[2]).append('|').append(v[0]);
                c.data(mc, sb.toString());
                break;
            }
            case 69: c.data(mc, productInfo(i(f[1]))); break;
            case 70: house.beacon.put(i(f[1]), i(f[2])); break;
            case 81: {
                if (f.length >= 3) {
                    house.debugModes.put(i(f[1]), f[2] + (f.length > 3 ? "|" + f[3] : ""));
                    c.data(mc, payload);
                } else if (house.debugModes.isEmpty()) {
                    c.data(mc, "81|0|0");
                } else {
                    for (Map.Entry<Integer, String> e : house.debugModes.entrySet()) c.data(mc, "81|" + e.getKey() + "|" + e.getValue());
                }
                break;
            }
            case 82: connectMessage(c, f); break;
            case 83: {
                int t = i(f[1]);
                if (t == 82) {
                    c.data(CONNECT_ID, "83|82|" + connectHash());
                    // an app that keeps its Connect files (same hash) learns the doors' and panels' states here
                    for (File file : connectFiles()) {
                        Matcher m = CONNECT_FILE.matcher(file.getName());
                        if (m.matches() && m.group(1) != null) pushConnectState(i(m.group(1)));
                    }
                }
                else if (house.lists.containsKey(t)) c.data(mc, "83|" + t + "|" + House.md5OfLines(house.records(t)));
                break;
            }
            case 84: connectDatabase(c, f); break;
            case 85: {
                // remote access certificate: 3 its ARN, 1 the certificate, 2 the private key (empty wipes); "85|3" asks for the ARN
                String[] raw = payload.split("[|]", 3);
                if (raw.length == 3) remoteCertificate.put(i(raw[1]), raw[2]);
                else if (!remoteCertificate.getOrDefault(3, "").isEmpty()) c.data(mc, "85|3|" + remoteCertificate.get(3));
                break;
            }
            case 86: remoteEnabled = i(f[1]) == 1; break;
            case 87: c.data(mc, "87|" + (pinLock && !house.pin.isEmpty() ? "1" : "0")); break;
            case 88: c.data(mc, "88|" + f[1] + "|" + (f[1].equals(house.pin) ? "0" : "1")); break;
            case 89: {
                if (f.length >= 3) house.pin = f[2];
                int state = i(f[1]);
                int err = state == 1 && house.pin.isEmpty() ? -1 : 0;
                if (err == 0) pinLock = state == 1;
                c.data(mc, "89|" + (pinLock ? 1 : 0) + "|" + (house.pin.isEmpty() ? "?" : house.pin) + "|" + err);
                break;
            }
            case 100: c.data(mc, house.wifiPass.isEmpty() ? "100" : "100|" + house.wifiPass); break;
            default: log("no handling for " + payload);
        }
    }

    /** Sends a definition list and its end marker; the system record always goes first. */
    private void sendList(Conn c, int code) {
        int mc = house.mcId();
        if (code != 1 && !c.systemSent) c.data(mc, house.system());
        c.systemSent = true;
        // audio settings are only taken for elements the app already knows
        if (code == 19 && !c.elementsSent) for (String r : house.records(3)) c.data(mc, r);
        if (code == 3) c.elementsSent = true;
        for (String r : house.records(code)) c.data(mc, r);
        c.data(mc, "46|" + code);
    }

    /** A room, element, mood, experience or action group the app saved; a new one gets an id. */
    private void saveDefinition(Conn c, int code, String[] f) {
        int id = i(f[1]);
        boolean assigned = id <= 0;
        if (assigned) f[1] = String.valueOf(id = house.nextId(code));
        if (code == 3) {
            if (id == house.mcId()) return;
            house.newElements.remove(id);
        }
        if (code == 4) {
            for (int k = 8; k + 1 < f.length; k += 2) {
                int e = i(f[k]);
                String key = e + ":" + f[k + 1];
                if (!house.snapshots.containsKey(i(f[k + 1])) || !house.snapshots.get(i(f[k + 1]))[0].equals(String.valueOf(e))) {
                    String now = stateOf(e);
                    if (now != null) {
                        String[] p = now.split("[|]+", -1);
                        p[1] = f[k + 1];
                        house.moodStates.put(key, String.join("|", p));
                    }
                }
            }
        }
        String record = String.join("|", f);
        house.store(record);
        if (code == 3 && house.current.get(id) == null) {
            String d = house.defaultState(id);
            if (d != null) house.setState(id, house.withNewControlId(d));
        }
        // a saved action group is answered with the stored group; a new definition learns its id
        if (assigned || code == 56) c.data(house.mcId(), record);
    }

    private void deleteElement(int id) {
        String e = house.lists.get(3).remove(id);
        for (int t : new int[]{19, 20, 21}) house.lists.get(t).remove(id);
        house.current.remove(id);
        // the device is still on the network: it can be associated again
        if (e != null) house.newElements.put(id, i(e.split("[|]+")[2]));
    }

    private void reset(int id, int action) {
        if (id != house.mcId()) {
            if (action == 1) deleteElement(id);
            return;
        }
        try {
            switch (action) {
                case 1: loadHouse(); break;
                case 3:
                    backup = new HashMap<>();
                    for (Map.Entry<Integer, TreeMap<Integer, String>> e : house.lists.entrySet()) backup.put(e.getKey(), new TreeMap<>(e.getValue()));
                    break;
                case 4:
                    if (backup != null) for (Map.Entry<Integer, TreeMap<Integer, String>> e : backup.entrySet()) house.lists.put(e.getKey(), new TreeMap<>(e.getValue()));
                    break;
                default: break;
            }
        } catch (IOException e) {
            log("reset: " + e.getMessage());
        }
    }

    private String stateOf(int id) {
        String s = house.current.get(id);
        if (s == null && house.defaultState(id) != null) house.setState(id, s = house.withNewControlId(house.defaultState(id)));
        return s;
    }

    /** A control message to an element: the new state gets a control id and is pushed back. */
    private void control(int elementId, String[] f) {
        String old = stateOf(elementId);
        if (old == null) {
            log("control for unknown element " + elementId);
            return;
        }
        String[] now = old.split("[|]+", -1);
        if (f[0].equals("17")) {
            int power = Math.max(0, Math.min(100, i(f[2])));
            if (House.isSwitch(house.productType(elementId)) && power > 0) power = 100;
            now = new String[]{"17", "0", String.valueOf(power), f.length > 3 ? f[3] : now[3]};
        } else if (f[0].equals("16")) {
            now = Arrays.copyOf(f, f.length);
        } else if (f.length == 11) {
            // set points, mode and fan come from the app; temperature, humidity, modes and unit stay
            for (int k : new int[]{2, 3, 4, 5, 7}) now[k] = f[k];
        }
        String payload = house.withNewControlId(String.join("|", now));
        house.setState(elementId, payload);
        broadcast(elementId, payload);
    }

    private void applyState(int elementId, String payload) {
        house.setState(elementId, payload);
        broadcast(elementId, payload);
    }

    private void activateMood(int moodId) {
        String m = house.lists.get(4).get(moodId);
        if (m == null) return;
        String[] f = m.split("[|]+");
        for (int k = 8; k + 1 < f.length; k += 2) {
            String[] snap = house.snapshots.get(i(f[k + 1]));
            String state = snap != null && snap[0].equals(f[k]) ? snap[1] : house.moodStates.get(f[k] + ":" + f[k + 1]);
            if (state != null) applyState(i(f[k]), state);
        }
    }

    private void roomOff(int roomId) {
        String r = house.lists.get(2).get(roomId);
        if (r == null) return;
        String[] f = r.split("[|]+");
        for (int k = 4; k < f.length; k++) {
            int id = i(f[k]);
            if (!House.isLight(house.productType(id))) continue;
            String[] now = stateOf(id).split("[|]+", -1);
            now[2] = "0";
            applyState(id, house.withNewControlId(String.join("|", now)));
        }
    }

    /** Runs the experience's entries (a mood, or 32000 + room for room off), each followed by its delay. */
    private void runExperience(int id) {
        String x = house.lists.get(5).get(id);
        if (x == null) return;
        String[] f = x.split("[|]+");
        long at = 0;
        for (int k = 7; k + 1 < f.length; k += 2) {
            final int entry = i(f[k]);
            timer.schedule(() -> {
                synchronized (house) {
                    if (entry > 32000) roomOff(entry - 32000);
                    else activateMood(entry);
                }
            }, at, TimeUnit.SECONDS);
            at += i(f[k + 1]);
        }
    }

    private String weather() {
        Calendar cal = Calendar.getInstance();
        String[] w = house.weather;
        StringBuilder sb = new StringBuilder("66|" + new SimpleDateFormat("HH:mm", Locale.US).format(cal.getTime())
                + "|" + new SimpleDateFormat("EEEE, MMMM d", Locale.US).format(cal.getTime())
                + "|" + w[0] + "|" + w[1] + "|" + w[2] + "|" + w[3] + "|" + w[4]);
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        for (int d = 0; d < 5; d++) {
            String[] fc = house.forecast.get(Math.min(d, house.forecast.size() - 1));
            sb.append('|').append(day.format(cal.getTime())).append('|').append(fc[0]).append('|').append(fc[1]).append('|').append(fc[2]);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return sb.toString();
    }

    private String productInfo(int id) {
        int type = id == house.mcId() ? 255 : house.productType(id);
        int module = House.isLight(type) ? 8 : House.isAudio(type) ? 3 : 1;
        String version = "1.0";
        for (String[] v : house.versions) if (i(v[0]) == module) version = v[1];
        return "69|" + id + "|" + type + "|" + version + "|" + version + "|PASS|" + house.wifiSsid
                + "|2437|72|" + (60 + id % 10) + "|" + (-40 - id % 20);
    }

    // ---- Connect (messages to id 16777226) ----

    private File connectFile(int databaseId) {
        return new File(dir, databaseId > 1000 ? databaseId + ".xml" : databaseId == 0 ? "action_groups.xml" : "ip_cameras.xml");
    }

    private List<File> connectFiles() {
        List<File> out = new ArrayList<>();
        File[] all = dir.listFiles();
        if (all != null) for (File f : all) {
            Matcher m = CONNECT_FILE.matcher(f.getName());
            if (m.matches() && (m.group(1) == null || i(m.group(1)) > 1000)) out.add(f);
        }
        out.sort(null);
        return out;
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + "(?:\\s[^>]*)?>\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private String connectHash() {
        List<String> lines = new ArrayList<>();
        for (File f : connectFiles()) lines.addAll(House.lines(read(f)));
        return House.md5OfLines(lines);
    }

    private void connectDatabase(Conn c, String[] f) {
        int id = i(f[1]);
        File file = connectFile(id);
        if (f.length >= 3) {
            try {
                byte[] xml = f[2].equals("0") ? new byte[0] : gunzip(Base64.getMimeDecoder().decode(f[2]));
                Files.write(file.toPath(), xml);
            } catch (IOException e) {
                log("upload of " + file.getName() + " failed: " + e.getMessage());
            }
            return;
        }
        String content = "0";
        if (file.exists()) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                    gz.write(Files.readAllBytes(file.toPath()));
                }
                content = Base64.getEncoder().encodeToString(bytes.toByteArray());
            } catch (IOException e) {
                log("reading " + file + ": " + e.getMessage());
            }
        }
        c.data(CONNECT_ID, "84|" + id + "|" + content);
        if (id > 1000) pushConnectState(id);
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    private String connectType(int id) {
        File f = connectFile(id);
        return f.exists() ? tag(read(f), "type") : "";
    }

    /** Garage door and security panel states as the Connect element reports them. */
    private void pushConnectState(int id) {
        String type = connectType(id);
        if (type.equals("garage")) {
            boolean open = house.garageOpen.getOrDefault(id, false);
            broadcast(CONNECT_ID, "82|1|" + id + "|2|DOOR-OPEN|" + (open ? 1 : 0));
        } else if (type.equals("security")) {
            String state = house.securityState.getOrDefault(id, "READY");
            broadcast(CONNECT_ID, "82|1|" + id + "|2|" + state + "-STATE|1");
        }
    }

    private void connectMessage(Conn c, String[] f) {
        int target = f.length > 2 ? i(f[2]) : 0;
        int kind = f.length > 3 ? i(f[3]) : 0;
        String[] data = f.length > 4 ? Arrays.copyOfRange(f, 4, f.length) : new String[0];
        switch (kind) {
            case 1:
                connectActions.computeIfAbsent(target, k -> new ArrayList<>()).add(String.join("|", data));
                connectAction(target, data);
                break;
            case 3: {
                StringBuilder sb = new StringBuilder("82|0|0|3|" + house.newConnect.size());
                for (String n : house.newConnect) sb.append('|').append(n);
                c.data(CONNECT_ID, sb.toString());
                c.data(CONNECT_ID, "46|82");
                break;
            }
            case 5: {
                // an uploaded element file: the module is configured now
                String id = data.length > 0 ? data[0] : "";
                house.newConnect.removeIf(n -> n.startsWith(id + "|"));
                if (!id.isEmpty()) pushConnectState(i(id));
                break;
            }
            case 6: {
                if (data.length == 0) break;
                File file = connectFile(i(data[0]));
                if (file.exists()) {
                    String xml = read(file);
                    String mac = tag(xml, "mac");
                    Matcher m = Pattern.compile("<transport\\s+type=\"([^\"]*)\"").matcher(xml);
                    if (!mac.isEmpty() && m.find()) house.newConnect.add(data[0] + "|" + mac + "|" + m.group(1));
                    file.delete();
                }
                new File(dir, data[0] + ".md5").delete();
                break;
            }
            case 7: {
                List<String> ids = new ArrayList<>();
                for (File file : connectFiles()) {
                    Matcher m = CONNECT_FILE.matcher(file.getName());
                    if (m.matches() && m.group(1) != null) ids.add(m.group(1) + "|" + tag(read(file), "type"));
                }
                c.data(CONNECT_ID, "82|0|0|7|" + ids.size() + (ids.isEmpty() ? "" : "|" + String.join("|", ids)));
                break;
            }
            case 10: {
                final int learnCount = house.lastIrCode.size() + learning.size() + 1;
                ScheduledFuture<?> old = learning.put(target, timer.schedule(() -> {
                    synchronized (house) {
                        learning.remove(target);
                        String code = "sendir,1:1," + (target % 100) + ",38000,1,69,343,171," + (21 + learnCount) + ",21,21,64,21,1520";
                        house.lastIrCode.put(target, code);
                        c.data(CONNECT_ID, "82|1|" + target + "|10|" + code);
                    }
                }, 1500, TimeUnit.MILLISECONDS));
                if (old != null) old.cancel(false);
                break;
            }
            case 11: {
                ScheduledFuture<?> old = learning.remove(target);
                if (old != null) old.cancel(false);
                break;
            }
            case 12: {
                StringBuilder sb = new StringBuilder("82|0|0|12|" + house.connectVersions.size());
                for (String v : house.connectVersions) sb.append('|').append(v);
                c.data(CONNECT_ID, sb.toString());
                break;
            }
            default: break; // 0 debug, 4 status text, 8 reload database: files are read when asked for
        }
    }

    private void connectAction(int id, String[] data) {
        if (data.length == 0) return;
        String action = data[0];
        String type = connectType(id);
        if (type.equals("garage")) {
            boolean open = house.garageOpen.getOrDefault(id, false);
            if (action.equals("TOGGLE-DOOR")) open = !open;
            else if (action.equals("KEYPAD0")) open = true;
            else if (action.equals("KEYPAD1")) open = false;
            // the door travels before its sensor reports the new state (setting garageTravelMs)
            final boolean reached = open;
            timer.schedule(() -> {
                synchronized (house) {
                    house.garageOpen.put(id, reached);
                    pushConnectState(id);
                }
            }, Long.parseLong(setting("garageTravelMs", "12000")), TimeUnit.MILLISECONDS);
        } else if (type.equals("security")) {
            security(id, action);
        } else if (type.equals("shades")) {
            String[] p = action.split("-", 2);
            if (p.length == 2) house.shadePosition.put(id + ":" + p[0], p[1]);
        } else if (type.equals("ir")) {
            Matcher m = Pattern.compile("<action>\\s*" + Pattern.quote(action) + "\\s*</action>\\s*<cmd>([^<]*)</cmd>").matcher(read(connectFile(id)));
            house.lastIrCode.put(id, m.find() ? m.group(1) : action);
        }
    }

    /** A keypad: the code disarms an armed panel and arms a ready one; functions 1/2 arm stay/away, 4 is panic. */
    private void security(int id, String action) {
        String state = house.securityState.getOrDefault(id, "READY");
        String code = house.securityCode.getOrDefault(id, house.pin.isEmpty() ? "1234" : house.pin);
        StringBuilder entry = house.keypadEntry.computeIfAbsent(id, k -> new StringBuilder());
        String next = state;
        if (action.matches("KEYPAD\\d")) {
            entry.append(action.charAt(6));
            if (entry.length() >= code.length()) {
                if (entry.toString().endsWith(code)) next = state.equals("READY") ? "AWAY" : "READY";
                entry.setLength(0);
            }
        } else if (action.startsWith("KEYPAD")) {
            entry.setLength(0);
        } else if (action.equals("FUNCTION-1") || action.equals("ARM-STAY")) {
            if (state.equals("READY")) next = "STAY";
        } else if (action.equals("FUNCTION-2") || action.equals("ARM-AWAY")) {
            if (state.equals("READY")) next = "AWAY";
        } else if (action.equals("FUNCTION-4") || action.equals("EMERGENCY")) {
            next = "ALARM";
        } else if (action.equals("TEST-DISARM")) {
            next = "READY";
        }
        if (!next.equals(state)) {
            house.securityState.put(id, next);
            if (state.equals("ALARM")) broadcast(CONNECT_ID, "82|1|" + id + "|2|ALARM-OCCURRED|1");
            pushConnectState(id);
        }
    }
}
