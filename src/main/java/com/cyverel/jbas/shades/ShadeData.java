/*
 * Immutable record of one shade channel: channel number, display name, room id and name, and
 * element id. NIL, built from zeros and empty strings, is what ShadeDataCollection returns for
 * lookups that miss, and toXmlString hands off to one shared ShadeDataSerializer.
 */
package com.cyverel.jbas.shades;

/*
* Contain data that represents window shades/louvers channel(s)
*/
public class ShadeData {
    public static final ShadeData NIL = new ShadeData(0, "", 0, "", 0);
    private static final ShadeDataSerializer ser = new ShadeDataSerializer();

    public ShadeData(int channel, String displayName, int roomId, String roomName, int connectElementId) {
        this.channel = channel;
        this.displayName = displayName;
        this.roomId = roomId;
        this.roomName = roomName;
        this.connectElementId = connectElementId;
    }

    public final int channel;
    public final String displayName;
    public final int roomId;
    public final String roomName;
    public final int connectElementId;

    /**
     * Takes a ShadeData, not an Object, so it overloads rather than overrides Object.equals; calls
     * through an Object reference and hash-based collections still compare identity.
     */
    public boolean equals(ShadeData obj) {
        return channel == obj.channel && displayName.equals(obj.displayName) &&
                roomId == obj.roomId && roomName.equals(obj.roomName) &&
                connectElementId == obj.connectElementId;
    }

    @Override
    public String toString() {
        return "[ShadeData elem=" + connectElementId + ", chan=" + channel + ", name=" + displayName + ", room=" + roomId + " " + roomName + "]";
    }

    public String toXmlString() {
        return ser.toXmlString(this);
    }
}
