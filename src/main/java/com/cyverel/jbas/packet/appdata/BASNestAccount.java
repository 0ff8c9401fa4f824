/*
 * Sends a Nest PIN as "NEST_ACCOUNT_MESSAGE value|pin", with the string used exactly as given. A
 * null pin is written as the text "null" by string concatenation.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;

public class BASNestAccount extends BASApplicationData {

    private String nestPin;

    public BASNestAccount(String nestPin) {
        super(BASApplicationMessageType.NEST_ACCOUNT_MESSAGE);

        this.nestPin = nestPin;
    }

    @Override
    public String toString() {
        return String.valueOf(BASApplicationMessageType.NEST_ACCOUNT_MESSAGE.getValue()) + "|"
                + nestPin;
    }
}
