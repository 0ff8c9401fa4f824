/*
 * Carries an audio-control message as five string fields: message type, control id, volume, data
 * length and a URI. It can be parsed from a split packet, filled through setters, or moved between
 * Android components as a Parcelable. toArray fixes the field order used by both toString and
 * writeToParcel. CREATOR reads that same array back through the String[] constructor.
 */
package com.cyverel.jbas.packet.appdata.control;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds data associated with an BASAudioControl message
 * <p/>
 * msgType|ctrlID|volume|dataLen|data
 */
public class BASAudioControl extends BASApplicationData implements Parcelable {
    /**
     * Reads the array written by writeToParcel into a five-slot buffer and parses it. A runtime
     * failure, such as a non-numeric field, is logged and replaced by an empty instance of type
     * AUDIO_CONTROL.
     */
    public static final Creator<BASAudioControl> CREATOR = new Creator<BASAudioControl>() {
        public BASAudioControl createFromParcel(Parcel source) {
            String[] data = new String[5];
            try {
                source.readStringArray(data);
                return new BASAudioControl(data);
            } catch (RuntimeException e) {
                LOG.error("createFromParcel: {}", e.getMessage());
                return new BASAudioControl();
            }
        }

        public BASAudioControl[] newArray(int size) {
            return new BASAudioControl[size];
        }
    };
    private static final Logger LOG = LoggerFactory.getLogger(BASAudioControl.class.getSimpleName());
    private int mControlID;
    private int mDataLength;
    private int mMessageType;
    private String mURI;
    private int mVolumeLevel;

    public BASAudioControl() {
        super(BASApplicationMessageType.AUDIO_CONTROL);
    }

    @SuppressWarnings("ConstantConditions")
    public BASAudioControl(String[] data) {
        // The base message type is taken from field 0 rather than fixed, so it follows whatever
        // code the packet carries.
        super(BASApplicationMessageType.valueOf(Integer.valueOf(data[0])));

        mMessageType = Integer.valueOf(data[0]);

        // Control id, volume and length are read together only when at least four fields exist;
        // otherwise all three stay 0.
        if (data.length > 3) {
            mControlID = Integer.valueOf(data[1]);
            mVolumeLevel = Integer.valueOf(data[2]);
            mDataLength = Integer.valueOf(data[3]);
        }
        // The URI is optional. Without a fifth field mURI stays null, and toArray emits that null
        // in its last slot.
        if (data.length > 4) {
            mURI = data[4];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getControlID() {
        return mControlID;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public int getVolumeLevel() {
        return mVolumeLevel;
    }

    public void setControlID(int controlID) {
        mControlID = controlID;
    }

    public void setDataLength(int dataLength) {
        mDataLength = dataLength;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public void setURI(String type) {
        mURI = type;
    }

    public void setVolumeLevel(int volumeLevel) {
        mVolumeLevel = volumeLevel;
    }

    /**
     * This order must match the constructor's indexes, because writeToParcel and CREATOR
     * round-trip through it. For example, type 3, control 7, volume 50, length 0 and URI u give
     * 3|7|50|0|u.
     */
    public String[] toArray() {
        String[] data = {
                String.valueOf(mMessageType),
                String.valueOf(mControlID),
                String.valueOf(mVolumeLevel),
                String.valueOf(mDataLength),
                mURI
        };

        return data;
    }

    @Override
    public String toString() {
        return (BASUtils.joinArray(toArray(), "|"));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(toArray());
    }
}
