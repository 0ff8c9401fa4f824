// Stand-in for the controller device: the house it stores and the state the app changes,
// read from a plain data file (stubs/house.txt). Used by ControllerStandIn.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class House {
    /** Definition list types the controller keeps, keyed by the record's id field. */
    static final int[] LIST_TYPES = {1, 2, 56, 4, 5, 3, 20, 19, 21};

    final Map<Integer, TreeMap<Integer, String>> lists = new HashMap<>();
    final Map<Integer, String> audioInfo = new HashMap<>();
    /** Current control payload (17, 16 or 18) per element. */
    final Map<Integer, String> current = new HashMap<>();
    /** Control id to {element id, payload}: every state the controller has been in. */
    final Map<Integer, String[]> snapshots = new HashMap<>();
    /** States a saved mood captured under control ids the controller had not handed out. */
    final Map<String, String> moodStates = new HashMap<>();
    final Map<Integer, Integer> newElements = new TreeMap<>();
    final List<String> newConnect = new ArrayList<>();
    final List<String[]> versions = new ArrayList<>();
    final List<String> connectVersions = new ArrayList<>();
    final List<String[]> forecast = new ArrayList<>();
    final Map<Integer, String> securityCode = new HashMap<>();
    final Map<Integer, String> securityState = new HashMap<>();
    final Map<Integer, StringBuilder> keypadEntry = new HashMap<>();
    final Map<Integer, Boolean> garageOpen = new HashMap<>();
    final Map<String, String> shadePosition = new HashMap<>();
    final Map<Integer, String> lastIrCode = new HashMap<>();
    final Map<Integer, Integer> beacon = new HashMap<>();
    final Map<Integer, String> debugModes = new TreeMap<>();
    final Map<String, String> files = new LinkedHashMap<>();
    String[] weather = {"clear-day", "UTC", "60", "07:00", "17:00"};
    String wifiSsid = "", wifiPass = "";
    String pin = "";
    int nextControlId = 1;

    House(File houseFile, String system) throws IOException {
        for (int t : LIST_TYPES) lists.put(t, new TreeMap<>());
        List<String> lines = Files.readAllLines(houseFile.toPath(), StandardCharsets.UTF_8);
        boolean mine = false;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] kv = line.split("\\s+", 2);
            if (kv[0].equals("system")) { mine = kv.length > 1 && kv[1].equals(system); continue; }
            if (kv[0].equals("file")) {
                StringBuilder sb = new StringBuilder();
                while (!lines.get(++i).trim().equals("end")) sb.append(lines.get(i)).append('\n');
                if (mine) files.put(kv[1], sb.toString());
                continue;
            }
            if (mine) apply(kv[0], kv.length > 1 ? kv[1] : "", line);
        }
        if (system() == null) throw new IOException("no system '" + system + "' in " + houseFile);
    }

    private void apply(String key, String value, String line) {
        String[] f = value.split("\\|");
        switch (key) {
            case "control": { String[] p = value.split("\\s+", 2); setState(Integer.parseInt(p[0]), p[1]); break; }
            case "snapshot": { String[] p = value.split("\\s+", 2); remember(Integer.parseInt(p[0]), p[1]); break; }
            case "new": newElements.put(Integer.parseInt(f[0]), Integer.parseInt(f[1])); break;
            case "newconnect": newConnect.add(value); break;
            case "version": versions.add(f); break;
            case "connectversion": connectVersions.add(value); break;
            case "weather": weather = f; break;
            case "forecast": forecast.add(f); break;
            case "wifi": wifiSsid = f[0]; wifiPass = f[1]; break;
            case "pin": pin = value; break;
            case "security": { String[] p = value.split("\\s+");
                securityCode.put(Integer.parseInt(p[0]), p[1]); securityState.put(Integer.parseInt(p[0]), p[2]); break; }
            case "garage": { String[] p = value.split("\\s+");
                garageOpen.put(Integer.parseInt(p[0]), p[1].equals("open")); break; }
            default: store(line); break;
        }
    }

    /** Stores a definition record "code|id|..." (or an audio element information record). */
    void store(String record) {
        String[] f = record.split("[|]+");
        int code = Integer.parseInt(f[0]);
        if (code == 67) { audioInfo.put(Integer.parseInt(f[1]), record); return; }
        TreeMap<Integer, String> list = lists.get(code);
        if (list == null) throw new IllegalArgumentException("not a definition record: " + record);
        list.put(code == 1 ? 0 : Integer.parseInt(f[1]), record);
    }

    String system() { return lists.get(1).get(0); }

    String[] systemFields() { return system().split("[|]+"); }

    /** The controller's element id: the low 24 bits of its MAC, as the client computes it. */
    int mcId() { return Integer.parseInt(systemFields()[2].replaceAll("[:-]", "").substring(6), 16); }

    String systemName() { return systemFields()[3]; }

    int nextId(int code) {
        TreeMap<Integer, String> list = lists.get(code);
        return list.isEmpty() ? 1 : Math.max(1, list.lastKey() + 1);
    }

    int productType(int elementId) {
        String e = lists.get(3).get(elementId);
        if (e != null) return Integer.parseInt(e.split("[|]+")[2]);
        Integer n = newElements.get(elementId);
        return n == null ? -1 : n;
    }

    static boolean isLight(int type) { return type == 4 || type == 5 || (type >= 12 && type <= 13) || (type >= 17 && type <= 22); }

    static boolean isSwitch(int type) { return type == 5 || type == 13 || type == 18 || type == 20 || type == 22; }

    static boolean isAudio(int type) { return type == 1 || type == 3; }

    static boolean isThermostat(int type) { return type == 15 || type == 16; }

    /** Records a state under its control id (field 1) and makes it the element's current one. */
    void setState(int elementId, String payload) {
        current.put(elementId, payload);
        remember(elementId, payload);
    }

    void remember(int elementId, String payload) {
        int ctrl = Integer.parseInt(payload.split("[|]+")[1]);
        snapshots.put(ctrl, new String[]{String.valueOf(elementId), payload});
        nextControlId = Math.max(nextControlId, ctrl + 1);
    }

    /** Replaces the control id field of a control payload with a fresh one. */
    String withNewControlId(String payload) {
        String[] f = payload.split("[|]+", -1);
        f[1] = String.valueOf(nextControlId++);
        return String.join("|", f);
    }

    /** A default state for an element that has none yet. */
    String defaultState(int elementId) {
        int type = productType(elementId);
        if (isLight(type)) return "17|0|0|50";
        if (isAudio(type)) return "16|0|30|0|none";
        if (isThermostat(type)) return "18|0|70.0|74.0|68.0|0|3|0|70.0|40|0";
        return null;
    }

    /** Lines of the list records sorted and joined with "\n" plus a final "\n", MD5 in hex. */
    static String md5OfLines(List<String> lines) {
        List<String> sorted = new ArrayList<>(lines);
        Collections.sort(sorted);
        StringBuilder sb = new StringBuilder();
        for (String s : sorted) sb.append(s).append('\n');
        if (sorted.isEmpty()) sb.append('\n');
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(Character.forDigit((b & 0xf0) >> 4, 16)).append(Character.forDigit(b & 0x0f, 16));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The records of a definition list as the controller sends them. */
    List<String> records(int code) {
        List<String> out = new ArrayList<>(lists.get(code).values());
        // The element list also carries the controller itself (product type 0, TIO_MC_BROKEN).
        if (code == 3) out.add("3|" + mcId() + "|0|" + systemName());
        return out;
    }

    /** Lines of a text as commons-io readLines splits them. */
    static List<String> lines(String text) {
        List<String> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new StringReader(text))) {
            for (String l; (l = r.readLine()) != null; ) out.add(l);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
