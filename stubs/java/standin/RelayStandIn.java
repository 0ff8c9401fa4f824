// Stand-in for the AWS IoT message relay between the app and the controller, on 127.0.0.1: an MQTT broker
// (Moquette, io.moquette:moquette-broker) on the TLS port the AWS Android SDK connects to (8883), taking only
// clients whose certificate IotStandIn's CA signed, and the controller's end of the relay: what the app publishes
// on tio/<mac>/mc goes to the controller over its TCP port (the controller stand-in), and what the controller
// answers is published on tio/<mac>/app.
// The SDK takes the MQTT endpoint only as a host name with the region in its third dot field and refuses
// 127.0.0.1 ("Cannot parse region from endpoint."), so the relay is named ENDPOINT, which the JVM that runs the
// app must resolve to 127.0.0.1: start it with -Djdk.net.hosts.file=<file> holding "127.0.0.1 localhost" and
// "127.0.0.1 " + ENDPOINT. That JVM must also trust IotStandIn's CA (IotStandIn.writeTrustStore,
// javax.net.ssl.trustStore), as the SDK checks the relay's certificate against the default trust.
package standin;

import io.moquette.broker.ISslContextCreator;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.ClientAuth;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class RelayStandIn {
    /** The port the SDK uses for certificate connects. */
    public static final int MQTT_PORT = 8883;
    /**
     * The relay's name, for the app's "Connection Settings" preference tio.remote.mqtt.endpoint: its third dot
     * field is the region the SDK reads; ".localhost" names never leave the machine.
     */
    public static final String ENDPOINT = "relay.iot.us-east-1.localhost";

    private final IotStandIn iot;
    private final String controllerHost;
    private final int controllerPort;
    private final Map<String, Socket> links = new HashMap<>();
    private Server broker;

    /** The controller stand-in's TCP address, where the relay delivers the app's packets. */
    public RelayStandIn(IotStandIn iot, String controllerHost, int controllerPort) {
        this.iot = iot;
        this.controllerHost = controllerHost;
        this.controllerPort = controllerPort;
    }

    public void start() throws IOException, GeneralSecurityException {
        Object[] creds = iot.serverCredentials("127.0.0.1");
        final PrivateKey key = (PrivateKey) creds[0];
        final X509Certificate cert = (X509Certificate) creds[1];
        ISslContextCreator ssl = () -> {
            try {
                return SslContextBuilder.forServer(key, cert)
                        .trustManager(iot.caCertificate())
                        .clientAuth(ClientAuth.REQUIRE)
                        .sslProvider(SslProvider.JDK)
                        .build();
            } catch (IOException x) {
                throw new IllegalStateException(x);
            }
        };

        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "disabled");
        p.setProperty("websocket_port", "disabled");
        p.setProperty("ssl_port", String.valueOf(MQTT_PORT));
        p.setProperty("need_client_auth", "true");
        p.setProperty("allow_anonymous", "true");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("use_metrics", "false");
        p.setProperty("use_bugsnag", "false");
        p.setProperty("netty.epoll", "false");

        IAuthorizatorPolicy permitAll = new IAuthorizatorPolicy() {
            @Override public boolean canWrite(Topic topic, String user, String client) { return true; }
            @Override public boolean canRead(Topic topic, String user, String client) { return true; }
        };
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.singletonList(relay), ssl,
                (clientId, user, password) -> true, permitAll);
    }

    public void stop() {
        if (broker != null) broker.stopServer();
        synchronized (links) {
            for (Socket s : links.values()) {
                try { s.close(); } catch (IOException ignored) { }
            }
            links.clear();
        }
    }

    /** Publishes a packet from the controller to the apps listening on the controller's topic. */
    public void publishToApps(String mac, String packet) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName("tio/" + mac + "/app")
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(packet, StandardCharsets.UTF_8))
                .build(), "relay");
    }

    private final AbstractInterceptHandler relay = new AbstractInterceptHandler() {
        @Override
        public String getID() {
            return "relay";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            String topic = msg.getTopicName();
            ByteBuf payload = msg.getPayload();
            String packet = payload.toString(payload.readerIndex(), payload.readableBytes(), StandardCharsets.UTF_8);
            super.onPublish(msg);    // releases the payload

            String[] parts = topic.split("/");
            if (parts.length != 3 || !parts[0].equals("tio") || !parts[2].equals("mc")) {
                return;
            }
            try {
                link(parts[1]).getOutputStream().write(packet.getBytes(StandardCharsets.US_ASCII));
            } catch (IOException x) {
                System.out.println("RelayStandIn: controller link for " + parts[1] + " failed: " + x.getMessage());
                drop(parts[1]);
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            System.out.println("RelayStandIn: " + error);
        }
    };

    /** The TCP connection to the controller for one controller topic, opened on the first packet. */
    private Socket link(final String mac) throws IOException {
        synchronized (links) {
            Socket s = links.get(mac);
            if (s != null && !s.isClosed()) return s;
            final Socket socket = new Socket(controllerHost, controllerPort);
            links.put(mac, socket);
            Thread reader = new Thread(() -> {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = socket.getInputStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        publishToApps(mac, new String(buf, 0, n, StandardCharsets.US_ASCII));
                    }
                } catch (IOException x) {
                    // closed
                }
                drop(mac);
            }, "RelayStandIn-" + mac);
            reader.setDaemon(true);
            reader.start();
            return socket;
        }
    }

    private void drop(String mac) {
        synchronized (links) {
            Socket s = links.remove(mac);
            if (s != null) {
                try { s.close(); } catch (IOException ignored) { }
            }
        }
    }
}
