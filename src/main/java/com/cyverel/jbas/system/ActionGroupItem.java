/*
 * Mutable holder for one action group entry: action name, raw string, room name and a Type
 * category. Each is set and read through plain accessors without checks, so a field stays null
 * until it is set.
 */
package com.cyverel.jbas.system;

public class ActionGroupItem {

	private String mActionName;

	private String mRawString;

	private String mRoomName;

	private Type mType;

	public String getActionName() {
		return mActionName;
	}

	public String getRawString() {
		return mRawString;
	}

	public String getRoomName() {
		return mRoomName;
	}

	public Type getType() {
		return mType;
	}

	public void setActionName(String pActionName) {
		mActionName = pActionName;
	}

	public void setRawString(String pRaw) {
		mRawString = pRaw;
	}

	public void setRoomName(String pRoom) {
		mRoomName = pRoom;
	}

	public void setType(Type pType) {
		mType = pType;
	}

	public static enum Type {
		LIGHTING, ROOM_OFF, MUSIC, MOOD, EXPERIENCE, CLIMATE, TIO_CONNECT, TIO_SECURITY, TIO_SHADES, TIO_GARAGE
	}
}
