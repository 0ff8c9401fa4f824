package com.cyverel.jbas.networking.iface;

import com.cyverel.jbas.BasConnectionMessage;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.system.ServerInfo;

/**
 * Implement this interface to provide the smallest set of listeners you need to receive message events
 * inside the BAS Controller
 */
public interface IBASMessageListener
{
    /**
     * Fires any time a message comes through the sockets
     *
     * @param packet  message from the server
     */
    void onBASMessageReceived(BASPacket packet);

    /**
     * Fires when a system has been discovered
     */
    void onSystemDiscovered(ServerInfo serverInfo);

    /**
     * Fires once upon connection to the system
     */
    void onInitialBasConnection(BasConnectionMessage basConnectionMessage);

    /**
     * Fires when a BAS message has been acknowledged
     *
     * @param packet  message from the server
     */
    void onBASAcknowledgement(BASPacket packet);

}
