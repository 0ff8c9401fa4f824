/*
 * Defines connecting, cancelling, subscribing and publishing for a remote message transport.
 */
package com.cyverel.tiopro.remote;

public interface RemoteMessageGateway {
    void connect( String clientId, Topics topics );
    void cancel();

    void listen( String topicFilter );
    void publish( String topic, String data );
}
