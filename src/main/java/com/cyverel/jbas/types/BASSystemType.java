package com.cyverel.jbas.types;

/** All of the different system message types */
public enum BASSystemType {
	/** Used to define, add, or modify a room. */
	ROOM(0),

	/** Used to define, add, or modify a mood. */
	MOOD(1),

	/** Used to define, add, or modify an experience. */
	EXPERIENCE(2);

	/**
	 * Matches declaration order, but callers should read getValue rather than ordinal().
	 */
	private int value;

	BASSystemType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
