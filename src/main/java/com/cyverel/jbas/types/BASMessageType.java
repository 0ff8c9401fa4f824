/*
 * Maps transport-level message codes to constants through a map filled when the enum loads;
 * valueOf looks a code up and getValue returns it.
 */
package com.cyverel.jbas.types;

import java.util.HashMap;
import java.util.Map;

public enum BASMessageType {
	ASSOCIATION_REQUEST(1),
	ASSOCIATION_REPLY(2),
	ASSOCIATION_SELECT(3),
	DATA(4),
	EXTENDED_DATA(6),
	DROP(99);

	private static Map<Integer, BASMessageType> mMap = new HashMap<Integer, BASMessageType>();

	static {
		for (BASMessageType messageType: BASMessageType.values()) {
			mMap.put(messageType.mValue, messageType);
		}
	}

	private int mValue;

	BASMessageType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Only the five listed codes get a name; any other input, DROP's 99 included, yields null.
	 */
	public static String toString(int input) {
		switch (input) {
			case 1:
				return "ASSOCIATION_REQUEST";
			case 2:
				return "ASSOCIATION_REPLY";
			case 3:
				return "ASSOCIATION_SELECT";
			case 4:
				return "DATA";
			case 6:
				return "EXTENDED_DATA";
		}
		return null;
	}

	public static BASMessageType valueOf(int typeNumber) {
		return mMap.get(typeNumber);
	}
}
