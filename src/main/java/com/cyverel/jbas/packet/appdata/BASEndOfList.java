/*
 * Marks the end of a list and names which list by a message type number, written as
 * "EOL|DefinitionType". The enum constructor stores the list's type value, while the String[]
 * constructor reads the inherited type from field 0 and the list type from field 1.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * This message indicates the end of a list e.g scheduler, element list, command list, feature list,
 * etc.
 */
public class BASEndOfList extends BASApplicationData {

    /**
     * Holds the number of the list's message type, not EOL's own value.
     */
    private int mDefinitionType;

    public BASEndOfList(BASApplicationMessageType definitionType) {
        super(BASApplicationMessageType.EOL);

        this.mDefinitionType = definitionType.getValue();
    }

    /**
     * Needs two numeric fields, otherwise an ArrayIndexOutOfBoundsException or
     * NumberFormatException is thrown.
     */
    public BASEndOfList(String[] messageArray) {
        super(BASApplicationMessageType.valueOf(Integer.valueOf(messageArray[0]).intValue()));

        this.mDefinitionType = Integer.valueOf(messageArray[1]);
    }

    public int getDefinitionType() {
        return mDefinitionType;
    }


    @Override
    public String toString() {
        return String.valueOf(BASApplicationMessageType.EOL.getValue()) + "|"
                + String.valueOf(mDefinitionType);
    }

}
