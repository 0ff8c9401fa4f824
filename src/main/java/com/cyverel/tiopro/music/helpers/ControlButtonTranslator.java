/*
 * Decides which playback buttons to show for a player status. Transport buttons come from bits in
 * the status's available-controls mask. Repeat/shuffle and stop come from the music service named
 * by the status's source.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.AvailableControls;
import com.valnovia.remotebrowser.PlayState;
import com.valnovia.remotebrowser.PlayStatus;
import com.cyverel.jbas.services.MusicService;

public class ControlButtonTranslator {

    public static boolean hasNextButton(PlayStatus playStatus) {
        // The mask is cast to int before the AND, and a nonzero result means the control is
        // offered.
        if (((int)playStatus.get_availableControls() & AvailableControls.eControlNext.swigValue()) > 0)
            return true;
        return false;
    }

    public static boolean hasPauseButton(PlayStatus playStatus) {
        // Pause shows only while playing. The play button below tests the same pause bit but needs
        // the paused state, so at most one of the two is true.
        if (((int)playStatus.get_availableControls() & AvailableControls.eControlPause.swigValue()) > 0) {
            if (playStatus.get_playState() == PlayState.ePlayStatePlay) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPlayButton(PlayStatus playStatus){
        if (((int)playStatus.get_availableControls() & AvailableControls.eControlPause.swigValue()) > 0) {
            if (playStatus.get_playState() == PlayState.ePlayStatePause) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPreviousButton(PlayStatus playStatus) {
        if (((int)playStatus.get_availableControls() & AvailableControls.eControlPrevious.swigValue()) > 0) return true;
        return false;
    }

    public static boolean hasRepeatShuffleButton(PlayStatus playStatus) {
        // The source is lowercased before lookup, and a null source throws here. Any service
        // without a case falls through to false.
        switch (MusicService.StringToService(playStatus.get_source().toLowerCase())) {
            case NAPSTER:
            case DEEZER:
            case TIDAL:
            case SPOTIFY:
            case MY_MUSIC:
                return true;
        }
        return false;
    }

    public static boolean hasStopButton(PlayStatus playStatus) {
        // Only these three sources get a stop button. Every other source returns false.
        switch (MusicService.StringToService(playStatus.get_source().toLowerCase())) {
            case SIRIUSXM:
            case TUNEIN:
            case LINE_IN:
                return true;
        }
        return false;
    }

}
