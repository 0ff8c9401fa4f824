/*
 * Pairs a kind of audio device setting with its value, always held as a string whatever the
 * setting's natural type. There are no setters, so the pair is fixed once constructed.
 */
package com.cyverel.tiopro.music.helpers;

public class MusicSetting {
    /**
     * Groups cover device options, equalizer bands, service accounts, and device or stream status
     * values.
     */
    public enum AudioSettingType {
        LED,
        TIMEZONE,
        AUTOSWITCH_ON_OFF,
        AUTOSWITCH_THRESHOLD,
        AUTOSWITCH_TIMEOUT,

        EQ_BASS,
        EQ_MID,
        EQ_TREBLE,

        NAPSTER_ACCOUNT,
        DEEZER_ACCOUNT,
        TIDAL_ACCOUNT,
        TUNEIN_ACCOUNT,
        SIRIUS_ACCOUNT,

        WIFI,
        VOLUME,
        MUTE,
        UUID,
        STREAM_VERSION,
        STREAM_SHARE,
        GOOGLE_CAST_TOS,
        GOOGLE_CAST_VERSION,
        GOOGLE_CAST_UUID,
        GOOGLE_CAST_USAGE_DATA
    }

    private AudioSettingType mType;
    private String mValue;

    public MusicSetting(AudioSettingType type, String value) {
        this.mType = type;
        this.mValue = value;
    }

    public AudioSettingType getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }
}
