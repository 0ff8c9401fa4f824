/*
 * Lists software module codes and resolves a code to its constant with toType.
 */
package com.cyverel.jbas.types;

/** The types of software modules known to the MC. */
public enum BASSoftwareModuleType { 
	UNKNOWN(0),
	MC1(1),
	AZ_BAS(2),
	AZ(3),
	AZTS_TT1_QT(4),
	AZTS_GUI(5),
	TT1_BAS(6),
	TT1_GUI(7),
	TL4(8),
	TL4G3(12),
	TCWIFI(9),
	TCIP(10);

	private int value;

	private BASSoftwareModuleType(int value) {
		this.value = value;
	}

	/**
	 * Scans in declaration order, which is not numeric (12 comes before 9); codes with no
	 * constant, such as 11, return null.
	 */
	public static BASSoftwareModuleType toType(int code) {
		for(BASSoftwareModuleType type : BASSoftwareModuleType.values()) {
			if(type.value == code) { return type; }
		}
		return null;
	}
}
