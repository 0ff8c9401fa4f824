/*
 * Keeps a registry of shade controllers keyed by element id in insertion order, and a put with an
 * existing id replaces the earlier entry. A controller can be loaded from a file of telnet output:
 * the lines are joined into CSV and parsed into its shade data before it is stored. From the
 * stored shade data the container gathers the shades for a room and creates virtual Room objects
 * for room names the client does not know, taking one id from the sequence for each new room.
 * Removing a controller also deletes any of its rooms that are left without elements.
 */
package com.cyverel.jbas.connect.connectElement;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.jbas.shades.ShadesDataParser;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.utils.Decrementer;
import com.cyverel.jbas.utils.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShadeElementContainer {

	private static final Logger LOG = LoggerFactory.getLogger(ShadeElementContainer.class.getSimpleName());
	private static final ShadesDataParser parser = new ShadesDataParser();
	private final BASClient client = new BASClient();
	private final Decrementer seq = new Decrementer();
	private Map<Integer, ConnectShadeElement> elements = new LinkedHashMap<Integer, ConnectShadeElement>();

	public List<Room> createAllVirtualRooms(){
		List<Room> rooms = new ArrayList<Room>();
		// Tracks names already handled, so a room name that several shades or controllers share
		// yields only one virtual room.
		Set<String> names = new LinkedHashSet<String>();
		for(ConnectShadeElement e : getElements()) {
			for(ShadeData d : e.getData().getItems()) {
				final String name = d.roomName;
				if(!this.client.isAnyRoomNamed(name) && !names.contains(name)) {
					rooms.add(new Room(name, nextVirtualId()));
					names.add(name);
				}
			}
		}
		return rooms;
	}

	public List<ShadeData> getDataFor(Room r){
		List<ShadeData> shades = new ArrayList<ShadeData>();
		for(ConnectShadeElement e : getElements()) {
			shades.addAll(e.getData().byRoom(r));
		}
		return shades;
	}

	public Collection<ConnectShadeElement> getElements(){
		return elements.values();
	}

	public boolean hasShades(final Room r) {
		return getDataFor(r).size() > 0;
	}

	public int nextVirtualId() {
		return this.seq.next();
	}

	public void put(ConnectShadeElement e){
		this.elements.put(e.getId(), e);
	}

	public void put(ConnectShadeElement e, final File telnetOutput){
		// The data is parsed before the element is stored, so lookups never see the element
		// without its parsed data.
		final String csv = FileHelper.readLinesJoined(telnetOutput);
		e.setData(parser.parse(csv));
		put(e);
	}

	public void remove(ConnectShadeElement e){
		this.elements.remove(e.getId());
		// delete associated rooms that are left without elements
		Set<Integer> ids = e.getAssociatedRoomIds();
		// Only rooms referenced by the removed element's shade data are checked, and each is
		// deleted only when it reports having no elements.
		for(Integer i : ids) {
			Room r = this.client.getRoomById(i);
			if(r.hasNoElements()) {
				this.client.deleteSystem(r);
			}
		}
	}

}
