// Stand-in for an ONVIF IP camera on 127.0.0.1: answers WS-Discovery probes on UDP, the ONVIF SOAP 1.2 requests
// the app sends (device service: GetServices, GetCapabilities; media service: GetProfiles, GetStreamUri) over
// HTTP from its own profile table, checks the WS-Security UsernameToken digest against its own credentials,
// and accepts RTSP connections on the stream addresses it hands out (answering OPTIONS).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CameraStandIn {
    public static final UUID DEFAULT_UUID = UUID.fromString("6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b17");
    public static final int DEFAULT_HTTP_PORT = 18080;
    public static final int DEFAULT_RTSP_PORT = 18554;
    public static final int DEFAULT_DISCOVERY_PORT = 3702;
    public static final String DEVICE_PATH = "/onvif/device_service";
    public static final String MEDIA_PATH = "/onvif/media_service";

    private static final String DEVICE_NS = "http://www.onvif.org/ver10/device/wsdl";
    private static final String MEDIA_NS = "http://www.onvif.org/ver10/media/wsdl";
    /** Profiles: token, name, stream path, width, height. The first is the main stream. */
    private static final String[][] PROFILES = {
            {"profile_main", "MainStream", "/live/main", "1920", "1080"},
            {"profile_sub", "SubStream", "/live/sub", "640", "360"},
    };

    private final UUID uuid;
    private final String username;
    private final String password;
    private final int[] wantedPorts;
    private HttpServer http;
    private ServerSocket rtsp;
    private DatagramSocket discovery;
    private final List<Socket> streams = new ArrayList<>();

    /** admin / 1234, DEFAULT_UUID, the default ports. */
    public CameraStandIn() {
        this(DEFAULT_UUID, "admin", "1234", DEFAULT_HTTP_PORT, DEFAULT_RTSP_PORT, DEFAULT_DISCOVERY_PORT);
    }

    /** A port of 0 takes any free port (see the getters once started). */
    public CameraStandIn(UUID uuid, String username, String password, int httpPort, int rtspPort, int discoveryPort) {
        this.uuid = uuid;
        this.username = username;
        this.password = password;
        this.wantedPorts = new int[]{httpPort, rtspPort, discoveryPort};
    }

    public synchronized void start() throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, wantedPorts[0]), 0);
        http.createContext("/", this::handleSoap);
        http.start();
        rtsp = new ServerSocket(wantedPorts[1], 50, lo);
        discovery = new DatagramSocket(new InetSocketAddress(lo, wantedPorts[2]));
        ServerSocket server = rtsp;
        DatagramSocket udp = discovery;
        startThread(() -> acceptStreams(server));
        startThread(() -> answerProbes(udp));
    }

    /** Closes every listener and every open stream connection. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        closeQuietly(rtsp);
        rtsp = null;
        if (discovery != null) {
            discovery.close();
            discovery = null;
        }
        synchronized (streams) {
            for (Socket s : streams) {
                closeQuietly(s);
            }
            streams.clear();
        }
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getRtspPort() {
        return rtsp.getLocalPort();
    }

    public int getDiscoveryPort() {
        return discovery.getLocalPort();
    }

    public String getDeviceServiceUrl() {
        return "http://127.0.0.1:" + getHttpPort() + DEVICE_PATH;
    }

    public String getMediaServiceUrl() {
        return "http://127.0.0.1:" + getHttpPort() + MEDIA_PATH;
    }

    /** The main profile's stream address, without user info. */
    public String getStreamUri() {
        return streamUri(PROFILES[0]);
    }

    private String streamUri(String[] profile) {
        return "rtsp://127.0.0.1:" + getRtspPort() + profile[2];
    }

    // ---- ONVIF over HTTP ----

    private void handleSoap(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> req = readRequest(readAll(ex.getRequestBody()));
            String op = req.get("op");
            boolean device = "GetServices".equals(op) || "GetCapabilities".equals(op);
            boolean media = "GetProfiles".equals(op) || "GetStreamUri".equals(op);
            String path = ex.getRequestURI().getPath();
            if (!(device && DEVICE_PATH.equals(path)) && !(media && MEDIA_PATH.equals(path))) {
                status = 400;
                body = fault("s:Sender", "ter:ActionNotSupported", op + " is not served at " + path);
            } else if (!authorized(req, device)) {
                status = 400;
                body = fault("s:Sender", "ter:NotAuthorized", "Sender not Authorized");
            } else if ("GetServices".equals(op)) {
                // The IncludeCapability flag of the request is not read, and the reply always
                // lists just the device and media services.
                body = "<tds:GetServicesResponse>" + service(DEVICE_NS, getDeviceServiceUrl())
                        + service(MEDIA_NS, getMediaServiceUrl()) + "</tds:GetServicesResponse>";
            } else if ("GetCapabilities".equals(op)) {
                // The Category asked for is not read; the reply always holds only the Device and
                // Media parts, where a camera may also report Analytics, Events, Imaging or PTZ.
                body = "<tds:GetCapabilitiesResponse><tds:Capabilities>"
                        + "<tt:Device><tt:XAddr>" + getDeviceServiceUrl() + "</tt:XAddr></tt:Device>"
                        + "<tt:Media><tt:XAddr>" + getMediaServiceUrl() + "</tt:XAddr><tt:StreamingCapabilities>"
                        + "<tt:RTPMulticast>false</tt:RTPMulticast><tt:RTP_TCP>true</tt:RTP_TCP>"
                        + "<tt:RTP_RTSP_TCP>true</tt:RTP_RTSP_TCP></tt:StreamingCapabilities></tt:Media>"
                        + "</tds:Capabilities></tds:GetCapabilitiesResponse>";
            } else if ("GetProfiles".equals(op)) {
                StringBuilder sb = new StringBuilder("<trt:GetProfilesResponse>");
                for (String[] p : PROFILES) {
                    sb.append("<trt:Profiles token=\"").append(p[0]).append("\" fixed=\"true\">")
                            .append("<tt:Name>").append(p[1]).append("</tt:Name>")
                            .append("<tt:VideoSourceConfiguration token=\"vsc_1\"><tt:Name>VideoSource</tt:Name>")
                            .append("<tt:UseCount>2</tt:UseCount><tt:SourceToken>video_source_1</tt:SourceToken>")
                            .append("<tt:Bounds x=\"0\" y=\"0\" width=\"1920\" height=\"1080\"/></tt:VideoSourceConfiguration>")
                            .append("<tt:VideoEncoderConfiguration token=\"vec_").append(p[0]).append("\">")
                            .append("<tt:Name>").append(p[1]).append("Encoder</tt:Name><tt:UseCount>1</tt:UseCount>")
                            .append("<tt:Encoding>H264</tt:Encoding><tt:Resolution><tt:Width>").append(p[3])
                            .append("</tt:Width><tt:Height>").append(p[4]).append("</tt:Height></tt:Resolution>")
                            .append("</tt:VideoEncoderConfiguration></trt:Profiles>");
                }
                body = sb.append("</trt:GetProfilesResponse>").toString();
            } else {
                // The StreamSetup of the request (stream type and transport) is not read, so each
                // profile always gets the same single RTSP address.
                String[] profile = profile(req.get("ProfileToken"));
                if (profile == null) {
                    status = 400;
                    body = fault("s:Sender", "ter:InvalidArgVal", "No such profile: " + req.get("ProfileToken"));
                } else {
                    body = "<trt:GetStreamUriResponse><trt:MediaUri><tt:Uri>" + streamUri(profile) + "</tt:Uri>"
                            + "<tt:InvalidAfterConnect>false</tt:InvalidAfterConnect>"
                            + "<tt:InvalidAfterReboot>false</tt:InvalidAfterReboot><tt:Timeout>PT0S</tt:Timeout>"
                            + "</trt:MediaUri></trt:GetStreamUriResponse>";
                }
            }
        } catch (Exception e) {
            status = 400;
            body = fault("s:Sender", "ter:WellFormed", "Bad request: " + e.getMessage());
        }
        byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><s:Envelope"
                + " xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:tds=\"" + DEVICE_NS + "\""
                + " xmlns:trt=\"" + MEDIA_NS + "\" xmlns:tt=\"http://www.onvif.org/ver10/schema\""
                + " xmlns:ter=\"http://www.onvif.org/ver10/error\"><s:Body>" + body + "</s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /**
     * The first element of the body as "op", and the text of the request's leaf elements by local name
     * (Username, Password, Nonce, Created, ProfileToken, ...).
     */
    private static Map<String, String> readRequest(byte[] xml) throws Exception {
        Map<String, String> req = new HashMap<>();
        KXmlParser p = new KXmlParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(new ByteArrayInputStream(xml), null);
        boolean inBody = false;
        String element = null;
        for (int t = p.next(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
            if (t == XmlPullParser.START_TAG) {
                element = p.getName();
                if (inBody && !req.containsKey("op")) {
                    req.put("op", element);
                }
                inBody |= "Body".equals(element);
            } else if (t == XmlPullParser.TEXT && element != null && !p.isWhitespace()) {
                req.put(element, p.getText().trim());
            } else if (t == XmlPullParser.END_TAG) {
                element = null;
            }
        }
        return req;
    }

    /**
     * Requests without a UsernameToken are let through only for the device service's GetServices and
     * GetCapabilities; a token must carry the right user and PasswordDigest = Base64(SHA-1(nonce + created +
     * password)).
     */
    private boolean authorized(Map<String, String> req, boolean preAuthAllowed) throws Exception {
        if (!req.containsKey("Username") && !req.containsKey("Password")) {
            return preAuthAllowed;
        }
        // The Created time is not compared with the clock and a nonce may be sent again; only the
        // user name and the digest decide. A WS-Security UsernameToken check on a camera can also
        // reject stale or repeated tokens.
        if (!username.equals(req.get("Username")) || req.get("Nonce") == null || req.get("Created") == null) {
            return false;
        }
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(Base64.getDecoder().decode(req.get("Nonce")));
        sha1.update(req.get("Created").getBytes(StandardCharsets.UTF_8));
        sha1.update(password.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sha1.digest()).equals(req.get("Password"));
    }

    private static String service(String ns, String xaddr) {
        return "<tds:Service><tds:Namespace>" + ns + "</tds:Namespace><tds:XAddr>" + xaddr + "</tds:XAddr>"
                + "<tds:Version><tt:Major>2</tt:Major><tt:Minor>60</tt:Minor></tds:Version></tds:Service>";
    }

    private static String fault(String code, String subcode, String reason) {
        return "<s:Fault><s:Code><s:Value>" + code + "</s:Value><s:Subcode><s:Value>" + subcode
                + "</s:Value></s:Subcode></s:Code><s:Reason><s:Text xml:lang=\"en\">"
                + reason.replace("&", "&amp;").replace("<", "&lt;") + "</s:Text></s:Reason></s:Fault>";
    }

    private static String[] profile(String token) {
        for (String[] p : PROFILES) {
            if (p[0].equals(token)) {
                return p;
            }
        }
        return null;
    }

    // ---- WS-Discovery over UDP ----

    private void answerProbes(DatagramSocket udp) {
        byte[] buf = new byte[65535];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                udp.receive(packet);
                byte[] xml = new byte[packet.getLength()];
                System.arraycopy(packet.getData(), 0, xml, 0, xml.length);
                Map<String, String> probe = readRequest(xml);
                String types = probe.get("Types");
                if (!"Probe".equals(probe.get("op"))
                        || (types != null && !types.contains("NetworkVideoTransmitter"))) {
                    continue;
                }
                byte[] reply = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                        + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
                        + " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
                        + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
                        + " xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\"><s:Header>"
                        + "<a:MessageID>urn:uuid:" + UUID.randomUUID() + "</a:MessageID>"
                        + "<a:RelatesTo>" + probe.get("MessageID") + "</a:RelatesTo>"
                        + "<a:To>http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous</a:To>"
                        + "<a:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/ProbeMatches</a:Action>"
                        + "</s:Header><s:Body><d:ProbeMatches><d:ProbeMatch>"
                        + "<a:EndpointReference><a:Address>urn:uuid:" + uuid + "</a:Address></a:EndpointReference>"
                        + "<d:Types>dn:NetworkVideoTransmitter</d:Types>"
                        + "<d:Scopes>onvif://www.onvif.org/type/video_encoder onvif://www.onvif.org/name/CameraStandIn</d:Scopes>"
                        + "<d:XAddrs>" + getDeviceServiceUrl() + "</d:XAddrs><d:MetadataVersion>1</d:MetadataVersion>"
                        + "</d:ProbeMatch></d:ProbeMatches></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // a closed socket ends the loop; a malformed probe is ignored
            }
        }
    }

    // ---- RTSP ----

    private void acceptStreams(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                synchronized (streams) {
                    streams.add(s);
                }
                startThread(() -> serveStream(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Answers each RTSP request on the connection until the client or stop() closes it. */
    private void serveStream(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = socket.getOutputStream();
            String requestLine;
            while ((requestLine = in.readLine()) != null) {
                if (requestLine.isEmpty()) {
                    continue;
                }
                String cseq = "0";
                for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                    if (h.toLowerCase().startsWith("cseq:")) {
                        cseq = h.substring(5).trim();
                    }
                }
                String[] parts = requestLine.split(" ");
                String status;
                if (parts.length != 3 || !parts[2].startsWith("RTSP/")) {
                    status = "400 Bad Request";
                } else if (!"*".equals(parts[1]) && !hasStream(parts[1])) {
                    status = "404 Stream Not Found";
                } else if ("OPTIONS".equals(parts[0])) {
                    // Only OPTIONS is answered with 200. An RTSP server on a camera also serves
                    // DESCRIBE, SETUP, PLAY and TEARDOWN, so no SDP and no media ever come over
                    // this connection.
                    status = "200 OK\r\nPublic: OPTIONS";
                } else {
                    status = "405 Method Not Allowed\r\nAllow: OPTIONS";
                }
                out.write(("RTSP/1.0 " + status + "\r\nCSeq: " + cseq + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            synchronized (streams) {
                streams.remove(s);
            }
        }
    }

    /** Whether the request URL (with or without user info) names one of the profiles' stream paths. */
    private boolean hasStream(String url) {
        try {
            java.net.URI uri = new java.net.URI(url);
            // Only the port and the path are compared. The host is not checked, and user info in
            // the address is not compared with the credentials.
            return uri.getPort() == getRtspPort() && profileByPath(uri.getPath()) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static String[] profileByPath(String path) {
        for (String[] p : PROFILES) {
            if (p[2].equals(path)) {
                return p;
            }
        }
        return null;
    }

    private static void startThread(Runnable r) {
        Thread t = new Thread(r, "CameraStandIn");
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
