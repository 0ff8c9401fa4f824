package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * Base class for application-specific messages.
 */
public class BASApplicationData {

    /**
     * Returns the message type for subclass implementations to append their attributes to
     * their packet strings.
     */
    protected String getMessageId() {
        return type.toString();
    }

    /**
     * A single shared instance of type UNKNOWN; it carries no fields beyond the type.
     */
    public static final BASApplicationData NIL = new BASApplicationData(BASApplicationMessageType.UNKNOWN);

    public final BASApplicationMessageType type;

    public BASApplicationData(BASApplicationMessageType type) {
        this.type = type;
    }
}
