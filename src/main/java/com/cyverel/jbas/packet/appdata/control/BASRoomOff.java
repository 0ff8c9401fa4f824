/*
 * Parses a two-field room-off message (message type, then room ID) and writes it back as
 * "type|roomID".
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

public class BASRoomOff extends BASApplicationData {

    private int mMessageType;
    private int mRoomID;




    /**
     * Needs at least two numeric entries. A shorter array throws ArrayIndexOutOfBoundsException,
     * and non-numeric text throws NumberFormatException.
     */
    public BASRoomOff(String[] aMessage) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(aMessage[0])));



        mMessageType = Integer.valueOf(aMessage[0]);
        mRoomID = Integer.valueOf(aMessage[1]);
    }

    public int getMessageType() {
        return mMessageType;
    }

    public int getRoomID() {
        return mRoomID;
    }

    /**
     * Changes only the number toString writes, not the type held by the superclass.
     */
    public void setMessageType(int aMessageType) {
        this.mMessageType = aMessageType;
    }

    public void setRoomID(int aRoomID) {
        this.mRoomID = aRoomID;
    }



    @Override
    public String toString() {

        return String.valueOf(mMessageType) + "|" + String.valueOf(mRoomID);
    }
}
