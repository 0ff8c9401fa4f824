package com.cyverel.jbas.networking.iface;

/**
 * These fire on the connect and receive threads, not on the caller's thread.
 */
public interface ITcpListener {

    /**
     * Fires when the TCP socket has connected
     */
    void onConnect();

    /**
     * Fires when the socket could not be opened or was lost
     * @param noRetry  true if no reconnect attempt follows
     */
    void onDisconnect(boolean noRetry);

}
