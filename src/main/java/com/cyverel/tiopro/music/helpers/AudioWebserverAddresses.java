/*
 * Holds relative endpoint paths for the audio device's settings web API, each built by appending
 * an action name to the versioned prefix.
 */
package com.cyverel.tiopro.music.helpers;

public interface AudioWebserverAddresses {
    /**
     * Has no leading slash, so every path below is relative.
     */
    String _AUDIO_SETTING_VERSION_BASE = "api/v1/";
    String AUDIO_SETTING_REBOOT = _AUDIO_SETTING_VERSION_BASE+"reboot";
    String AUDIO_SETTING_SET_LED = _AUDIO_SETTING_VERSION_BASE+"setled";
    String AUDIO_SETTING_GET_LED = _AUDIO_SETTING_VERSION_BASE+"ledstatus";
    String AUDIO_SETTING_SET_TIMEZONE = _AUDIO_SETTING_VERSION_BASE +"setTZ";
    String AUDIO_SETTING_GET_TIMEZONE = _AUDIO_SETTING_VERSION_BASE +"TZ";
}
