/*
 * Carries an element id with a message type number and writes them as "MessageType|ElementID". The
 * int constructor fixes the number to ELEMENT_STATE, while the String[] constructor takes both
 * values from the first two fields. setMessageType changes only the number toString writes, not
 * the inherited type field.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * This message indicates the state of an element.
 */
public class BASElementState extends BASApplicationData {

    private int mElementID;

    /**
     * Kept apart from the inherited type; toString reads only this copy.
     */
    private int mMessageType;

    public BASElementState(int elementID) {
        super(BASApplicationMessageType.ELEMENT_STATE);

        this.mMessageType = BASApplicationMessageType.ELEMENT_STATE.getValue();
        this.mElementID = elementID;
    }

    /**
     * Needs at least two fields: fewer throw ArrayIndexOutOfBoundsException, and non-numeric text
     * throws NumberFormatException.
     */
    public BASElementState(String[] messageArray) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(messageArray[0]).intValue()));

        mMessageType = Integer.valueOf(messageArray[0]);
        this.mElementID = Integer.valueOf(messageArray[1]);
    }

    public int getElementID() {
        return mElementID;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setElementID(int elementID) {
        this.mElementID = elementID;
    }

    public void setMessageType(int mMessageType) {
        this.mMessageType = mMessageType;
    }

    @Override
    public String toString() {
        return String.valueOf(mMessageType) + "|" + String.valueOf(mElementID);
    }

}
