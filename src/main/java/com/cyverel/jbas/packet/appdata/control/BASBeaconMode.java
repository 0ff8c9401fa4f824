/*
 * Parses and re-serialises a beacon message holding an element id and a start/stop action code.
 * The raw code is kept for output and is also mapped to an Action through a lookup built from the
 * enum's codes.
 */
package com.cyverel.jbas.packet.appdata.control;

import android.util.SparseArray;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

public class BASBeaconMode extends BASApplicationData {

    private final int elementId;
    private final Action action;
    private final int actionCode;

    public BASBeaconMode(String[] messageData) {
        super(BASApplicationMessageType.BEACON_MESSAGE);

        // Field 0 is not read, because the type is fixed as BEACON_MESSAGE. Missing or non-numeric
        // fields throw.
        elementId = Integer.parseInt(messageData[1]);
        actionCode = Integer.parseInt(messageData[2]);
        // An unknown code leaves action null, while toString still writes the raw actionCode, so
        // e.g. 5 round-trips unchanged.
        action = Action.valueOf(actionCode);
    }

    @Override
    public String toString() {
        String[] data = {
                String.valueOf(type.getValue()),
                String.valueOf(elementId),
                String.valueOf(actionCode)
        };

        return BASUtils.joinArray(data, "|");
    }

    public enum Action {
        STOP(0),
        START(1);

        /**
         * Keyed by code, so get returns null for any code other than 0 and 1.
         */
        private static SparseArray<Action> map = new SparseArray<>();

        static {
            for (Action value : Action.values()) {
                map.put(value.value, value);
            }
        }

        private int value;

        Action(int value) {
            this.value = value;
        }

        public static Action valueOf(int value) {
            return map.get(value);
        }

        public int getValue() {
            return value;
        }
    }
}
