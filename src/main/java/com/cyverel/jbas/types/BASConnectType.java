package com.cyverel.jbas.types;

/**
 * Enum representing the possible types of connects that exist in the TiO Connect product.
 */
public enum BASConnectType {
	/** An unknown connect type. */
	UNKNOWN(0),

	/** A {@link BASConnect} with a security relay/sensor like a door sensor. */
	SECURITY(1),

	/** A {@link BASConnect} with a shades relay/sensor like a shade motor. */
	SHADES(2),

	/** A {@link BASConnect} with a garage relay/sensor like a garage motor. */
	GARAGE(3),

	/** A {@link BASConnect} with an ir relay/sensor like whatever IR controllable thing. */
	IR(4),

	/** A connectcamerainput device */
	CAMERA(5);

	private final int value;

	BASConnectType(int type) {
		value = type;
	}

	/**
	 * @param stringBasedOnServerSentValue Text, such as "shades"
	 */
	public static BASConnectType getType(String stringBasedOnServerSentValue) {
		// Throws NullPointerException on null input. Text that matches nothing gives UNKNOWN,
		// never null. Checks run in order and the first match wins.
		if (stringBasedOnServerSentValue.equalsIgnoreCase(UNKNOWN.getText())) {
			return UNKNOWN;
		} else if (stringBasedOnServerSentValue.equalsIgnoreCase(SECURITY.getText())) {
			return SECURITY;
		} else if (stringBasedOnServerSentValue.equalsIgnoreCase(SHADES.getText())) {
			return SHADES;
		} else if (stringBasedOnServerSentValue.equalsIgnoreCase(GARAGE.getText())) {
			return GARAGE;
		} else if (stringBasedOnServerSentValue.equalsIgnoreCase(IR.getText())) {
			return IR;
		} else if (stringBasedOnServerSentValue.equalsIgnoreCase(CAMERA.getText())) { return CAMERA; }
		// Otherwise, return default
		return UNKNOWN;
	}

	public String getText() {
		// Keyed on the stored number, and any number without a case falls through to "unknown".
		switch (value) {
			case 0:
				return "unknown";
			case 1:
				return "security";
			case 2:
				return "shades";
			case 3:
				return "garage";
			case 4:
				return "ir";
			case 5:
				return "camera";
		}
		return "unknown";
	}

	public int getValue() {
		return value;
	}

	/**
	 * An overload that ignores this constant and maps the given number, so 2 gives "Shades". It
	 * does not override Object.toString, so concatenation still prints the constant name.
	 */
	public String toString(int input) {
		switch (input) {
			case 0:
				return "Unknown";
			case 1:
				return "Security";
			case 2:
				return "Shades";
			case 3:
				return "Garage";
			case 4:
				return "IR";
		}
		return "Unknown";
	}
}
