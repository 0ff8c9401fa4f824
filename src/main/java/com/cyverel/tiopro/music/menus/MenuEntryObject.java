/*
 * Carries one browse menu entry: its hash, its parent's hash, a hash index, a parent hash index, a
 * menu position, a label, an artist label and an item type. An entry is built through the nested
 * Builder, rebuilt from an Android Parcel, or parsed from the pipe-separated string that toString
 * produces. Parcel writing and reading must list the fields in the same order, and toString must
 * match the order the string constructor parses. Those two orders differ from each other. After
 * construction, fields are only read, through getters.
 */
package com.cyverel.tiopro.music.menus;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.model.AudioItemType;

/**
 * Holds the strings and indexes used to assemble hash paths.
 */
public class MenuEntryObject implements Parcelable {
    //region Nested Classes
    /**
     * Creates and initializes its parent {@link MenuEntryObject MenuEntry} object.
     */
    public static class Builder {

        //region Fields
        private String hash = "0";
        /**
         * Fields left unset keep these defaults: parent hash "0", like the hash above, all three
         * indexes 0, label "?", an empty artist label and type AUDIO.
         */
        private String parentHash = "0";
        private int hashIndex = 0;
        private int parentHashIndex = 0;
        private int menuIndex = 0;
        private String label = "?";
        private String artistLabel = "";
        private AudioItemType entryType = AudioItemType.AUDIO;
        //endregion

        //region Methods
        public MenuEntryObject create() {
            // The constructor copies every field out of this builder, so later setter calls on the
            // same builder leave entries already created unchanged.
            return new MenuEntryObject(this);
        }

        /**
         * Each setter returns this so that calls can chain, as MenuEntryFactory does with setHash
         * followed by setLabel.
         */
        public Builder setArtistLabel(String artistLabel) {
            this.artistLabel = artistLabel;
            return this;
        }

        public Builder setEntryType(AudioItemType entryType) {
            this.entryType = entryType;
            return this;
        }

        public Builder setHash(String hash) {
            this.hash = hash;
            return this;
        }

        public Builder setHashIndex(int hashIndex) {
            this.hashIndex = hashIndex;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setMenuIndex(int menuIndex) {
            this.menuIndex = menuIndex;
            return this;
        }

        public Builder setParentHash(String parentHash) {
            this.parentHash = parentHash;
            return this;
        }

        public Builder setParentHashIndex(int parentHashIndex) {
            this.parentHashIndex = parentHashIndex;
            return this;
        }
        //endregion
    }
    //endregion

    //region Constants
    /**
     * A simple String used to identify and extract a MenuEntryObject from a
     * {@link android.os.Bundle} or {@link android.os.Parcelable} object.
     */
    public final static String PARCEL_KEY = "MenuEntry";
    //endregion

    //region Fields
    private String mHash;
    private int mHashIndex;
    private String mLabel;
    private String mParentHash;
    private int mParentHashIndex;
    private int mMenuIndex;
    private String mArtistLabel;
    private AudioItemType mEntryType;
    //endregion

    //region Constructors
    public MenuEntryObject(Parcel in) {
        // Reads in exactly the order writeToParcel writes: four strings (hash, parent hash, label,
        // artist label), then three ints, then the type's integer. Reordering either side would
        // shift every field.
        mHash = in.readString();
        mParentHash = in.readString();
        mLabel = in.readString();
        mArtistLabel = in.readString();
        mHashIndex = in.readInt();
        mParentHashIndex = in.readInt();
        mMenuIndex = in.readInt();
        // Turns the stored integer back into a type through AudioItemType.valueOf(int), the
        // counterpart of the getValue call used when writing.
        mEntryType = AudioItemType.valueOf(in.readInt());
    }

    public MenuEntryObject(Builder builder) {
        mHash = builder.hash;
        mParentHash = builder.parentHash;
        mHashIndex = builder.hashIndex;
        mParentHashIndex = builder.parentHashIndex;
        mMenuIndex = builder.menuIndex;
        mLabel = builder.label;
        mArtistLabel = builder.artistLabel;
        mEntryType = builder.entryType;
    }

    /**
     * Parses the pipe-separated form produced by {@link #toString()}.
     */
    public MenuEntryObject(String value) {
        // The bracket class matches a literal pipe, because a bare | in a regex is an empty
        // alternation. The value needs at least six fields, and at least eight if it has more than
        // six; otherwise indexing throws ArrayIndexOutOfBoundsException. A non-numeric index field
        // throws NumberFormatException.
        String[] data = value.split("[|]");

        mHash = data[0];
        mParentHash = data[1];
        mHashIndex = Integer.parseInt(data[2]);
        mParentHashIndex = Integer.parseInt(data[3]);
        mMenuIndex = Integer.parseInt(data[4]);
        mLabel = data[5];

        // A six-field value such as /ui/upnp|0|0|0|0|My Music still parses: the artist label
        // becomes empty and the type becomes CONTAINER, unlike the builder's AUDIO default.
        if (data.length > 6) {
            mArtistLabel = data[6];
            mEntryType = AudioItemType.valueOf(Integer.parseInt(data[7]));
        } else {
            mArtistLabel = "";
            mEntryType = AudioItemType.CONTAINER;
        }
    }
    //endregion

    //region Methods from Parcelable
    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and ints and no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // For example, an entry built with hash linein and label Optical Input prints as
        // linein|0|0|0|0|Optical Input|| followed by the AUDIO value's integer. The empty artist
        // label leaves two pipes side by side, and because the number comes last, split keeps that
        // empty field when parsing.
        return String.format("%s|%s|%d|%d|%d|%s|%s|%d",
                             mHash, mParentHash, mHashIndex, mParentHashIndex,
                             mMenuIndex, mLabel, mArtistLabel, mEntryType.getValue());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all strings before all ints, an order unlike toString's, and the Parcel
        // constructor must read fields in this same order.
        dest.writeString(mHash);
        dest.writeString(mParentHash);
        dest.writeString(mLabel);
        dest.writeString(mArtistLabel);
        dest.writeInt(mHashIndex);
        dest.writeInt(mParentHashIndex);
        dest.writeInt(mMenuIndex);
        dest.writeInt(mEntryType.getValue());
    }
    //endregion

    //region Methods
    public String getArtistLabel() {
        return mArtistLabel;
    }

    public AudioItemType getEntryType() {
        return mEntryType;
    }

    public String getHash() {
        return mHash;
    }

    public int getHashIndex() {
        return mHashIndex;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getMenuIndex() {
        return mMenuIndex;
    }

    public String getParentHash() {
        return mParentHash;
    }

    public int getParentHashIndex() {
        return mParentHashIndex;
    }
    //endregion

    //region Static Constants
    public static final Creator<MenuEntryObject> CREATOR = new Creator<MenuEntryObject>() {
        // Android looks up this public static CREATOR field to rebuild entries from a Parcel, and
        // createFromParcel passes the source to the Parcel constructor.
        @Override
        public MenuEntryObject createFromParcel(Parcel source) {
            return new MenuEntryObject(source);
        }

        @Override
        public MenuEntryObject[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null, as the
            // Parcelable contract expects.
            return new MenuEntryObject[size];
        }
    };
    //endregion
}
