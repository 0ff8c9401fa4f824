/*
 * Search kinds: artist, album, track for one service, plus three sources.
 */
package com.cyverel.tiopro.music.helpers;

public enum SearchTypes {
    NAPSTER_ARTIST,
    NAPSTER_ALBUM,
    NAPSTER_TRACK,
    SIRIUSXM,
    TUNEIN,
    VTUNER
}
