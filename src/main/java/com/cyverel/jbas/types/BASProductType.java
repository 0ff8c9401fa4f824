/*
 * Maps product codes to constants with toType, returns codes with getValue, and groups products
 * into capability sets, where isBeaconable builds on isLighting and adds AZSS1. toString(int)
 * overloads rather than overrides, so the enum's own toString still returns the constant name.
 */
package com.cyverel.jbas.types;

/** A list of the different types of products that can exist in TiO Home */
public enum BASProductType {
	UNKNOWN(-1),
	TIO_MC_BROKEN(0),
	AZSS1(1),
	AZTS7(3),
	TL4(4),
	TL4S(5),
	SP1(6),
	SP12(7),
	TIO_HOME_APPLICATION(9),
	TIO_PRO_APPLICATION(10),
	MTL4(12),
	MTL4S(13),
	HONEYWELL(15),
	NEST(16),
	TLLMP(17),
	TLLMPS(18),
	MTLLMP(19),
	MTLLMPS(20),
	TL4G3(21),
	TL4G3S(22),
	TIO_CONNECT(254),
	TIO_MC(255),
	NO_PRODUCT(256);

	private int value;

	BASProductType(int value) {
		this.value = value;
	}

	/**
	 * Unlisted codes such as 2, 8, 11 or 14 return null, which differs from UNKNOWN, returned only
	 * for -1.
	 */
	public static BASProductType toType(int code) {
		switch (code) {
			case -1:
				return UNKNOWN;
			case 0:
				return TIO_MC_BROKEN;
			case 1:
				return AZSS1;
			case 3:
				return AZTS7;
			case 4:
				return TL4;
			case 5:
				return TL4S;
			case 6:
				return SP1;
			case 7:
				return SP12;
			case 9:
				return TIO_HOME_APPLICATION;
			case 10:
				return TIO_PRO_APPLICATION;
			case 12:
				return MTL4;
			case 13:
				return MTL4S;
			case 15:
				return HONEYWELL;
			case 16:
				return NEST;
			case 17:
				return TLLMP;
			case 18:
				return TLLMPS;
			case 19:
				return MTLLMP;
			case 20:
				return MTLLMPS;
			case 21:
				return TL4G3;
			case 22:
				return TL4G3S;
			case 254:
				return TIO_CONNECT;
			case 255:
				return TIO_MC;
			case 256:
				return NO_PRODUCT;
		}
		return null;
	}

	public int getValue() {
		return value;
	}

	/**
	 * True for the lighting types plus AZSS1; for example, AZTS7 is music capable but not
	 * beaconable.
	 */
	public boolean isBeaconable() {
		return isLighting() || this == AZSS1;
	}

	public boolean isLighting() {
		// Ten constants qualify: the TL4, MTL4, TLLMP, MTLLMP and TL4G3 families, each with its S
		// variant.
		return this == TL4 || this == TL4S || this == MTL4 || this == MTL4S || this == TLLMP || this == TLLMPS || this == MTLLMP || this == MTLLMPS || this == TL4G3 || this == TL4G3S;
	}

	public boolean isMusicCapable() {
		return this == AZSS1 || this == AZTS7;
	}

	public boolean isThermostat() {
		return this == NEST || this == HONEYWELL;
	}

	/**
	 * Ignores the receiver and names the input alone; most cases give the constant name, but 16
	 * and 254 give display text, and unlisted codes give null.
	 */
	public String toString(int input) {
		switch (input) {
			case -1:
				return "UNKNOWN";
			case 0:
				return "TIO_MC_BROKEN";
			case 1:
				return "AZSS1";
			case 3:
				return "AZTS7";
			case 4:
				return "TL4";
			case 5:
				return "TL4S";
			case 6:
				return "SP1";
			case 7:
				return "SP12";
			case 9:
				return "TIO_HOME_APPLICATION";
			case 10:
				return "TIO_PRO_APPLICATION";
			case 12:
				return "MTL4";
			case 13:
				return "MTL4S";
			case 15:
				return "HONEYWELL";
			case 16:
				return "Nest Thermostat";
			case 17:
				return "TLLMP";
			case 18:
				return "TLLMPS";
			case 19:
				return "MTLLMP";
			case 20:
				return "MTLLMPS";
			case 21:
				return "TL4G3";
			case 22:
				return "TL4G3S";
			case 254:
				return "TiO Connect Device";
			case 255:
				return "TIO_MC";
			case 256:
				return "NO_PRODUCT";
		}
		return null;
	}
}
