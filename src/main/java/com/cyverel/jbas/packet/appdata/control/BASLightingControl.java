/*
 * Carries a lighting-control message of message type, control id, power level and backlight level.
 * It is parsed from split packet fields and passed between Android components as a Parcelable. The
 * parsed fields drive toString, but the parcel carries the untouched raw array, so setters change
 * toString output without changing what is parcelled. writeToParcel writes a length and then the
 * array, and CREATOR reads them in that order to size its buffer.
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
 * Holds data associated with an BASLightingControl message
 * <p/>
 * msgType|ctrlID|pwr|backlight
 */
public class BASLightingControl extends BASApplicationData implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        public BASLightingControl createFromParcel(Parcel source) {
            try {
                // The length must be read first to size the array that readStringArray fills. On
                // any runtime failure, an empty LIGHTING_CONTROL instance is returned instead.
                String[] data = new String[source.readInt()];
                source.readStringArray(data);
                return new BASLightingControl(data);
            } catch (RuntimeException e) {
                LOG.error("createFromParcel: {}", e.getMessage());
                return new BASLightingControl();
            }
        }

        public BASLightingControl[] newArray(int size) {
            return new BASLightingControl[size];
        }
    };
    private static final Logger LOG = LoggerFactory.getLogger(BASLightingControl.class.getSimpleName());
    /**
     * Copy of the fields as parsed, kept only for parcelling; it is empty for the no-argument
     * constructor.
     */
    private String[] mRaw;
    private int mBacklightLevel;
    private int mControlID;
    private int mMessageType;
    private int mPowerLevel;

    public BASLightingControl() {
        super(BASApplicationMessageType.LIGHTING_CONTROL);
        mRaw = new String[0];
    }

    @SuppressWarnings("ConstantConditions")
    public BASLightingControl(String[] data) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(data[0])));
        try {
            // Cloning keeps later changes to the caller's array out of the parcelled data.
            mRaw = data.clone();
            mMessageType = Integer.valueOf(data[0]);
            // Fields are read step by step: one field gives only the type, and two add the control
            // id.
            if (data.length > 1) {
                mControlID = Integer.valueOf(data[1]);
            }
            if (data.length > 2) {
                mPowerLevel = Integer.valueOf(data[2]);
                mBacklightLevel = Integer.valueOf(data[3]);
            }
        } catch (Throwable throwable) {
            // Any failure, including a checked exception, propagates unchanged through rethrow.
            throw rethrow(throwable);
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

    public int getPowerLevel() {
        return mPowerLevel;
    }

    public void setControlID(int controlID) {
        mControlID = controlID;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public void setPowerLevel(int powerLevel) {
        mPowerLevel = powerLevel;
    }

    @Override
    public String toString() {
        String[] msg = {
                String.valueOf(mMessageType),
                String.valueOf(mControlID),
                String.valueOf(mPowerLevel),
                String.valueOf(mBacklightLevel)
        };

        return (BASUtils.joinArray(msg, "|"));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The length goes first so that CREATOR can allocate a matching array before reading.
        dest.writeInt(mRaw.length);
        dest.writeStringArray(mRaw);
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so no ClassCastException occurs. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
