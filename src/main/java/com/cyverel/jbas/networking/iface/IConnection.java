package com.cyverel.jbas.networking.iface;

/**
 * In TCPConnection every call returns at once; writes and connecting happen on separate threads.
 */
public interface IConnection {

    /**
     * Issue a packet without caring to know what it was sent
     * @param packetStr  packet to be sent
     */
    void heartbeat(String packetStr);

    /**
     * Alternate use of "heartbeat"
     * @param packetStr  packet to ack - string representation
     */
    void acknowledge(String packetStr);

    /**
     * Universal method for sending JBAS command to host system
     * @param packet  string form of a BASPacket to be sent over socket
     */
    void send(String packet);

    /**
     * Close the open socket
     */
    void close();

}
