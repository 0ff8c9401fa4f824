/*
 * Wraps a BASExperienceDefinition as a System, passing schedule fields and the item list straight
 * through to that definition and deriving counts from its items. Delete and activation packets
 * carry the message type value and the ID held by System. setDefinitionPacket returns the wrapped
 * definition itself, and ExperienceSerializer writes each definition's toString on its own line.
 */
package com.cyverel.jbas.system;

import android.util.SparseArray;

import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.control.BASExperienceActivation;
import com.cyverel.jbas.packet.appdata.definitions.BASExperienceDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteExperienceDefinition;
import com.cyverel.jbas.types.BASApplicationMessageType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Experience extends System {
	private BASExperienceDefinition def;

	public Experience() {
		this(new BASExperienceDefinition(new String[] { String.valueOf(BASApplicationMessageType.EXPERIENCE_DEFINITION.getValue()), "0", "0", "0", "0", "0", "0" }));
	}

	public Experience(final BASExperienceDefinition d) {
		super(d);
		// Keeps the same definition object that was handed to super.
		def = d;
	}

	public void addItem(final ExperienceItem item) {
		// Adds straight into the definition's own list, so the item count and derived totals
		// change at once.
		def.items.add(item);
	}

	public String getDaysOfWeek() {
		return def.getDaysOfWeek();
	}

	@Override
	public BASPacket getDefinitionPacket() {
		// Wraps a newly built BASExperienceDefinition, not the one held in def.
		return new BASPacket(new BASExperienceDefinition());
	}

	@Override
	public BASApplicationData getDeletePacket() {
		return new BASDeleteExperienceDefinition(new String[] { String.valueOf(BASApplicationMessageType.DELETE_EXPERIENCE_DEFINITION.getValue()), String.valueOf(super.getID()) });
	}

	@Override
	public BASApplicationData getEventPacket() {
		return new BASExperienceActivation(new String[] { String.valueOf(BASApplicationMessageType.EXPERIENCE_ACTIVATION.getValue()), String.valueOf(super.getID()) });
	}

	public List<ExperienceItem> getItems() {
		// Returns the definition's own list, so changes a caller makes to it alter this
		// experience.
		return def.items;
	}

	public int getItemsCount() {
		// The list size, so an empty item list gives 0.
		return def.items.size();
	}

	public int getMoodsCount() {
		int count = 0;

		for (final ExperienceItem item : def.items) {
			if (item.getType() == ExperienceItem.ItemType.MOOD) {
				count++;
			}
		}

		return count;
	}

	public int getRoomsCount() {
		// Counts distinct room names; items without a room name all count as a single entry.
		final Set<String> rc = new LinkedHashSet<String>(); // use a set for uniqueness
		for (final ExperienceItem item : def.items) {
			rc.add(item.getRoomName());
		}
		return rc.size();
	}

	public int getSortOrder() {
		return def.getSortOrder();
	}

	public int getSpaceOffCount() {
		int count = 0;

		for (final ExperienceItem item : def.items) {
			if (item.getType() == ExperienceItem.ItemType.ROOM_OFF) {
				count++;
			}
		}

		return count;
	}

	public String getStartTime() {
		return def.getStartTime();
	}

	public int getTotalDelay() {
		int totalDelay = 0;

		for (final ExperienceItem item : def.items) {
			if (item.getType() == ExperienceItem.ItemType.DELAY) {
				// Sums only DELAY values, e.g. delays of 5 and 10 around a mood give 15.
				totalDelay += item.getValue();
			}
		}

		return totalDelay;
	}

	public void setDaysOfWeek(final String days) {
		def.setDaysOfWeek(days);
	}

	@Override
	public BASApplicationData setDefinitionPacket() {
		return def;
	}

	public void setExperienceID(final int id) {
		def.setExperienceId(id);
	}

	public void setExperienceName(final String name) {
		// The name goes to both the definition and System so the two agree.
		def.setExperienceName(name);
		super.setName(name);
	}

	public void setSortOrder(final int order) {
		def.setSortOrder(order);
	}

	public void setStartTime(final String time) {
		def.setStartTime(time);
	}

	/*
	 * A collection of experiences
	 */
	public static class ExperienceSerializer {

		public static String serialize(final SparseArray<Experience> experiences) {
			final List<Experience> items = new ArrayList<Experience>(experiences.size());
			// valueAt walks the SparseArray in ascending key order.
			for (int i = 0; i < experiences.size(); i++) {
				items.add(experiences.valueAt(i));
			}
			return serialize(items);
		}

		public static String serialize(final Experience experience) {
			return experience.def.toString();
		}

		public static String serialize(final List<Experience> experiences) {
			String serialized = "";
			for (int i = 0; i < experiences.size(); i++) {
				// Each experience ends with a newline; an empty list gives an empty string.
				serialized += serialize(experiences.get(i)) + "\n";
			}
			return serialized;
		}
	}
}
