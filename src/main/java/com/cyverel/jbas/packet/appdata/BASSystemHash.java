/*
 * Models the system-hash message, which asks for or returns the hash of one other message type. A
 * request holds only the queried type and serializes as "SYSTEM_HASH code|type code". A response
 * also holds the hash and appends it as a third field.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

public class BASSystemHash extends BASApplicationData {

    private boolean isRequest = false;
    private String hash;
    /**
     * The message type whose hash is asked for or returned, not the type of this message.
     */
    private BASApplicationMessageType systemHashType;

    public BASSystemHash(BASApplicationMessageType systemHashType) {
        super(BASApplicationMessageType.SYSTEM_HASH);
        isRequest = true;
        this.systemHashType = systemHashType;
    }

    public BASSystemHash(String[] packet) {

        super(BASApplicationMessageType.SYSTEM_HASH);

        // A non-numeric packet[1] throws from parseInt in either of the first two branches.
        if (packet.length == 3) {
            // Response: hash type followed by the hash
            isRequest = false;
            systemHashType = BASApplicationMessageType.valueOf(Integer.parseInt(packet[1]));
            hash = packet[2];
        } else if (packet.length == 2) {
            // Request: only the hash type being queried
            isRequest = true;
            systemHashType = BASApplicationMessageType.valueOf(Integer.parseInt(packet[1]));
        } else {
            // Unknown system hash type
            isRequest = true;
            systemHashType = BASApplicationMessageType.UNKNOWN;
        }

    }

    /**
     * Null for any request, since only the three-field packet sets it.
     */
    public String getHash() {
        return hash;
    }

    public BASApplicationMessageType getSystemHashType() {
        return systemHashType;
    }

    @Override
    public String toString() {
        return BASUtils.joinArray(toStringArray(), "|");
    }

    /**
     * A request never includes the hash, so a null hash is never joined.
     */
    public String[] toStringArray() {
        if (isRequest)
            return new String[]{
                    String.valueOf(BASApplicationMessageType.SYSTEM_HASH.getValue()),
                    String.valueOf(systemHashType.getValue())
            };
        else
            return new String[]{
                    String.valueOf(BASApplicationMessageType.SYSTEM_HASH.getValue()),
                    String.valueOf(systemHashType.getValue()),
                    hash
            };
    }
}
