/*
 * Holds one source's name, its four appliance IDs by role, and an initial sequence string.
 */
package com.cyverel.jbas.connect.IR;

public class IRSource {
    public String SourceName;
    public int AudioApplianceID;
    public int ChannelApplianceID;
    public int NavigationApplianceID;
    public int TransportApplianceID;
    public String InitialSequence;

    /**
     * True when the ID matches any of the four roles; e.g. an ID set only as TransportApplianceID
     * still counts.
     */
    public boolean hasReferenceTo(int applianceId) {
        return AudioApplianceID == applianceId ||
                ChannelApplianceID == applianceId ||
                NavigationApplianceID == applianceId ||
                TransportApplianceID == applianceId;
    }
}
