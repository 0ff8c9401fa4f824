/*
 * Pairs a room with an audio element, copying the room's ID and name into this Room and exposing
 * the element's ID and MAC address.
 */
package com.cyverel.tiopro.objects;

import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.AudioElement;

public class LinkableSpace extends Room {
	private final AudioElement masterElement;

    public LinkableSpace(Room room, AudioElement masterElement) {
        this.masterElement = masterElement;
        super.setRoomID(room.getID());
        super.setRoomName(room.getName());

    }

    public int getMasterElementId() {
        return masterElement.getId();
    }
    public String getMasterElementMac() {
        return masterElement.getMAC();
    }
}
