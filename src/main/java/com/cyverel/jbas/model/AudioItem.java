/*
 * Mutable holder pairing an item type with a display name and an artist name.
 */
package com.cyverel.jbas.model;

public class AudioItem {
    private AudioItemType mEntryType;
    private String mName;
    /**
     * Starts empty rather than null, so getArtistName returns "" until setArtistName is called.
     */
    private String artistName = "";

    public AudioItem(AudioItemType entryType, String name) {
        mEntryType = entryType;
        mName = name;
    }

    public String getArtistName() {
        return artistName;
    }

    public AudioItemType getEntryType() {
        return mEntryType;
    }

    public String getName() {
        return mName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setName(String name) {
        mName = name;
    }
}
