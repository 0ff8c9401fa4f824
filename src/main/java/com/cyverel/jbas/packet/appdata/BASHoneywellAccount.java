/*
 * Sends a HoneywellAuthCode as the message id, a pipe and the code's value. The id comes from
 * getMessageId, which is the type's toString() text rather than the getValue() number that
 * BASNestAccount writes.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.climate.HoneywellAuthCode;
import com.cyverel.jbas.types.BASApplicationMessageType;

public class BASHoneywellAccount extends BASApplicationData {

    public final HoneywellAuthCode auth;

    public BASHoneywellAccount(HoneywellAuthCode auth) {
        super(BASApplicationMessageType.HONEYWELL_ACCOUNT);
        this.auth = auth;
    }

    @Override
    public String toString() {
        return super.getMessageId() + '|' + auth.value;
    }
}
