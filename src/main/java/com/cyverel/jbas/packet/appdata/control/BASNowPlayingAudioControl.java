/*
 * Turns a now-playing audio status message, already split into fields, into typed fields, and
 * writes those fields back out in the same order. The constructor reads field 0 as the message
 * type, for both the superclass and mMessageType. It fills the other thirteen fields only when the
 * array is long enough; otherwise they keep Java defaults (null, false, 0). Plain getters and
 * setters expose each field without checks. toString joins all fourteen values with "|" in
 * constructor index order, so a parsed message can be serialised again.
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

public class BASNowPlayingAudioControl extends BASApplicationData {

    private int mMessageType;
    private String mServiceId;
    private boolean mNowPlaying;
    private int mElapsedTime;
    private int mTotalTime;
    private int mCurrentTrack;
    private int mTotalTracks;
    private int mVolumeLevel;
    private String mShuffleRepeat;
    private String mVisibleButtons;
    private String mMediaTitle;
    private String mMediaArtist;
    private String mMediaMeta;
    private String mArtworkURL;



    /**
     * An empty array throws ArrayIndexOutOfBoundsException at index 0. Non-numeric text in any int
     * field throws NumberFormatException, and construction then fails.
     */
    public BASNowPlayingAudioControl(String[] aMessage) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(aMessage[0])));

        mMessageType = Integer.valueOf(aMessage[0]);
        // Needs at least fourteen entries (indices 0 to 13). An array of thirteen leaves every
        // payload field at its default rather than filling some of them.
        if (aMessage.length > 13) {
            mServiceId = aMessage[1];
            // Only the exact text "1" counts as playing. A received "2" or "true" parses to false,
            // and toString then writes it back as "0".
            mNowPlaying = "1".equals(aMessage[2]);
            mElapsedTime = Integer.valueOf(aMessage[3]);
            mTotalTime = Integer.valueOf(aMessage[4]);
            mCurrentTrack = Integer.valueOf(aMessage[5]);
            mTotalTracks = Integer.valueOf(aMessage[6]);
            mVolumeLevel = Integer.valueOf(aMessage[7]);
            mShuffleRepeat = aMessage[8];
            mVisibleButtons = aMessage[9];
            mMediaTitle = aMessage[10];
            mMediaArtist = aMessage[11];
            mMediaMeta = aMessage[12];
            mArtworkURL = aMessage[13];
        }
    }

    public String getArtworkURL() {
        return mArtworkURL;
    }

    public int getCurrentTrack() {
        return mCurrentTrack;
    }
    

    public int getElapsedTime() {
        return mElapsedTime;
    }

    public String getMediaArtist() {
        return mMediaArtist;
    }

    public String getMediaMeta() {
        return mMediaMeta;
    }

    public String getMediaTitle() {
        return mMediaTitle;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public boolean getNowPlaying() {
        return mNowPlaying;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getShuffleRepeat() {
        return mShuffleRepeat;
    }

    public int getTotalTime() {
        return mTotalTime;
    }

    public int getTotalTracks() {
        return mTotalTracks;
    }

    public String getVisibleButtons() {
        return mVisibleButtons;
    }

    public int getVolumeLevel() {
        return mVolumeLevel;
    }



    public void setArtworkURL(String aArtworkURL) {
        this.mArtworkURL = aArtworkURL;
    }

    public void setCurrentTrack(int aCurrentTrack) {
        this.mCurrentTrack = aCurrentTrack;
    }

    public void setElapsedTime(int aElapsedTime) {
        this.mElapsedTime = aElapsedTime;
    }

    public void setMediaArtist(String aMediaArtist) {
        this.mMediaArtist = aMediaArtist;
    }

    public void setMediaMeta(String aMediaMeta) {
        this.mMediaMeta = aMediaMeta;
    }

    public void setMediaTitle(String aMediaTitle) {
        this.mMediaTitle = aMediaTitle;
    }

    public void setMessageType(int aMessageType) {
        this.mMessageType = aMessageType;
    }

    public void setNowPlaying(boolean aNowPlaying) {
        this.mNowPlaying = aNowPlaying;
    }

    public void setServiceId(String aServiceId) {
        this.mServiceId = aServiceId;
    }

    public void setShuffleRepeat(String aShuffleRepeat) {
        this.mShuffleRepeat = aShuffleRepeat;
    }

    public void setTotalTime(int aTotalTime) {
        this.mTotalTime = aTotalTime;
    }

    public void setTotalTracks(int aTotalTracks) {
        this.mTotalTracks = aTotalTracks;
    }

    public void setVisibleButtons(String aVisibleButtons) {
        this.mVisibleButtons = aVisibleButtons;
    }

    public void setVolumeLevel(int aVolumeLevel) {
        this.mVolumeLevel = aVolumeLevel;
    }


    @Override
    public String toString() {

        // The order here must match the constructor's indices 0 to 13; moving a field in one place
        // but not the other breaks the round trip. The boolean goes out as 1 or 0. String fields
        // left null by a short message are passed to joinArray as null.
        return BASUtils.joinArray(new String[]{ String.valueOf(mMessageType),
                                                mServiceId,
                                                String.valueOf(mNowPlaying ? 1 : 0),
                                                String.valueOf(mElapsedTime),
                                                String.valueOf(mTotalTime),
                                                String.valueOf(mCurrentTrack),
                                                String.valueOf(mTotalTracks),
                                                String.valueOf(mVolumeLevel),
                                                mShuffleRepeat,
                                                mVisibleButtons,
                                                mMediaTitle,
                                                mMediaArtist,
                                                mMediaMeta,
                                                mArtworkURL
        }, "|");
    }
}
