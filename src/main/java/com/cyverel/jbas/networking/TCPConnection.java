package com.cyverel.jbas.networking;

import android.util.Log;

import com.cyverel.jbas.networking.iface.IConnection;
import com.cyverel.jbas.networking.iface.IReceiveListener;
import com.cyverel.jbas.networking.iface.ITcpListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Provides interface for async messaging with TCP/IP
 */
public class TCPConnection implements IConnection {

    private static final String TAG = TCPConnection.class.getSimpleName();
    private static final int MAX_RETRIES = 1;
    private static final String NAME_THREAD_RX = "AsyncReceive";
    private static final int TCP_PORT = 5210;
    private final IReceiveListener packetListener;
    private final ITcpListener connectionListener;
    private final InetAddress serverAddr;
    private PrintWriter writer;
    private BufferedReader reader;
    private Socket socket;
    /**
     * Cleared by close(), and by the receive loop when it ends on a socket error or end of
     * stream.
     */
    private volatile boolean isReceiving;

    /**
     * @param ipAddrBAS           ip address of system
     * @param packetListener      for async packet messages
     * @param connectionListener  for network connection updates
     */
    public TCPConnection(String ipAddrBAS, IReceiveListener packetListener, ITcpListener connectionListener) {
        this.packetListener = packetListener;
        this.connectionListener = connectionListener;
        this.serverAddr = tryGetAddressFor(ipAddrBAS);

        // Connecting starts at once on its own thread, so the constructor returns before the
        // socket exists. Until then writer is null and sends are dropped.
        new Thread(new ConnectThread(0)).start();
    }

    /**
     * Causes new attempt to open TCP connection
     * @param errCount  the "index" of the attempt
     */
    private void retryConnection(int errCount) {
        new Thread(new ConnectThread(errCount)).start();
    }

    /**
     * Send and log output only at verbose level (for heartbeat, acknowledgements)
     *
     * @param packet  packet to be sent
     */
    private void sendQuietly(String packet) { new Thread(new SendThread(packet, true)).start(); }

    /**
     * Opens a blocking call to retrieve data from TCP socket
     */
    private void startReceiveLoop() {
        isReceiving = true;
        new Thread(new AsyncReceiveThread()).start();  // asynchronous
    }

    /**
     * Responsible for setting up connection and monitoring for any successes/failures
     */
    private class ConnectThread implements Runnable {

        /**
         * BufferedReader sizes its buffer in chars: 1024 * 128 = 131072.
         */
        private static final int BUFFER_SIZE = 1024 * 128;  // 128kb
        private static final int RETRY_ATTEMPTS_PERIOD = 3000;
        private final int errCount;

        public ConnectThread(int err) {
            this.errCount = err;
        }

        @Override
        public void run() {

            if (serverAddr == null) {
                Log.w(TAG, "Could not connect!");
                connectionListener.onDisconnect(true);
                return;
            }

            try {
                // Blocks until connected or throws IOException, which leads to the retry branch
                // below.
                socket = new Socket(serverAddr, TCP_PORT);
                // Turns off Nagle batching so small packets such as heartbeats and acks go out at
                // once.
                socket.setTcpNoDelay(true);

                // log the socket options actually in use
                Log.i(TAG, "ConnectThread#run: " +
                        "inetAddr=" + socket.getInetAddress() +
                        ", SO_KEEPALIVE=" + socket.getKeepAlive() +
                        ", recvBuffer=" + socket.getReceiveBufferSize() +
                        ", sendBuffer=" + socket.getSendBufferSize() +
                        ", SO_REUSEADDR=" + socket.getReuseAddress() +
                        ", linger=" + socket.getSoLinger() +
                        ", timeout=" + socket.getSoTimeout() +
                        ", TCP_NODELAY=" + socket.getTcpNoDelay());

                // Autoflush applies only to println, printf and format; SendThread uses print and
                // so flushes explicitly.
                writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                reader = new BufferedReader(new InputStreamReader(socket.getInputStream()), BUFFER_SIZE);

                if (socket.isConnected()) {
                    Log.i(TAG, "TCP socket connection successful");

                    // The receive loop starts before onConnect, so replies to anything sent from
                    // onConnect are read.
                    startReceiveLoop();  // will listen for incoming socket data
                    connectionListener.onConnect();

                } else if (errCount < MAX_RETRIES) {
                    Log.w(TAG, "Retrying connection");
                    retryConnection(errCount + 1);
                } else {
                    Log.w(TAG, "Could not connect!");
                    connectionListener.onDisconnect(true);
                }
            } catch (IOException e) {

                // keeps retrying; the attempt counter wraps back to 0 after RETRY_ATTEMPTS_PERIOD
                if (errCount == 0) {
                    Log.e(TAG, "ConnectThread#run: (firing every 2ms!) " + e.getMessage());
                    connectionListener.onDisconnect(false);
                }

                // Retries start immediately with no delay. Example: errCount runs 0 to 3001 and
                // then wraps to 0, so onDisconnect(false) fires on the first failure and again
                // after every 3002 failed attempts.
                retryConnection(errCount > RETRY_ATTEMPTS_PERIOD ? 0 : errCount + 1);
            }
        }

    }

