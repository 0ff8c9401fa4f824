/*
 * Maps each audio item kind to a fixed integer code and back.
 */
package com.cyverel.jbas.model;

public enum AudioItemType {
    IGNORE_FIELD(0),
    CONTAINER(1),
    AUDIO(2),
    HEADER(3),
    BLUETOOTH_DEVICE(4),
    AUDIO_NO_CONTEXT(10),
    AUDIO_ADD_TO_FAVORITES(11),
    AUDIO_RM_FROM_FAVORITES(12),
    ARTIST(255);

    int mValue;

    AudioItemType(int value) {
        mValue = value;
    }

    public static AudioItemType fromString(String value) {
        // Non-numeric text throws NumberFormatException; "10" gives AUDIO_NO_CONTEXT.
        return AudioItemType.valueOf(Integer.valueOf(value));
    }

    public static AudioItemType valueOf(int value) {
        for(AudioItemType type : values()) {
            if(type.mValue == value)
                return type;
        }
        // Codes without a constant, such as 5, yield null.
        return null;
    }

    public int getValue() {
        return mValue;
    }
}
