/*
 * Represents the association status message, with an Action of INACTIVE (0) or ACTIVE (1). The
 * parsing constructor reads the action from the second field when present. setAction lets callers
 * fill it in on the no-argument form, and toString writes "ASSOC_STATUS code|action code".
 */
package com.cyverel.jbas.packet.appdata;

import android.util.SparseArray;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

public class BASWPSStatus extends BASApplicationData {

    private static final int MESSAGE_TYPE = 80;

    private final BASApplicationMessageType mMessageType;

    private Action mAction;

    public BASWPSStatus() {
        super(BASApplicationMessageType.ASSOC_STATUS);
        mMessageType = BASApplicationMessageType.ASSOC_STATUS;
    }

    public BASWPSStatus(String[] message) {
        super(BASApplicationMessageType.ASSOC_STATUS);
        mMessageType = BASApplicationMessageType.ASSOC_STATUS;
        // With only the type field present, mAction stays null.
        if (message.length > 1) {
            // Unknown codes give null, since Action.valueOf reads a SparseArray that has no entry
            // for them.
            mAction = BASWPSStatus.Action.valueOf(Integer.valueOf(message[1]));
        }
    }

    public Action getAction() {
        return mAction;
    }

    public void setAction(Action wpsStatus) {
        this.mAction = wpsStatus;
    }

    @Override
    public String toString() {
        // Requires mAction to be set, because getValue is called on it directly.
        return BASUtils.joinArray(new String[]{
                String.valueOf(mMessageType.getValue()),
                String.valueOf(mAction.getValue())
        }, "|");
    }

    public static enum Action {

        INACTIVE(0),
        ACTIVE(1);

        private static SparseArray<Action> mMap;

        static {
            mMap = new SparseArray<>();
            for (Action s : Action.values()) {
                mMap.put(s.getValue(), s);
            }
        }

        private int mValue;

        private Action(int w) {
            mValue = w;
        }

        public static Action valueOf(int w) {
            return mMap.get(w);
        }

        public int getValue() {
            return mValue;
        }

    }

}
