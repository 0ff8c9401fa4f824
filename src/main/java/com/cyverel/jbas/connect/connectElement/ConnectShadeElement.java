/*
 * Models a serial shade controller whose 16 numbered channels are filled from a
 * ShadeDataCollection. The shade data drives most of the other methods: it yields UP, DOWN and
 * STOP button commands for each shade, the set of free channels, the associated rooms and the room
 * label. The nested Serializer writes the device as XML in a fixed order: descriptive tags, then
 * the collection's own XML, then a transport block carrying the MAC address, then protocol,
 * configuration and command-table content that is built once when the class loads. setData swaps
 * in a whole new collection, and every later query and serialization reads it.
 */
package com.cyverel.jbas.connect.connectElement;

import android.app.Activity;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.XmlSerializer;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.io.XmlStringer;
import com.cyverel.jbas.shades.IShadeElement;
import com.cyverel.jbas.shades.ShadeCommand;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.jbas.shades.ShadeDataCollection;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectShadeElement extends ConnectElement implements XmlStringer, IShadeElement {

	/**
	 * Shared placeholder with an empty collection; being static, any setData call on it is seen by
	 * every user of NIL.
	 */
	public static final ConnectShadeElement NIL = new ConnectShadeElement(ShadeDataCollection.empty(), "nil", "000000000000");
	public final static int MAX_SHADE_CHANNELS = 16;
	public final String brand = "Somfy", model = "URTSI";
	/**
	 * Fixed device type and interface; only the serializer reads them, for the type tag and the
	 * transport block.
	 */
	private final BASConnectType type = BASConnectType.SHADES;
	private final BASConnectInterfaceType interfaceType = BASConnectInterfaceType.SERIAL;
	private ShadeDataCollection coll;

	/**
	 * Keeps the base fields of e but starts with no shade data, so converting a non-shade element
	 * gives one with every channel free.
	 */
	public ConnectShadeElement(final ConnectElement e) {
		super(e);
		this.coll = ShadeDataCollection.empty();
	}

	public ConnectShadeElement(final ShadeDataCollection coll, String name, String macAddress) {
		super.setName(name);
		super.setMacAddress(macAddress);
		this.coll = coll;
	}

	/**
	 * Returns e itself when it is already a shade element, so its data is kept; any other element
	 * is wrapped in a new object with empty data.
	 */
	public static ConnectShadeElement cast(final ConnectElement e){
		return e instanceof ConnectShadeElement ? (ConnectShadeElement)e : new ConnectShadeElement(e);
	}

	@Override
	public boolean any(Room r) {
		return this.coll.byRoom(r).size() > 0;
	}

	@Override
	public boolean areAllChannelsOccupied() {
		return getUnoccupiedChannels().size() == 0;
	}

	/**
	 * Transforms the current shade data into a list of assignable commands that can be assigned to buttons.
	 * @return list of commands derived from shade data
	 */
	@Override
	public List<AssignableCommand> getAssignableCommands(){
		// Three commands per shade in collection order, in the form type text, "%", channel,
		// "-UP", "%", element id; for channel 3 on element 7 that is "…%3-UP%7", followed by the
		// DOWN and STOP forms.
		List<AssignableCommand> cmds = new ArrayList<AssignableCommand>();
		for(ShadeData d : getData().getItems()) {
			// each command carries the id of the shade's associated device
			cmds.add(new ConnectCommand(BASConnectType.SHADES.getText() + "%" + d.channel + "-UP%" + getId()));
			cmds.add(new ConnectCommand(BASConnectType.SHADES.getText() + "%" + d.channel + "-DOWN%" + getId()));
			cmds.add(new ConnectCommand(BASConnectType.SHADES.getText() + "%" + d.channel + "-STOP%" + getId()));
		}
		return cmds;
	}

	@Override
	public Set<Integer> getAssociatedRoomIds() {
		return this.coll.getAssociatedRoomIds();
	}

	@Override
	public ShadeDataCollection getData() {
		return this.coll;
	}

	@Override
	public String getRoomDisplayName(Activity a, BASClient c) {
		String roomDisplayName = "";

		// Returns the empty string when there are no rooms and a localized "multiple" label when
		// the shades span several rooms; with one room it looks the name up on the client and
		// falls back to the raw name when no room matches.
		if (this.coll.hasNoRooms()) {
			LOG.error("getRoomDisplayName: no associated rooms");
		} else if (this.coll.spansMultipleRooms()) {
			roomDisplayName = a.getString(R.string.multiple_spaces);
		} else {
			String name = this.coll.getFirstRoomName();
			Room r = c.getRoomByName(name);
			if(r == null) {
				LOG.error("getRoomDisplayName: no room with name={} exists!", name);
				roomDisplayName = name;
			} else {
				roomDisplayName = r.getName();
			}
		}

		return roomDisplayName;
	}

	@Override
	public Set<Integer> getUnoccupiedChannels() {
		// TreeSet keeps the channels ascending; with channels 1 and 3 in use the result is 2 and 4
		// to 16, which is 14 entries.
		Set<Integer> s = new TreeSet<Integer>();
		for(int i = 1; i <= ConnectShadeElement.MAX_SHADE_CHANNELS; i++) {
			if(!getData().has(i)) {
				s.add(i);
			}
		}
		return s;
	}

	@Override
	public boolean hasData() {
		return getData().size() > 0;
	}

	@Override
	public void setData(final ShadeDataCollection d) {
		this.coll = d;
	}

	private static final Logger LOG = LoggerFactory.getLogger(ConnectShadeElement.class.getSimpleName());

	private static class Serializer extends XmlSerializer {
		private static final String ROOT_TAG = "device";
		private static final String TAG_BRAND = "brand";
		private static final String TAG_MODEL = "model";
		private static final String TAG_NAME = "name";
		private static final String TAG_ROOM = "room";
		private static final String TAG_TYPE = "type";

		/**
		 * Built once at class initialization from the three static helpers, so every device's XML
		 * shares the same trailing protocol, configuration and command-table text.
		 */
		private final static String STATIC_CONTENT = serializeProtocol() + serializeConfiguration() + serializeCommandTable();

		private static String serializeCommandTable() {
			String s = "<command_table>\n";
			// One block of shade commands per channel 1 to 16, indented by a tab, whether or not a
			// shade occupies that channel.
			for (int i = 1; i <= MAX_SHADE_CHANNELS; i++) {
				s += (ShadeCommand.serializeAllFor(i, "	"));
			}
			s += "</command_table>\n";
			return s;
		}

		private static String serializeConfiguration() {
			String s = "<configuration>\n";
			s += "</configuration>\n";
			return s;
		}

		private static String serializeProtocol() {
			String s = "<protocol>\n";
			s += "	<mode>ascii</mode>\n";
			s += "	<command_delimeter>\\r</command_delimeter>\n"; // commands are delimited by CR
			s += "	<timeout>5</timeout>\n";
			s += "	<idle_timeout>300</idle_timeout>\n";
			s += "</protocol>\n";
			return s;
		}

		private static String serializeTransport(final BASConnectInterfaceType t, final String mac) {
			String s = "<transport type=\"" + t.getName() + "\">\n";
			s += "	<mac>" + mac + "</mac>\n";
			// Serial line settings are fixed at 9600 baud, 8 data bits, 1 stop bit, no parity and
			// no flow control; only the interface name and the MAC vary.
			s += "	<baudrate>9600</baudrate>\n";
			s += "	<databits>8</databits>\n";
			s += "	<stopbits>1</stopbits>\n";
			s += "	<flowcontrol>none</flowcontrol>\n";
			s += "	<parity>none</parity>\n";
			s += "</transport>\n";
			return s;
		}

		public String toXmlString(final ConnectShadeElement e, final ShadeDataCollection coll) {
			// The room tag holds the numeric room from getRoom, not a room name.
			String content = wrap(TAG_TYPE, e.type.getText());
			content += wrap(TAG_MODEL, e.model);
			content += wrap(TAG_BRAND, e.brand);
			content += wrap(TAG_NAME, e.getName());
			content += wrap(TAG_ROOM, Integer.toString(e.getRoom()));
			content += coll.toXmlString();
			content += serializeTransport(e.interfaceType, e.getMacAddress());
			content += STATIC_CONTENT;
			return wrapMultiline(ROOT_TAG, content);
		}
	}

	private static final Serializer ser = new Serializer();

	@Override
	public String toXmlString() {
		return ser.toXmlString(this, this.coll);
	}

}
