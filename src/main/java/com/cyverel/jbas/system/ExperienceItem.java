/*
 * Mutable step of an Experience: a type (room off, mood or delay), an int value and a room name.
 * Experience sums the DELAY values and counts MOOD items, ROOM_OFF items and distinct room names.
 */
package com.cyverel.jbas.system;

public class ExperienceItem {

	private String mRoomName;

	private ItemType mType;

	private int mValue;

	public ExperienceItem() {
		// Default constructor
	}

	public ExperienceItem(final int value, final ItemType type) {
		mValue = value;
		mType = type;
	}

	public String getRoomName() {
		return mRoomName;
	}

	public ItemType getType() {
		return mType;
	}

	public int getValue() {
		return mValue;
	}

	public void setRoomName(final String fRoomName) {
		mRoomName = fRoomName;
	}

	public void setType(final ItemType fType) {
		mType = fType;
	}

	public void setValue(final int fValue) {
		mValue = fValue;
	}

	public static enum ItemType {
		ROOM_OFF, MOOD, DELAY
	}
}
