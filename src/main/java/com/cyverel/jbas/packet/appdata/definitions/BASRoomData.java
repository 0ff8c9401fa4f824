/*
 * Parses and builds the pipe-separated room record: type, room id, name, element count, then one
 * element id per field. The mIsRequest flag makes toString emit only the type until a full record
 * is parsed or a setter runs. nil gives a placeholder room with id 0, the default name and no
 * elements.
 */
package com.cyverel.jbas.packet.appdata.definitions;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

public class BASRoomData extends BASApplicationData {
    private Boolean mIsRequest = true;
    public static final String DEFAULT_ROOM_NAME = "New Room";
    private int mRoomID;
    /**
     * Goes through the parsing constructor, so the placeholder is already in full, non-request
     * form.
     */
    public static BASRoomData nil() {
        return new BASRoomData(new String[] { String.valueOf(BASApplicationMessageType.ROOM_DEFINITION.getValue()), "0", DEFAULT_ROOM_NAME, "0" });
    }
    private String mName;
    private int mNumElements;
    private int[] mElementIDs;
    private int mMessageType;

    public BASRoomData() {
        super(BASApplicationMessageType.ROOM_DEFINITION);
        mMessageType = BASApplicationMessageType.ROOM_DEFINITION.getValue();
    }

    public BASRoomData(String[] raw) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(raw[0])));
        mMessageType = Integer.valueOf(raw[0]).intValue();
        if (raw.length > 3) {
            mRoomID = Integer.valueOf(raw[1]).intValue();
            mName = raw[2];
            mNumElements = Integer.valueOf(raw[3]).intValue();
            // Clamps the declared count to the fields that follow. For example, a count of 5 with
            // only 2 ids present gives 2, and a negative count gives 0.
            mNumElements = Math.max(0, Math.min(mNumElements, raw.length - 4));
            mElementIDs = new int[mNumElements];
            // i fills the array from 0 while j walks the raw fields from index 4.
            for (int i = 0, j = 4; j < mNumElements + 4; j++) {
                mElementIDs[i++] = Integer.valueOf(raw[j]).intValue();
            }
            mIsRequest = false;
        }
    }

    public int[] getElementIDs() {
        return mElementIDs;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public String getName() {
        return mName;
    }

    public int getNumberofElements() {
        return mNumElements;
    }

    public int getRoomID() {
        return mRoomID;
    }

    public void setElementIDs(int[] elementIDs) {
        mElementIDs = elementIDs;
        mIsRequest = false;
    }

    public void setMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    public void setName(String name) {
        mName = name;
        mIsRequest = false;
    }

    public void setNumberofElements(int numElements) {
        mNumElements = numElements;
        mIsRequest = false;
    }

    public void setRoomID(int roomID) {
        mRoomID = roomID;
        mIsRequest = false;
    }

    @Override
    public String toString() {
        // A request carries only the message type.
        if (mIsRequest) {
            return BASUtils.joinArray(new String[] { String.valueOf(mMessageType) }, "|");
        }
        // String.valueOf renders a null name as "null".
        String[] raw = {
                String.valueOf(mMessageType), String.valueOf(mRoomID), String.valueOf(mName), String.valueOf(mNumElements)
        };
        // All of mElementIDs is appended when the count is positive, so the array length should
        // match mNumElements.
        if (mNumElements > 0) {
            raw = (String[]) BASUtils.concatArray(raw, BASUtils.toStringArray(mElementIDs));
        }
        String packet = BASUtils.joinArray(raw, "|");
        return packet;
    }
}
