/*
 * Lists fourteen music sources, the last being NONE, as bare constants with no codes or behavior.
 */
package com.cyverel.jbas.packet.appdata;

public enum MusicServiceType {

    TUNEIN,
    VTUNER,
    NAPSTER,
    SIRIUSXM,
    TIDAL,
    DEEZER,
    SPOTIFY,
    CHROMECAST,
    AIRPLAY,
    AIRABLE_RADIO,
    MY_MUSIC,
    LINE_IN,
    BLUETOOTH,
    NONE
}
