package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

/**
 * This message carries the WiFi pass code: [Pass]|WiFiPass, or only [Pass] when no pass code is set.
 */
public class BASPass extends BASApplicationData {

    private String wifiPass = "";

    public BASPass() {
        super(BASApplicationMessageType.PASS_REQ_RESP);
    }

    /**
     * The type is fixed to PASS_REQ_RESP whatever params[0] holds. A missing second field leaves
     * the pass empty.
     */
    public BASPass(String[] params) {
        super(BASApplicationMessageType.PASS_REQ_RESP);

        if (params.length > 1) {
            wifiPass = params[1];
        }
    }

    public String getPass() {
        return wifiPass;
    }

    @Override
    public String toString() {
        // An empty pass gives the bare [Pass] form.
        if (wifiPass.isEmpty()) {
            return String.valueOf(type.getValue());
        }
        return BASUtils.joinArray(new String[]{String.valueOf(type.getValue()), wifiPass}, "|");
    }
}
