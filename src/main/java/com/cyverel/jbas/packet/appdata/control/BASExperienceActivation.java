/*
 * Parses a two-field experience-activation packet into a message type and an experience id, and
 * writes them back joined with '|'. Both the base type and mMessageType come from field 0.
 * setMessageType changes only mMessageType, which is what toString uses.
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * Holds data associated with an BASExperienceActivation message
 * <p/>
 * msgType|experienceID
 */
public class BASExperienceActivation extends BASApplicationData {

    private int mExperienceID;
    private int mMessageType;

    @SuppressWarnings("ConstantConditions")
    public BASExperienceActivation(String[] data) {
        // Fewer than two fields or non-numeric text throws; there is no fallback value.
        super(BASApplicationMessageType.valueOf(Integer.valueOf(data[0])));

        mMessageType = Integer.valueOf(data[0]);
        mExperienceID = Integer.valueOf(data[1]);
    }

    public int getExperienceID() {
        return mExperienceID;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setExperienceID(int experienceID) {
        this.mExperienceID = experienceID;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    @Override
    public String toString() {
        return String.valueOf(mMessageType) + "|" + String.valueOf(mExperienceID);
    }
}
