/*
 * Maps numeric application-message codes to enum constants and back, using a code-keyed map filled
 * once when the enum loads. Incoming text is parsed to an int and looked up with valueOf, while
 * getValue and toString both give back the same number. Two fixed lists also group types: the
 * definition fetch sequence and the types sent without an EOL.
 */
package com.cyverel.jbas.types;

import android.annotation.SuppressLint;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum BASApplicationMessageType {
	UNKNOWN(0), 
	SYSTEM_DEFINITION(1), 
	ROOM_DEFINITION(2), 
	ELEMENT_DEFINITION(3), 
	MOOD_DEFINITION(4),
	EXPERIENCE_DEFINITION(5),

	DELETE_ROOM_DEFINITION(7),
	DELETE_ELEMENT_DEFINITION(8),
	DELETE_MOOD_DEFINITION(9),
	DELETE_EXPERIENCE_DEFINITION(10),

	DELETE_ACTION_GROUP(12),
	AUDIO_CONTROL(16),
	LIGHTING_CONTROL(17),
	CLIMATE_CONTROL(18),
	AUDIO_ELEMENT_SETTINGS(19),
	LIGHTING_ELEMENT_SETTINGS(20),
	CLIMATE_ELEMENT_SETTINGS(21),

	CLIMATE_COMMAND(24),
	NEST_ACCOUNT_MESSAGE(25),
	HONEYWELL_ACCOUNT(26),

	DELETE_AUDIO_ELEMENT(32),
	DELETE_LIGHTING_ELEMENT(33),
	DELETE_CLIMATE_ELEMENT(34),
	DELETE_AUDIO_ELEMENT_SETTING(35),
	DELETE_LIGHTING_ELEMENT_SETTING(36),
	DELETE_CLIMATE_ELEMENT_SETTING(37),

	EOL(46),

	SYSTEM_ELEMENT_RESET(47),
	MOOD_ACTIVATION(48),
	EXPERIENCE_ACTIVATION(49),
	ROOM_OFF(50),
	ELEMENT_STATE(51),

	ACTION_GROUP(56),
	BUTTON_EVENT(57),
	ENABLE_NEW_ELEMENT_ASSOCIATION(64),
	NEW_ELEMENT(65),
	FETCH_WEATHER_FORECAST(66),
	AUDIO_ELEMENT_INFORMATION(67),
	SOFTWARE_UPDATE(68),
	PRODUCT_INFO(69),
	BEACON_MESSAGE(70),

	/**
	 * Declaration order does not follow code order here (81 comes before 80), so ordinal() does
	 * not match the wire value; use getValue.
	 */
	DEBUG_MODE(81),
	ASSOC_STATUS(80),
	CONNECT_MSG(82),
	SYSTEM_HASH(83),
	CONNECT_DATABASE(84),
	REMOTE_CLIENT_CERTIFICATE(85),
	REMOTE_STATUS(86),
	PIN_QUERY(87),
	PIN_CHALLENGE(88),
	PIN_CONFIGURATION(89),
	
	PASS_REQ_RESP(100),	

	DOES_NOT_UNDERSTAND(0xFE);

	@SuppressLint("UseSparseArrays")
	private static Map<Integer, BASApplicationMessageType> mMap = new HashMap<Integer, BASApplicationMessageType>();
	private int mValue;

	static {
		// Runs after all constants are constructed and after mMap is assigned, in textual order,
		// so every getValue is already set when it is inserted.
		for (BASApplicationMessageType type : BASApplicationMessageType.values()) {
			mMap.put(type.getValue(), type);
		}
	}

	BASApplicationMessageType(int value) {
		mValue = value;
	}

	@Override
	public String toString() {
		// Yields the wire code, e.g. MOOD_ACTIVATION gives "48", so
		// fromBASMessage(type.toString()) returns the same constant.
		return String.valueOf(mValue);
	}

	/**
	 * A list of messages that need to be sent so that a full system definition is fetched from the MC.
	 */
	public static List<BASApplicationMessageType> definitionsToLoad() {
		// Arrays.asList builds a fresh fixed-size list on each call; add or remove on it throws
		// UnsupportedOperationException.
		return Arrays.asList(SYSTEM_DEFINITION, ROOM_DEFINITION, ACTION_GROUP, MOOD_DEFINITION, EXPERIENCE_DEFINITION, ELEMENT_DEFINITION, LIGHTING_ELEMENT_SETTINGS, AUDIO_ELEMENT_SETTINGS, CONNECT_MSG);
	}
	
	/**
	 * Read by doesntNeedEOL through a linear contains; a type not listed, such as MOOD_DEFINITION,
	 * counts as needing an EOL.
	 */
	private static final List<BASApplicationMessageType> NO_EOL_NEEDED = Arrays.asList(ACTION_GROUP, ASSOC_STATUS, AUDIO_CONTROL, AUDIO_ELEMENT_SETTINGS, BEACON_MESSAGE, CLIMATE_COMMAND,
		CLIMATE_CONTROL, CONNECT_DATABASE, CONNECT_MSG, DELETE_ACTION_GROUP, DELETE_AUDIO_ELEMENT, DELETE_AUDIO_ELEMENT_SETTING, DELETE_CLIMATE_ELEMENT, DELETE_CLIMATE_ELEMENT_SETTING,
		DELETE_ELEMENT_DEFINITION, DELETE_EXPERIENCE_DEFINITION, DELETE_LIGHTING_ELEMENT, DELETE_LIGHTING_ELEMENT_SETTING, DELETE_MOOD_DEFINITION, DELETE_ROOM_DEFINITION,
		ELEMENT_STATE, EOL, EXPERIENCE_ACTIVATION, FETCH_WEATHER_FORECAST, HONEYWELL_ACCOUNT, LIGHTING_CONTROL, LIGHTING_ELEMENT_SETTINGS, MOOD_ACTIVATION, NEST_ACCOUNT_MESSAGE,
		PASS_REQ_RESP, PIN_QUERY, PIN_CHALLENGE, PIN_CONFIGURATION, PRODUCT_INFO, ROOM_OFF, SOFTWARE_UPDATE, SYSTEM_ELEMENT_RESET, SYSTEM_HASH, CONNECT_DATABASE, DOES_NOT_UNDERSTAND);
	
	public static BASApplicationMessageType fromBASMessage(String message) {
		// Integer.parseInt throws NumberFormatException on non-numeric text such as "4a"; a
		// numeric but unmapped code such as "6" returns null.
		return valueOf(Integer.parseInt(message));
	}

	/** Static method for getting the enumeration from its corresponding int value. */
	public static BASApplicationMessageType valueOf(int value) {
		return mMap.get(value);
	}
	
	/**
	 * Returns whether or not the message type in question can be sent to an MC without an EOL appended to it.
	 * @return true if this message type doesn't need an EOL, false otherwise.
	 */
	public boolean doesntNeedEOL() {
		return NO_EOL_NEEDED.contains(this);
	}

	public int getValue() {
		return mValue;
	}
}
