/*
 * Parses a two-field mood-activation packet into a message type and a mood id, taking the base
 * type from field 0, and writes both back joined with '|'.
 */
package com.cyverel.jbas.packet.appdata.control;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * Holds data associated with an BASMoodActivation message
 * <p/>
 * msgType|moodID
 */
public class BASMoodActivation extends BASApplicationData {
    private int mMessageType;
    private int mMoodID;

    @SuppressWarnings("ConstantConditions")
    public BASMoodActivation(String[] data) {
        // Fewer than two fields or non-numeric text throws; there is no fallback value.
        super(BASApplicationMessageType.valueOf(Integer.valueOf(data[0])));

        mMessageType = Integer.valueOf(data[0]);
        mMoodID = Integer.valueOf(data[1]);
    }

    @Override
    public String toString() {
        return String.valueOf(mMessageType) + "|" + String.valueOf(mMoodID);
    }
}
