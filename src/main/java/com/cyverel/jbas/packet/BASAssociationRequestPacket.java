package com.cyverel.jbas.packet;

import com.cyverel.jbas.types.BASMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.BASUtils;

import java.net.InetAddress;

public class BASAssociationRequestPacket extends BASPacket {

    private final BASProductType PRODUCT_TYPE = BASProductType.TIO_PRO_APPLICATION;
    private String clientIPAddress;
    private boolean isTcp = false;

    /**
     * Constructor
     */
    private BASAssociationRequestPacket() {
        setMessageType(BASMessageType.ASSOCIATION_REQUEST);
    }

    /**
     * Factory method for creating an AR message
     * @param srcId    source element id
     * @param seq      sequence number
     * @param address  app address
     * @param useTcp   set to "true" if TCP is needed
     * @return         AR packet
     */
    public static BASAssociationRequestPacket buildAssociationRequest(int srcId, int seq, InetAddress address, boolean useTcp) {

        // InetAddress.getHostAddress() gives the literal address text, without any host name.
        // A null address yields "".
        final String ipStr = (address != null ? address.getHostAddress() : "");

        final BASAssociationRequestPacket ar = new BASAssociationRequestPacket();
        ar.setSourceElementID(srcId);
        ar.setDestinationElementID(0);
        ar.setSequenceNumber(seq);
        ar.setClientIPAddress(ipStr);
        ar.setIsTCP(useTcp);

        return ar;
    }

    private void setClientIPAddress(String clientIPAddress) {
        this.clientIPAddress = clientIPAddress;
    }

    private void setIsTCP(boolean isTCP) { this.isTcp = isTCP; }

    @Override
    public String toString() {

        String appData;

        // Without TCP, the client address precedes the product value. Example: an 11-char address
        // and a 2-digit value give 11 + 1 + 2 = 14.
        if(!this.isTcp)
            appData = this.clientIPAddress + "|" + PRODUCT_TYPE.getValue();
        else
            appData = String.valueOf(PRODUCT_TYPE.getValue());

        // Each toString call recomputes the payload count from appData. length() counts chars, not
        // encoded bytes.
        super.setPayloadNumBytes(appData.length());

        // Field order is type, ack flag, payload bytes, sequence, ack sequence, source,
        // destination, then app data.
        final String[] fields = new String[] {
                String.valueOf(super.getMessageType().getValue()),
                super.getAckFlag() ? "1" : "0",
                String.valueOf(super.getPayloadNumBytes()),
                String.valueOf(super.getSequenceNumber()),
                String.valueOf(super.getAckSeq()),
                String.valueOf(super.getSourceElementID()),
                String.valueOf(super.getDestinationElementID()),
                appData};

        return BASUtils.joinArray(fields, "|");
    }
}
