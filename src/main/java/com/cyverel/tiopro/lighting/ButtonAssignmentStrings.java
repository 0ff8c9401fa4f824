/*
 * Defines the assignment prefixes, each ending in " -", plus two plain values without that suffix:
 * BUTTON_TOGGLE_LOCAL and BUTTON_ROOM_OFF_LOCAL.
 */
package com.cyverel.tiopro.lighting;

/**
 * Prefixes and values used in button assignment strings.
 */
public interface ButtonAssignmentStrings {
    final static String BUTTON_TOGGLE_LOCAL = "0";
    final static String BUTTON_SWITCH = "S -";
    final static String BUTTON_EXPERIENCE = "E -";
    final static String BUTTON_ACTIONGROUP = "AG -";
    final static String BUTTON_CONNECT_ACTIONGROUP = "C -";
    final static String BUTTON_ROOM_OFF_LOCAL = "RoomOff";

    /**
     * This is the prefixed form, separate from the local "RoomOff" value above.
     */
    final static String BUTTON_ROOM_OFF = "RO -";
    final static String BUTTON_MUTE_UNMUTE = "MU -";
    final static String BUTTON_VOLUME_UP = "VU -";
    final static String BUTTON_VOLUME_DOWN = "VD -";
    final static String BUTTON_LAST_TRACK = "LT -";
    final static String BUTTON_NEXT_TRACK = "NT -";
    final static String BUTTON_PLAY_PAUSE = "PP -";
    final static String BUTTON_STOP = "ST -";
    final static String BUTTON_SHUFFLE = "SH -";
    final static String BUTTON_LOOP = "LO -";
    /**
     * Because each prefix includes its trailing " -", none of them starts another. For example,
     * "MU -" does not start with "M -", and "SH -" does not start with "S -".
     */
    final static String BUTTON_MOOD = "M -";
}
