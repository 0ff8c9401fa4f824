package com.cyverel.jbas.networking.iface;

/**
 * TCPConnection calls this on its receive thread, always with shouldAcknowledge true.
 */
public interface IReceiveListener {

    /**
     * Fires when message has been received over the socket
     * @param packet  packet string command string sent from server
     */
    void onPacket(String packet, boolean shouldAcknowledge);

}
