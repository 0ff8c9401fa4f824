/*
 * Holds a group id for a delete-action-group message whose type is fixed at construction; toString
 * joins the type code and the id with "|".
 */
package com.cyverel.jbas.packet.appdata.delete;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

/**
 * 删除动作群定义
 */
public class BASDeleteActionGroupDefinition extends BASApplicationData {
    /**
     * 动作群id
     */
    public final int id;

    public BASDeleteActionGroupDefinition(int id) {
        super(BASApplicationMessageType.DELETE_ACTION_GROUP);
        this.id = id;
    }

    @Override
    public String toString() {
        // The first part reads the type stored by the super call.
        String[] values = new String[] { String.valueOf(type.getValue()),
                String.valueOf(id) };

        return BASUtils.joinArray(values, "|");
    }

}
