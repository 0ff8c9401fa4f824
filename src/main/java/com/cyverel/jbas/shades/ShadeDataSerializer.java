/*
 * Writes one ShadeData as a shade element with channel, name, room, room_name and element_id
 * children. The public tag constants are the same names ShadesDataParser reads back, so the two
 * stay in step.
 */
package com.cyverel.jbas.shades;

import com.cyverel.jbas.XmlSerializer;

/*
 * Store the channel level data for window shade channels.
 */
public class ShadeDataSerializer extends XmlSerializer {

    public static final String ROOT_TAG = "shade";
    public static final String CHANNEL_TAG = "channel";
    public static final String NAME_TAG = "name";
    public static final String ROOM_TAG = "room";
    public static final String ROOM_NAME_TAG = "room_name";
    public static final String ELEMENT_ID_TAG = "element_id";

    public String toXmlString(ShadeData shade) {
        String serialized = "";
        serialized = serialized + wrap(CHANNEL_TAG, Integer.toString(shade.channel));
        serialized = serialized + wrap(NAME_TAG, shade.displayName);
        // Room ids of zero or below are written as 0, e.g. -5 becomes 0, matching the clamp the
        // parser applies on read.
        serialized = serialized + wrap(ROOM_TAG, Integer.toString((shade.roomId > 0) ? shade.roomId : 0));
        serialized = serialized + wrap(ROOM_NAME_TAG, shade.roomName);
        serialized = serialized + wrap(ELEMENT_ID_TAG, Integer.toString(shade.connectElementId));
        return wrapMultiline(ROOT_TAG, serialized);
    }
}
