package com.cyverel.jbas.packet;

import com.cyverel.jbas.types.BASProductType;

public class BASAssociationReplyPacket extends BASPacket {

    private int coordinatorId;
    private String serverIpAddress;
    private BASProductType serverProductType;

    /**
     * Generate a new AR that is in response to an AS
     * @param elementId     associating element id
     * @param srcElementId  server id
     * @param ipAddress     ip address of server
     */
    public BASAssociationReplyPacket(int elementId, int srcElementId, String ipAddress) {
        // Fields are type, ack flag, payload bytes, sequence (12), ack sequence, source and
        // destination. Example: elementId 7 and srcElementId 1 give "2|0|0|12|0|1|7|".
        this(String.format("2|0|0|12|0|%s|%s|", String.valueOf(srcElementId), String.valueOf(elementId)));

        // The raw string carries no app data, so address and product come only from these
        // assignments.
        serverIpAddress = ipAddress;
        serverProductType = BASProductType.TIO_MC;
        coordinatorId = srcElementId;
    }

    public BASAssociationReplyPacket(String rawPacket) {
        super(rawPacket);
    }

    /**
     * id of the coordinator element
     * @return  int
     */
    public int getCoordinatorId() { return coordinatorId; }

    /**
     * String version of ip address
     * @return  IPv4 address string
     */
    public String getServerIpAddress() { return serverIpAddress; }

    @Override
    protected void parseAppData(String[] appData) {

        // Needs at least two entries, or both fields stay unset. A non-numeric product throws
        // NumberFormatException.
        if(appData.length > 1) {
            serverIpAddress = appData[0];
            serverProductType = BASProductType.toType(Integer.valueOf(appData[1]));
        }
    }
}
