package com.cyverel.jbas;

import com.cyverel.jbas.networking.iface.IBASMessageListener;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASPinQuery;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.tiopro.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * BASPacketManager against a bare controller on 127.0.0.2:5210 written here from the protocol: the
 * association, the ping, acks both ways, packets split across reads, and the end of list after a
 * definition. (Robolectric only because TCPConnection logs through android.util.Log.) The manager has no
 * stop and reconnects for the life of the JVM, so it is kept off 127.0.0.1, where the stand-ins of later
 * tests listen.
 */
@RunWith(AppTestRunner.class)
public class BASPacketManagerTest {
    private static final int MC = 10597059;
    private static final int APP = 1087661899;
    private static final String HOST = "127.0.0.2";

    private ServerSocket server;
    private Socket peer;
    private final StringBuffer wire = new StringBuffer();
    private final BlockingQueue<BASPacket> received = new LinkedBlockingQueue<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();

    private final IBASMessageListener listener = new IBASMessageListener() {
        @Override
        public void onBASMessageReceived(BASPacket packet) {
            received.add(packet);
        }

        @Override
        public void onSystemDiscovered(ServerInfo serverInfo) {
            events.add(serverInfo);
        }

        @Override
        public void onInitialBasConnection(BasConnectionMessage message) {
            events.add(message);
        }

        @Override
        public void onBASAcknowledgement(BASPacket packet) {
            events.add("ack " + packet.getSequenceNumber());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(5210, 5, InetAddress.getByName(HOST));
        server.setSoTimeout(10000);
    }

    @After
    public void tearDown() throws Exception {
        if (peer != null) peer.close();
        server.close();
    }

    /** The manager connects, and the controller answers its association request. */
    private BASPacketManager associate() throws Exception {
        BASPacketManager manager = new BASPacketManager(APP, listener, new ServerInfo(HOST, 0));
        peer = server.accept();
        Thread reader = new Thread(() -> {
            try (Reader in = new InputStreamReader(peer.getInputStream(), StandardCharsets.US_ASCII)) {
                int c;
                while ((c = in.read()) != -1) wire.append((char) c);
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();

        awaitOnWire("the association request from the app (10 = this app)", "1\\|0\\|2\\|\\d+\\|0\\|" + APP + "\\|0\\|10");
        write("2|0|13|0|0|" + MC + "|" + APP + "|" + HOST + "|255");
        return manager;
    }

    /**
     * One manager (it cannot be stopped, so a second one in this JVM could meet the first); when the
     * controller closes the connection, it connects again.
     */
    @Test
    public void associatesThenAcksAndHandsOverWholePacketsAndEndsADefinitionList() throws Exception {
        BASPacketManager manager = associate();
        await("the connection to be reported", () -> events.contains(BasConnectionMessage.CONNECTED));
        assertEquals(MC, ((ServerInfo) events.get(0)).mcId);
        assertEquals(MC, manager.getBasServerId());
        awaitOnWire("the select", "3\\|0\\|2\\|\\d+\\|0\\|" + APP + "\\|" + MC + "\\|10");
        awaitOnWire("the extended-data ping", "6\\|0\\|0\\|\\d+\\|0\\|" + APP + "\\|" + MC + "\\|0\\|");
        assertTrue(received.isEmpty());

        // a packet split across two reads, the next one and an ack in the same read
        String room = "6|0|13|20|0|" + MC + "|" + APP + "|5|2|1|Den|1|101";
        String pin = "4|0|4|21|0|" + MC + "|" + APP + "|87|0";
        write(room.substring(0, 17));
        Thread.sleep(300);
        write(room.substring(17) + pin + "4|1|0|5|5|" + MC + "|" + APP + "|");

        BASPacket first = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals("Den", ((BASRoomData) first.getAppData()).getName());
        BASPacket second = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(second);
        assertEquals(false, ((BASPinQuery) second.getAppData()).enabled);
        // the controller's ack goes to the acknowledgement listener only
        await("the controller's ack", () -> events.contains("ack 5"));
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        // each received packet is acked with its sequence number, ids swapped
        awaitOnWire("the ack of the room", "6\\|1\\|0\\|20\\|20\\|" + APP + "\\|" + MC + "\\|0\\|");
        awaitOnWire("the ack of the PIN answer", "4\\|1\\|0\\|21\\|21\\|" + APP + "\\|" + MC + "\\|");

        BASRoomData den = new BASRoomData();
        den.setRoomID(5);
        den.setName("Den");
        den.setNumberofElements(0);
        manager.sendMessage(new BASPacket(den, APP, MC));
        awaitOnWire("the room definition followed by its end of list",
                "4\\|0\\|9\\|\\d+\\|0\\|" + APP + "\\|" + MC + "\\|2\\|5\\|Den\\|0"
                        + "4\\|0\\|4\\|\\d+\\|0\\|" + APP + "\\|" + MC + "\\|46\\|2");

        // within the accept timeout (10 s), well before the manager's 30 s silence limit
        peer.close();
        peer = server.accept();
        assertTrue(peer.isConnected());
    }

    private void write(String text) throws Exception {
        OutputStream out = peer.getOutputStream();
        out.write(text.getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }

    private void awaitOnWire(String what, String regex) throws InterruptedException {
        Pattern p = Pattern.compile(regex);
        try {
            await(what, () -> p.matcher(wire.toString()).find());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " in " + wire);
        }
    }

    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }
}
