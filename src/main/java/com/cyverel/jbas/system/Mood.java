/*
 * Wraps a BASMoodDefinition as a System, passing mood id, name, room, start date, days and element
 * list through to it. addElement appends a MoodItem made from an Element's id and control id and
 * then raises the stored element count by one. Delete and activation packets carry the message
 * type value and the System ID, and MoodSerializer writes each definition's toString on its own
 * line.
 */
package com.cyverel.jbas.system;

import android.util.SparseArray;

import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.control.BASMoodActivation;
import com.cyverel.jbas.packet.appdata.definitions.BASMoodDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteMoodDefinition;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASApplicationMessageType;

import java.util.ArrayList;
import java.util.List;

public class Mood extends System {

	private BASMoodDefinition def;

	public Mood() {
		super(new BASMoodDefinition(new String[] { String.valueOf(BASApplicationMessageType.MOOD_DEFINITION.getValue()), "0", "0", "0", "0", "0", "0", "0" }));
		// This builds a second definition, so def is a different object from the one given to
		// super.
		def = new BASMoodDefinition(new String[] { String.valueOf(BASApplicationMessageType.MOOD_DEFINITION.getValue()), "0", "0", "0", "0", "0", "0", "0" });
	}

	public Mood(final BASMoodDefinition d) {
		super(d);
		def = d;
	}

	private void setNumberOfElements(final int noe) {
		def.setNumberOfElements(noe);
	}

	public void addElement(final Element element) {
		final List<MoodItem> moodElements = getElements();

		moodElements.add(new MoodItem(element.getId(), element.getControlId()));
		// Stores the list back into the definition after the item has been added to it.
		setElements(moodElements);
		// Counts up from the stored value, so after the no-arg constructor one addElement call
		// gives 1.
		setNumberOfElements(getNumberofElements() + 1);
	}

	public String getDaysOfWeek() {
		return def.getDaysOfWeek();
	}

	@Override
	public BASPacket getDefinitionPacket() {
		// Wraps a newly built BASMoodDefinition, not the one held in def.
		return new BASPacket(new BASMoodDefinition());
	}

	@Override
	public BASApplicationData getDeletePacket() {
		return new BASDeleteMoodDefinition(new String[] { String.valueOf(BASApplicationMessageType.DELETE_MOOD_DEFINITION.getValue()), String.valueOf(super.getID()) });
	}

	public List<MoodItem> getElements() {
		return def.getElements();
	}

	@Override
	public BASApplicationData getEventPacket() {
		return new BASMoodActivation(new String[] { String.valueOf(BASApplicationMessageType.MOOD_ACTIVATION.getValue()), String.valueOf(getID()) });
	}

	public int getMoodID() {
		return def.getMoodID();
	}

	public String getMoodName() {
		return def.getMoodName();
	}

	public int getNumberofElements() {
		return def.getNumberofElements();
	}

	public int getRoomID() {
		return def.getRoomID();
	}

	public String getStartDate() {
		return def.getStartDate();
	}

	public void setDaysOfWeek(final String days) {
		def.setDaysOfWeek(days);
	}

	@Override
	public BASApplicationData setDefinitionPacket() {
		return def;
	}

	public void setElements(final List<MoodItem> elements) {
		def.setElements(elements);
	}

	public void setMoodId(final int mood_id) {
		def.setMoodId(mood_id);
	}

	public void setMoodName(final String mood_name) {
		def.setMoodName(mood_name);
		// The name goes to both the definition and System so the two agree.
		super.setName(mood_name);
	}

	public void setRoomId(final int room_id) {
		def.setRoomId(room_id);
	}

	public void setStartDate(final String start_date) {
		def.setStartDate(start_date);
	}

	public static class MoodItem {

		private int elementId;

		/**
		 * The control id is fixed once built, while the element id can be changed later.
		 */
		public final int controlId;

		public MoodItem(final int eid, final int cid) {
			elementId = eid;
			controlId = cid;
		}

		public int getElementID() {
			return elementId;
		}

		public void setElementID(final int id) {
			elementId = id;
		}
	}

	/*
	 * A collection of moods
	 */
	public static class MoodSerializer {

		public static String serialize(final SparseArray<Mood> moods) {
			final List<Mood> items = new ArrayList<Mood>();
			// valueAt walks the SparseArray in ascending key order; each mood then gets its own
			// line.
			for (int i = 0; i < moods.size(); i++) {
				items.add(moods.valueAt(i));
			}
			return serialize(items);
		}

		public static String serialize(final Mood mood) {
			return mood.def.toString();
		}

		public static String serialize(final List<Mood> moods) {
			String serialized = "";
			for (int i = 0; i < moods.size(); i++) {
				serialized += serialize(moods.get(i)) + "\n";
			}
			return serialized;
		}
	}
}
