package com.cyverel.tiopro.remote;

import com.cyverel.tiopro.remote.model.MacAddress;

/**
 * The relay topics of one controller, named by its MAC address: the app publishes to the
 * controller's topic and listens on the controller's replies.
 */
public class Topics {
    /** Packets from the app to the controller. */
    public final String publish;
    /** Packets from the controller to the apps. */
    public final String subscribe;

    public Topics(MacAddress mcMac) {
        publish = "tio/" + mcMac.hexString + "/mc";
        subscribe = "tio/" + mcMac.hexString + "/app";
    }
}
