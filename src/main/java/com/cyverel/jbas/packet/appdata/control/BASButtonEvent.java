/*
 * Parses a button-event packet and keeps the button index from field 1.
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds simple button events
 */
public class BASButtonEvent extends BASApplicationData {
    private static final Logger LOG = LoggerFactory.getLogger(BASButtonEvent.class.getSimpleName());
    private int buttonIndex;

    public BASButtonEvent(String[] messageData) {
        super(BASApplicationMessageType.BUTTON_EVENT);
        // A short or malformed packet is only logged, which leaves buttonIndex at 0 instead of
        // failing construction.
        try {
            buttonIndex = Integer.parseInt(messageData[1]);
        } catch (Exception e) {
            LOG.error("ctor: {}", e.getMessage());
        }
    }

    public int getButtonIndex() {
        return buttonIndex;
    }
}
