/*
 * Sends one WS-Discovery probe for network video transmitters, collects the UDP answers that
 * arrive within three seconds, and turns each ProbeMatch into an OnvifDevice for the callback. A
 * fresh message id ties the answers to this probe: discoverOnvifDevices puts it in the probe, and
 * readProbeMatches drops any answer whose RelatesTo names another id. toDevice builds each device
 * from the endpoint address and XAddrs collected for one ProbeMatch. Everything runs on the
 * caller's thread, and socket or parse errors are logged, not thrown.
 */
package com.cyverel.onvif;

import org.kxml2.io.KXmlParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Finds ONVIF cameras with a WS-Discovery probe over UDP. The probe goes to the WS-Discovery
 * multicast group unless the system properties onvif.discovery.address / onvif.discovery.port name
 * another address (runs and tests use 127.0.0.1).
 */
public class DeviceDiscovery {
    private final static Logger LOG = LoggerFactory.getLogger(DeviceDiscovery.class.getSimpleName());

    /**
     * These are read as system properties on each call, so they can be set at any time before
     * discovery starts.
     */
    public static final String ADDRESS_PROPERTY = "onvif.discovery.address";
    public static final String PORT_PROPERTY = "onvif.discovery.port";
    private static final String MULTICAST_ADDRESS = "239.255.255.250";
    private static final int PORT = 3702;
    /** How long answers are awaited after the probe is sent. */
    private static final int TIMEOUT_MS = 3000;

    private static final String PROBE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\""
            + " xmlns:a=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\""
            + " xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\""
            + " xmlns:dn=\"http://www.onvif.org/ver10/network/wsdl\">"
            + "<s:Header>"
            + "<a:Action s:mustUnderstand=\"1\">http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</a:Action>"
            + "<a:MessageID>%s</a:MessageID>"
            + "<a:ReplyTo><a:Address>http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous</a:Address></a:ReplyTo>"
            + "<a:To s:mustUnderstand=\"1\">urn:schemas-xmlsoap-org:ws:2005:04:discovery</a:To>"
            + "</s:Header>"
            + "<s:Body><d:Probe><d:Types>dn:NetworkVideoTransmitter</d:Types></d:Probe></s:Body>"
            + "</s:Envelope>";

    /**
     * Sends one probe and blocks until answers stop coming, calling back on this thread with an
     * OnvifDevice for each match (device service address and uuid).
     */
    public static void discoverOnvifDevices(DeviceDiscoveredCallback callback) {
        // A new random id for each call, so answers to an earlier probe or to another client's
        // probe are not taken for ours.
        String messageId = "urn:uuid:" + UUID.randomUUID();
        byte[] probe = String.format(PROBE, messageId).getBytes(StandardCharsets.UTF_8);

        // The socket binds to a free local port and waits for answers on that same socket;
        // try-with-resources closes it when the wait ends.
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress address = InetAddress.getByName(System.getProperty(ADDRESS_PROPERTY, MULTICAST_ADDRESS));
            // Integer.getInteger gives PORT when the property is unset or is not a number.
            socket.send(new DatagramPacket(probe, probe.length, address, Integer.getInteger(PORT_PROPERTY, PORT)));

            // One deadline covers the whole wait; each receive gets only the time that is left.
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            byte[] buf = new byte[65535];
            for (long left = TIMEOUT_MS; left > 0; left = end - System.currentTimeMillis()) {
                // A new packet each round restores the full buffer length, since receive shrinks a
                // packet's length to that of the datagram it got.
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                // left is above zero here, because zero would mean wait forever to setSoTimeout;
                // it is at most TIMEOUT_MS, so the int cast holds.
                socket.setSoTimeout((int) left);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                // The answer is parsed fully before the next receive reuses buf.
                readProbeMatches(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()), messageId, callback);
            }
        } catch (IOException e) {
            LOG.error("discoverOnvifDevices: {}", e.toString());
        }
    }

    /**
     * Reads the ProbeMatch entries of one answer to our probe; answers to other messages and
     * matches without a usable address are skipped.
     */
    private static void readProbeMatches(ByteArrayInputStream in, String messageId, DeviceDiscoveredCallback callback) {
        try {
            KXmlParser p = new KXmlParser();
            // With namespaces on, getName gives the local name, so Address and XAddrs match
            // whatever prefix the answer uses.
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(in, null);
            String endpoint = null;
            String xaddrs = null;
            for (int t = p.next(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
                if (t == XmlPullParser.START_TAG) {
                    // RelatesTo sits in the header, before any ProbeMatch, so a foreign answer is
                    // dropped before any callback; an answer with no RelatesTo is still read.
                    if ("RelatesTo".equals(p.getName()) && !messageId.equals(p.nextText().trim())) {
                        return;
                    } else if ("Address".equals(p.getName())) {
                        endpoint = p.nextText().trim();
                    } else if ("XAddrs".equals(p.getName())) {
                        xaddrs = p.nextText().trim();
                    }
                } else if (t == XmlPullParser.END_TAG && "ProbeMatch".equals(p.getName())) {
                    // Each closing ProbeMatch tag reports what was gathered since the previous
                    // one; the reset below keeps one match's values out of the next.
                    OnvifDevice device = toDevice(endpoint, xaddrs);
                    if (device != null) {
                        callback.onDeviceDiscovered(device);
                    }
                    endpoint = null;
                    xaddrs = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            LOG.error("readProbeMatches: {}", e.toString());
        }
    }

    /**
     * The first well-formed address of XAddrs becomes the device service address; the uuid comes
     * from the endpoint address (urn:uuid:...).
     */
    private static OnvifDevice toDevice(String endpoint, String xaddrs) {
        if (xaddrs == null) {
            return null;
        }
        UUID uuid = null;
        try {
            // Takes the text after the last colon, so urn:uuid:<id> gives <id>; a missing endpoint
            // or a malformed id lands in the catch and leaves uuid null.
            uuid = UUID.fromString(endpoint.substring(endpoint.lastIndexOf(':') + 1));
        } catch (RuntimeException e) {
            LOG.warn("toDevice: no uuid in {}", endpoint);
        }
        // XAddrs is a whitespace-separated list, and the first entry that parses as a URL wins; an
        // empty list splits into one empty entry, which fails, so the result is null.
        for (String xaddr : xaddrs.split("\\s+")) {
            try {
                return new OnvifDevice(new URL(xaddr), uuid);
            } catch (MalformedURLException e) {
                LOG.warn("toDevice: {}", e.getMessage());
            }
        }
        return null;
    }

    public interface DeviceDiscoveredCallback {
        void onDeviceDiscovered(OnvifDevice device);
    }
}
