package com.cyverel.jbas.packet.appdata;

import android.util.SparseArray;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

/**
 * This message indicates an application initiated associate action being performed with new devices.
 * <p>
 * [StatusMsg]|ActiveAssociation
 */
public class BASAssociationStatus extends BASApplicationData {
    public enum Action {
        INACTIVE(0),
        WPS_ACTIVE(1),
        AUTOA_ACTIVE(2);

        /**
         * Returns null for any number other than 0, 1 or 2, because SparseArray.get has no entry
         * for it.
         */
        public static Action valueOf(int value) {
            return map.get(value);
        }

        private int value;
        private static SparseArray<Action> map = new SparseArray<>();

        // Initialize the value to constant map at startup.
        static {
            for (Action action : Action.values()) {
                map.put(action.getValue(), action);
            }
        }

        private Action(final int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    private final Action action;

    public BASAssociationStatus(String[] params) {
        super(BASApplicationMessageType.ASSOC_STATUS);

        // params[0] is the message type and is not read here. A non-numeric params[1] throws
        // NumberFormatException. A packet with only the type leaves action null.
        if (params.length > 1) {
            action = Action.valueOf(Integer.valueOf(params[1]).intValue());
        } else {
            action = null;
        }
    }

    @Override
    public String toString() {
        // Writes TypeValue|ActionValue, the same layout the constructor reads, or TypeValue alone
        // when action is null.
        if (action == null) {
            return String.valueOf(type.getValue());
        }
        return BASUtils.joinArray(new String[] {String.valueOf(type.getValue()), String.valueOf(action.getValue())} , "|");
    }
}
