/*
 * Holds at most one ShadeData per channel in a TreeMap keyed by channel, so iteration, at() and
 * XML output follow ascending channel order. Room queries are worked out from the stored items on
 * each call, not cached, and lookups that miss return ShadeData.NIL. The nested Serializer joins
 * each item's XML and wraps it in the shade_groups root that ShadesDataParser searches for.
 */
package com.cyverel.jbas.shades;

import com.cyverel.jbas.XmlSerializer;
import com.cyverel.jbas.system.Room;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
* Manage collection of channel information for windows shade/louvers channels.
*/
public class ShadeDataCollection {
    public static final int MAX_SIZE = 16;

    private final static Logger LOG = LoggerFactory.getLogger(ShadeDataCollection.class.getSimpleName());

    static class Serializer extends XmlSerializer {
        static final String ROOT_TAG = "shade_groups";

        public String toXmlString(ShadeDataCollection shades) {
            String serialized = "";
            Iterator<ShadeData> iterator = shades.getItems().iterator();
            while (iterator.hasNext())
                serialized = serialized + iterator.next().toXmlString();
            // An empty collection still yields the shade_groups wrapper around empty content.
            return wrapMultiline(ROOT_TAG, serialized);
        }
    }

    private static final Serializer ser = new Serializer();

    private final Map<Integer, ShadeData> items;

    public ShadeDataCollection(List<ShadeData> items) {
        this.items = new TreeMap<Integer, ShadeData>();
        for (ShadeData item : items) {
            // Items sharing a channel replace one another, so the last one in the list wins.
            put(item);
        }
    }

    public static ShadeDataCollection empty() {
        return new ShadeDataCollection(new ArrayList<ShadeData>());
    }

    private Set<String> getAssociatedRoomNames() {
        Set<String> rooms = new TreeSet<String>();
        for (ShadeData item : getItems())
            rooms.add(item.roomName);
        return rooms;
    }

    /*
     * Returns the ShadeData at the given position in channel order, or NIL when out of range
     */
    public ShadeData at(int i) {
        if (i < 0 || i >= items.values().size())
            return ShadeData.NIL;
        // Copies the values to an array on each call; index 0 is the lowest channel, e.g. channels
        // 2, 5, 9 give at(1) as channel 5.
        return (ShadeData) items.values().toArray()[i];
    }

    public Collection<ShadeData> byRoom(int roomID, String roomName) {
        Collection<ShadeData> roomItems = new ArrayList<ShadeData>();
        for (ShadeData item : getItems()) {
            // Matches on id or on name, so an item with a different room id but the same room name
            // is still included.
            if (item.roomId == roomID || item.roomName.equals(roomName))
                roomItems.add(item);
        }
        return roomItems;
    }

    public Collection<ShadeData> byRoom(Room room) {
        return byRoom(room.getID(), room.getName());
    }

    public ShadeData get(int key) {
        if (!has(key))
            return ShadeData.NIL;
        return items.get(key);
    }

    public Set<Integer> getAssociatedRoomIds() {
        Set<Integer> rooms = new TreeSet<Integer>();
        for (ShadeData item : getItems())
            rooms.add(item.roomId);
        return rooms;
    }

    public String getFirstRoomName() {
        if (hasNoRooms())
            return "";
        // Names come from a TreeSet, so this is the alphabetically first room name, not the room
        // of the lowest channel.
        return getAssociatedRoomNames().iterator().next();
    }

    public Collection<ShadeData> getItems() {
        // Returns the map's live values view, so later put or remove calls show through it.
        return items.values();
    }

    public boolean has(int key) {
        return items.containsKey(key);
    }

    public boolean hasNoRooms() {
        // Counts distinct room names, so an empty room name still counts as one room.
        return getAssociatedRoomNames().size() == 0;
    }

    public boolean isRoomAssociated(String name) {
        return getAssociatedRoomNames().contains(name);
    }

    public void put(ShadeData item) {
        int key = item.channel;
        // Only the upper bound is checked: channel 16 is stored, 17 throws, and negative channels
        // are accepted.
        if (key > MAX_SIZE) {
            throw new IllegalArgumentException("put: key " + key + " exceeds control channel limit");
        }
        items.put(key, item);
    }

    public void remove(int key) {
        items.remove(key);
    }

    public int size() {
        return items.size();
    }

    public boolean spansMultipleRooms() {
        return getAssociatedRoomNames().size() > 1;
    }

    public String toXmlString() {
        return ser.toXmlString(this);
    }
}
