package com.cyverel.jbas.types;

/** All of the possible connect interface types, generally thought of as the actual port on the back of a TiO Connect device. */
public enum BASConnectInterfaceType {
	/**
	 * Used for a {@link BASConnect} that uses a serial port.
	 */
	SERIAL("gcserial", "Serial"),

	/**
	 * Used for a {@link BASConnect} that uses a relay/sensor port.
	 */
	RELAY_SENSOR("gcrelaysensor", "Relay/Sensor"),

	/**
	 * Used for a {@link BASConnect} that uses an IR port.
	 */
	IR("gcir", "IR"),

	/**
	 * Used for a {@link BASConnect} that is capable of transmitting/initiating raw socket communication on TCP.
	 */
	RAW_CONNECT("connectrawsocket", "RawSocket");

	/**
	 * name is the text matched by fromString and returned by getName, while humanReadable is what
	 * toString returns. For IR these are "gcir" and "IR".
	 */
	private final String name;
	private final String humanReadable;

	/**
	 * Sets a human readable string for the device to be called by.
	 */
	BASConnectInterfaceType(String name, String humanReadable) {
		this.name = name;
		this.humanReadable = humanReadable;
	}

	/**
	 * @param text A string, such as "gcir", with the objective being attempting a match.
	 * @return A {@link BASConnectInterfaceType} if a match with the string is found, null if not.
	 */
	public static BASConnectInterfaceType fromString(String text) {
		if (text == null) return null;

		for (BASConnectInterfaceType interfaceType : BASConnectInterfaceType.values()) {
			// Matches case-insensitively against getName only, so "GCIR" gives IR but
			// "Relay/Sensor" gives null.
			if (text.equalsIgnoreCase(interfaceType.getName())) { return interfaceType; }
		}
		return null;
	}

	/**
	 * @return This applications internal name for it.
	 */
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return humanReadable;
	}
}
