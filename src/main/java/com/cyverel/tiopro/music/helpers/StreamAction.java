/*
 * Playback commands for a stream, including like and dislike ratings.
 */
package com.cyverel.tiopro.music.helpers;

public enum StreamAction {
    PLAY,
    PAUSE,
    STOP,
    NEXT,
    PREVIOUS,
    LIKE,
    DISLIKE
}