    /**
     * Consumer should run method run on a new thread (write is synchronous)
     */
    private class SendThread implements Runnable {

        private final String packet;
        private final boolean quiet;

        public SendThread(String packet) {
            this(packet, false);
        }

        public SendThread(String packet, boolean quiet) {
            this.packet = packet;
            this.quiet = quiet;
        }

        @Override
        public void run() {
            if (quiet)
                Log.v(TAG, "-> " + packet);
            else
                Log.d(TAG, "-> " + packet);

            // Sends made before the first connection are dropped, not queued.
            if (writer == null) {
                Log.w(TAG, "SendThread: writer is null; aborting");
            } else {
                // No line terminator is added; the packet text goes out exactly as given.
                writer.print(packet);
                writer.flush();
            }
        }
    }

    /**
     * Looping class which constantly fires when a packet has been received
     */
    private class AsyncReceiveThread implements Runnable {

        private void tryLog(String rawPacket) {

            try {

                String[] packetTokens = rawPacket.split("\\|");

                // The second field is the ack flag; acknowledgements are logged only at verbose
                // level.
                if (packetTokens.length > 1 && packetTokens[1].equals("1")) {
                    Log.v(TAG, "<- " + rawPacket);
                } else {
                    Log.d(TAG, "<- " + rawPacket);
                }

            } catch (Exception e1) {
                Log.e(TAG, "tryLog: " + e1.getMessage());
            }
        }

        @Override
        public void run() {
            Thread.currentThread().setName(NAME_THREAD_RX);

            while (isReceiving) {
                try {
                    StringBuilder sb = new StringBuilder();
                    int c;

                    // read() blocks; -1 at end of stream ends this inner loop and the receive
                    // loop.
                    while ((c = reader.read()) != -1) {
                        // A char of 128 or above first lowers the third field (payload byte count)
                        // of the text read so far by 2. The text is then rejoined with its fields
                        // and separators kept. If there are fewer than three fields, or the third
                        // is not numeric, the catch blocks below drop the partial packet.
                        if (c >= 128) {
                            final String[] fields = sb.toString().split("\\|", -1);
                            fields[2] = String.valueOf(Integer.parseInt(fields[2]) - 1 - 1);
                            final StringBuilder rejoined = new StringBuilder();
                            for (String field : fields) {
                                rejoined.append(field).append("|");
                            }
                            rejoined.deleteCharAt(rejoined.lastIndexOf("|"));
                            sb = new StringBuilder(rejoined.toString());
                        }
                        sb.append((char) c);

                        // Packets are split on pauses. Whatever has arrived when the reader has
                        // nothing more ready is delivered as one packet.
                        if(!reader.ready()) {
                            final String packetStr = sb.toString();

                            tryLog(packetStr);
                            // Every received packet is passed on with shouldAcknowledge true.
                            packetListener.onPacket(packetStr, true);
                            sb = new StringBuilder();
                        }
                    }
                    isReceiving = false;
                    connectionListener.onDisconnect(true);
                } catch (SocketException e) {
                    // close() also ends up here, because closing the socket makes the blocked read
                    // throw SocketException.
                    Log.w(TAG, "receive thread: timed out? " + e.getMessage());
                    isReceiving = false;
                    connectionListener.onDisconnect(true);
                } catch (IOException | NumberFormatException e) {
                    // The loop continues with a fresh builder; text read before the error is lost.
                    Log.e(TAG, e.getMessage());
                } catch (RuntimeException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Parse ip address into InetAddress
     * @param ipAddrBAS  ip style string in dotted decimal
     * @return           null if input was invalid; else InetAddress
     */
    private InetAddress tryGetAddressFor(String ipAddrBAS) {

        try {
            // A dotted-decimal literal is parsed without a lookup; a host name may cause a DNS
            // query on the caller's thread.
            return InetAddress.getByName(ipAddrBAS);
        } catch (UnknownHostException e) {
            Log.e(TAG, "tryGetAddressFor: cannot build address from ip string " + ipAddrBAS);
        }

        return null;
    }

    @Override
    public void acknowledge(String packet) {
        // Acks and heartbeats share the quiet path and are logged only at verbose level.
        sendQuietly(packet);
    }

    @Override
    public void close() {
        // Does nothing if the socket never connected. isReceiving is cleared before closing so the
        // loop exits after the resulting SocketException.
        if (socket != null && socket.isConnected()) {
            try {
                isReceiving = false;
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close: " + e.getMessage());
            }
        }
    }

    @Override
    public void heartbeat(String packetStr) { sendQuietly(packetStr); }

    @Override
    public void send(String packet) {
        // Each send gets its own thread, so two sends made back to back may reach the socket in
        // either order.
        new Thread(new SendThread(packet)).start();
    }

}
