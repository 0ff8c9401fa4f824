/*
 * Builds association select packets for the app's product type and turns them into pipe-separated
 * text. The factory fills source, destination and sequence, and toString sets the payload byte
 * count before joining seven header fields with the product code.
 */
package com.cyverel.jbas.packet;

import com.cyverel.jbas.types.BASMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.BASUtils;

public class BASAssociationSelectPacket extends BASPacket {

    private static final BASProductType productType = BASProductType.TIO_PRO_APPLICATION;

    /**
     * Constructor
     */
    private BASAssociationSelectPacket() {
        setMessageType(BASMessageType.ASSOCIATION_SELECT);
    }

    /**
     * Factory method for creating an association select packet
     * @param srcId      element id for app
     * @param destId     element id for device being controlled
     * @param seq        sequence number
     * @return           populated association select packet
     */
    public static BASAssociationSelectPacket buildAssociationSelect(int srcId, int destId, int seq) {
        final BASAssociationSelectPacket gp = new BASAssociationSelectPacket();
        gp.setSourceElementID(srcId);
        gp.setDestinationElementID(destId);
        gp.setSequenceNumber(seq);
        return gp;
    }

    @Override
    public String toString() {
        final String appData = String.valueOf(productType.getValue());
        // Recomputed on every toString call, so the stored count matches the one-field payload; a
        // one-digit product code gives 1.
        super.setPayloadNumBytes(appData.length());

        final String[] fields = new String[] {
                String.valueOf(super.getMessageType().getValue()),
                super.getAckFlag() ? "1" : "0",
                String.valueOf(super.getPayloadNumBytes()),
                String.valueOf(super.getSequenceNumber()),
                String.valueOf(super.getAckSeq()),
                String.valueOf(super.getSourceElementID()),
                String.valueOf(super.getDestinationElementID())};

        // Fields go in order type, ack flag, payload count, sequence, ack sequence, source,
        // destination, then the product code after one more separator.
        return BASUtils.joinArray(fields, "|") + "|" + appData;
    }

}
