package com.cyverel.jbas;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.networking.TCPConnection;
import com.cyverel.jbas.networking.iface.IBASMessageListener;
import com.cyverel.jbas.networking.iface.IConnection;
import com.cyverel.jbas.networking.iface.IReceiveListener;
import com.cyverel.jbas.networking.iface.ITcpListener;
import com.cyverel.jbas.packet.BASAssociationReplyPacket;
import com.cyverel.jbas.packet.BASAssociationRequestPacket;
import com.cyverel.jbas.packet.BASAssociationSelectPacket;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASEndOfList;
import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.jbas.types.BASMessageType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.model.MacAddress;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the connection to the MC: opens the TCP connection (local network), associates, acks what
 * it receives, keeps the link alive with the extended data ping, splits the received text into
 * packets and hands them to the {@link IBASMessageListener} on one processing thread.
 * <p>
 * In remote mode there is no TCP connection; the remote gateway feeds {@link #onReceive} and
 * reports through {@link #connectCallback}.
 */
class BASPacketManager {

    private static final Logger LOG = LoggerFactory.getLogger(BASPacketManager.class.getSimpleName());
    /**
     * The extended data ping goes out this often while connected.
     */
    private static final long HEARTBEAT_PERIOD_MS = 10000;
    /**
     * With nothing received for this long, the connection is taken as lost.
     */
    private static final long SILENCE_LIMIT_MS = 3 * HEARTBEAT_PERIOD_MS;
    private static final long RECONNECT_DELAY_MS = 1000;

    private final int deviceId;
    private final IBASMessageListener listener;
    private final ServerInfo server;
    private final ToastHelper toastHelper;
    private final BlockingQueue<Received> inbox = new LinkedBlockingQueue<>();
    private final AtomicInteger sequence = new AtomicInteger(0);
    private final Timer timer = new Timer("BASPacketManager", true);

    private volatile IConnection connection;
    /**
     * Bumped on each new connection, so late events from a dropped one are ignored.
     */
    private volatile int generation;
    private volatile int basServerId;
    private volatile boolean associatedOnce;
    /**
     * True while the current TCP connection is open.
     */
    private volatile boolean linkUp;
    private volatile long lastReceivedAt;
    private volatile BASClient.ReconnectCallback reconnectCallback;

    /**
     * Receives packet text from the TCP connection or the remote gateway.
     */
    final IReceiveListener onReceive = new IReceiveListener() {
        @Override
        public void onPacket(String packet, boolean shouldAcknowledge) {
            lastReceivedAt = System.currentTimeMillis();
            inbox.add(new Received(packet, shouldAcknowledge));
        }
    };

    /**
     * Remote gateway connection events.
     */
    final AwsIotGateway.ConnectionCallback connectCallback = new AwsIotGateway.ConnectionCallback() {
        @Override
        public void onConnectAndListen() {
            LOG.info("connectCallback#onConnectAndListen");
            boolean first = !associatedOnce;
            associatedOnce = true;
            if (first) {
                listener.onInitialBasConnection(BasConnectionMessage.CONNECTED);
            } else if (reconnectCallback != null) {
                reconnectCallback.onConnectionFound(basServerId);
            }
        }

        @Override
        public void onDisconnect() {
            LOG.warn("connectCallback#onDisconnect");
            if (reconnectCallback != null) {
                reconnectCallback.onConnectionLost();
            } else if (toastHelper != null) {
                toastHelper.toastLong(R.string.reconnecting);
            }
        }
    };

    /**
     * Local network: connects to the MC at once.
     */
    BASPacketManager(int deviceId, IBASMessageListener listener, ServerInfo server) {
        this.deviceId = deviceId;
        this.listener = listener;
        this.server = server;
        this.toastHelper = null;
        this.basServerId = Math.max(server.mcId, 0);
        startProcessing();
        connect();
        timer.schedule(new HeartbeatTask(), HEARTBEAT_PERIOD_MS, HEARTBEAT_PERIOD_MS);
    }

    /**
     * Remote: packets arrive through {@link #onReceive}, nothing is sent from here.
     */
    BASPacketManager(ToastHelper helper, int deviceId, IBASMessageListener listener) {
        this.deviceId = deviceId;
        this.listener = listener;
        this.server = ServerInfo.Nil;
        this.toastHelper = helper;
        this.basServerId = 0;
        startProcessing();
    }

    private void startProcessing() {
        Thread t = new Thread(new BASPacketManagerRunnable(this), "BASPacketManager");
        t.setDaemon(true);
        t.start();
    }

    private void connect() {
        final int gen = ++generation;
        lastReceivedAt = System.currentTimeMillis();
        inbox.add(new Received(null, false));
        connection = new TCPConnection(server.ip, onReceive, new TcpListener(gen));
    }

    private int nextSequence() {
        return sequence.getAndIncrement() & 0xFF;
    }

    /**
     * The MC's element id, from the association reply (or the server info given).
     */
    int getBasServerId() {
        return basServerId;
    }

    void setReconnectCallback(BASClient.ReconnectCallback callback) {
        reconnectCallback = callback;
    }

    /**
     * Numbers the packet and sends it. A packet that needs an end of list is followed by
     * "46|type" to the same element, in the same write so the two stay in order.
     */
    void sendMessage(BASPacket packet) {
        IConnection c = connection;
        if (c == null) {
            LOG.warn("sendMessage: no connection; dropping {}", packet);
            return;
        }
        packet.setSequenceNumber(nextSequence());
        String text = packet.toString();
        if (packet.isNotExtendedDataPing() && packet.needsEol()) {
            BASPacket eol = new BASPacket(new BASEndOfList(packet.getAppData().type),
                    deviceId, packet.getDestinationElementID());
            eol.setMessageType(packet.getMessageType());
            eol.setSequenceNumber(nextSequence());
            text += eol.toString();
        }
        c.send(text);
    }

    /**
     * The processing loop: splits each received text into packets and handles them in order.
     * Runs on its own thread for the life of the manager.
     */
    void processPackets() {
        // The reader hands over whatever has arrived, so a packet may be cut short; its start is
        // kept here until the rest comes.
        String pending = "";
        while (true) {
            Received r;
            try {
                r = inbox.take();
            } catch (InterruptedException e) {
                LOG.warn("processPackets: interrupted; stopping");
                return;
            }
            if (r.text == null) {
                // a new connection: what was left of the old one is dropped
                pending = "";
                continue;
            }
            String text = pending + r.text;
            int end = completeLength(text);
            pending = text.substring(end);
            for (String chunk : BASUtils.preParse(text.substring(0, end))) {
                try {
                    handle(chunk, r.shouldAcknowledge);
                } catch (RuntimeException e) {
                    LOG.error("processPackets: {} while handling {}", e, chunk);
                }
            }
        }
    }

    /**
     * @return how much of the text is whole packets, by the length fields; a header that cannot
     * be read is left to preParse
     */
    private static int completeLength(String text) {
        int pos = 0;
        while (true) {
            int p = pos;
            while (p < text.length() && text.charAt(p) == '|') {
                p++;
            }
            if (p >= text.length()) {
                return text.length();
            }
            int headerFields = text.startsWith(BASMessageType.EXTENDED_DATA.getValue() + "|", p) ? 8 : 7;
            int length = -1;
            for (int i = 0; i < headerFields; i++) {
                int bar = text.indexOf('|', p);
                if (bar < 0) {
                    // every header field ends with a bar, so a header without its last one is cut short
                    return pos;
                }
                if (i == 2) {
                    try {
                        length = Integer.parseInt(text.substring(p, bar));
                    } catch (NumberFormatException e) {
                        return text.length();
                    }
                }
                p = bar + 1;
            }
            if (length < 0) {
                return text.length();
            }
            if (p + length > text.length()) {
                return pos;
            }
            pos = p + length;
        }
    }

    private void handle(String chunk, boolean shouldAcknowledge) {
        if (chunk.startsWith(BASMessageType.ASSOCIATION_REPLY.getValue() + "|")) {
            BASAssociationReplyPacket reply = new BASAssociationReplyPacket(chunk);
            if (reply.getMessageType() == BASMessageType.ASSOCIATION_REPLY && !reply.getAckFlag()) {
                onAssociationReply(reply);
                return;
            }
        }

        BASPacket packet = new BASPacket(chunk);
        BASMessageType type = packet.getMessageType();
        if (type == null || type == BASMessageType.DROP) {
            LOG.warn("handle: dropping {}", chunk);
            return;
        }

        if (packet.getAckFlag()) {
            listener.onBASAcknowledgement(packet);
            return;
        }

        if (shouldAcknowledge) {
            acknowledge(packet);
        }

        // A ping carries no payload; its ack above is all it asks for.
        if (packet.isDataOrExtendedData() && packet.isNotExtendedDataPing()) {
            listener.onBASMessageReceived(packet);
        }
    }

    /**
     * "type|1|0|seq|seq|me|sender|": the received header with the ack flag set, the received
     * sequence number as the ack sequence, the ids swapped and no payload.
     */
    private void acknowledge(BASPacket packet) {
        IConnection c = connection;
        if (c == null) {
            return;
        }
        String seq = String.valueOf(packet.getSequenceNumber());
        String ack = BASUtils.joinArray(new String[]{
                String.valueOf(packet.getMessageType().getValue()),
                "1",
                "0",
                seq,
                seq,
                String.valueOf(deviceId),
                String.valueOf(packet.getSourceElementID())}, "|") + '|';
        if (packet.getMessageType() == BASMessageType.EXTENDED_DATA) {
            ack += "0|";
        }
        c.acknowledge(ack);
    }

    private void onAssociationReply(BASAssociationReplyPacket reply) {
        final int mcId = reply.getSourceElementID();
        LOG.info("onAssociationReply: mcId={}, mcIp={}", mcId, reply.getServerIpAddress());

        boolean first = !associatedOnce;
        associatedOnce = true;

        // Reported before the server info changes, so the listener can compare the ids.
        if (!first && reconnectCallback != null) {
            reconnectCallback.onConnectionFound(mcId);
        }
        basServerId = mcId;

        IConnection c = connection;
        if (c != null) {
            c.send(BASAssociationSelectPacket.buildAssociationSelect(deviceId, mcId, nextSequence()).toString());
        }

        MacAddress mac = server.mac;
        listener.onSystemDiscovered(mac != MacAddress.Nil && mac.toBasId() == mcId
                ? new ServerInfo(server.ip, mac)
                : new ServerInfo(server.ip, mcId));

        if (first) {
            listener.onInitialBasConnection(BasConnectionMessage.CONNECTED);
        }
        // The ack of this ping tells the listener the MC speaks extended data.
        sendPing();
    }

    /**
     * An EXTENDED_DATA packet with no payload: "6|0|0|seq|0|me|mc|0|".
     */
    private void sendPing() {
        IConnection c = connection;
        if (c == null) {
            return;
        }
        BASPacket ping = new BASPacket();
        ping.setMessageType(BASMessageType.EXTENDED_DATA);
        ping.setSourceElementID(deviceId);
        ping.setDestinationElementID(basServerId);
        ping.setSequenceNumber(nextSequence());
        c.heartbeat(ping.toString());
    }

    private synchronized void onConnectionLost(int gen) {
        if (gen != generation) {
            return;
        }
        generation++;
        linkUp = false;
        LOG.warn("onConnectionLost: reconnecting to {}", server.ip);
        IConnection old = connection;
        connection = null;
        if (old != null) {
            old.close();
        }
        if (reconnectCallback != null) {
            reconnectCallback.onConnectionLost();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                connect();
            }
        }, RECONNECT_DELAY_MS);
    }

    private static class Received {
        final String text;
        final boolean shouldAcknowledge;

        Received(String text, boolean shouldAcknowledge) {
            this.text = text;
            this.shouldAcknowledge = shouldAcknowledge;
        }
    }

    /**
     * Events of one TCP connection; those of a replaced connection are ignored.
     */
    private class TcpListener implements ITcpListener {
        private final int gen;

        TcpListener(int gen) {
            this.gen = gen;
        }

        @Override
        public void onConnect() {
            if (gen != generation) {
                return;
            }
            lastReceivedAt = System.currentTimeMillis();
            linkUp = true;
            IConnection c = connection;
            if (c != null) {
                c.send(BASAssociationRequestPacket.buildAssociationRequest(
                        deviceId, nextSequence(), null, true).toString());
            }
        }

        @Override
        public void onDisconnect(boolean noRetry) {
            // Without noRetry the connection keeps trying by itself.
            if (noRetry) {
                onConnectionLost(gen);
            }
        }
    }

    /**
     * Pings the MC and, when it has been silent too long, drops the connection and reconnects.
     */
    private class HeartbeatTask extends TimerTask {
        @Override
        public void run() {
            int gen = generation;
            // A connection still being opened retries by itself; only an open one is checked.
            if (!linkUp || !associatedOnce) {
                return;
            }
            if (System.currentTimeMillis() - lastReceivedAt > SILENCE_LIMIT_MS) {
                onConnectionLost(gen);
                return;
            }
            sendPing();
        }
    }
}
