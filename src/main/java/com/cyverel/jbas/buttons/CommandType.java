package com.cyverel.jbas.buttons;

import com.cyverel.tiopro.lighting.ButtonAssignmentStrings;

/**
 * What a button command does, told by the start of its raw string (see ButtonAssignmentStrings).
 */
public enum CommandType {
    TOGGLE_LOCAL(ButtonAssignmentStrings.BUTTON_TOGGLE_LOCAL),
    SWITCH(ButtonAssignmentStrings.BUTTON_SWITCH),
    EXPERIENCE(ButtonAssignmentStrings.BUTTON_EXPERIENCE),
    ACTION_GROUP(ButtonAssignmentStrings.BUTTON_ACTIONGROUP),
    CONNECT_ACTION_GROUP(ButtonAssignmentStrings.BUTTON_CONNECT_ACTIONGROUP),
    ROOM_OFF_LOCAL(ButtonAssignmentStrings.BUTTON_ROOM_OFF_LOCAL),
    ROOM_OFF(ButtonAssignmentStrings.BUTTON_ROOM_OFF),
    MUTE_UNMUTE(ButtonAssignmentStrings.BUTTON_MUTE_UNMUTE),
    VOLUME_UP(ButtonAssignmentStrings.BUTTON_VOLUME_UP),
    VOLUME_DOWN(ButtonAssignmentStrings.BUTTON_VOLUME_DOWN),
    LAST_TRACK(ButtonAssignmentStrings.BUTTON_LAST_TRACK),
    NEXT_TRACK(ButtonAssignmentStrings.BUTTON_NEXT_TRACK),
    PLAY_PAUSE(ButtonAssignmentStrings.BUTTON_PLAY_PAUSE),
    STOP(ButtonAssignmentStrings.BUTTON_STOP),
    SHUFFLE(ButtonAssignmentStrings.BUTTON_SHUFFLE),
    LOOP(ButtonAssignmentStrings.BUTTON_LOOP),
    MOOD(ButtonAssignmentStrings.BUTTON_MOOD),
    /**
     * Anything else, such as a Connect command ("type%action%id").
     */
    UNKNOWN("");

    /**
     * The raw string's start: a prefix ending in " -", or the whole value for "0" and "RoomOff".
     */
    public final String prefix;

    CommandType(String prefix) {
        this.prefix = prefix;
    }

    /**
     * "0" (or empty) is the local toggle and "RoomOff" the local room off; otherwise the prefix
     * decides.
     */
    public static CommandType fromRawString(String raw) {
        if (raw == null) {
            return UNKNOWN;
        }
        if (raw.isEmpty() || raw.equals(TOGGLE_LOCAL.prefix)) {
            return TOGGLE_LOCAL;
        }
        for (CommandType type : values()) {
            if (type != TOGGLE_LOCAL && type != UNKNOWN && raw.startsWith(type.prefix)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public boolean isMusic() {
        switch (this) {
            case MUTE_UNMUTE:
            case VOLUME_UP:
            case VOLUME_DOWN:
            case LAST_TRACK:
            case NEXT_TRACK:
            case PLAY_PAUSE:
            case STOP:
            case SHUFFLE:
            case LOOP:
                return true;
            default:
                return false;
        }
    }
}
