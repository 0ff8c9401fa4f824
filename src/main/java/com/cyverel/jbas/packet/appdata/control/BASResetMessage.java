/*
 * Builds an outgoing SYSTEM_ELEMENT_RESET request that targets one element with one Action from a
 * fixed set of numeric codes. toString emits "type|elementID|actionCode". Action maps codes back
 * to constants through a SparseArray filled in its static initializer.
 */
package com.cyverel.jbas.packet.appdata.control;

import android.util.SparseArray;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

public class BASResetMessage extends BASApplicationData {

    private final int mElementID;
    private final Action mAction;

    public enum Action {
        RESET_SETTINGS(1),
        REBOOT_UNIT(2),
        BACKUP_SYSTEM(3),
        RESTORE_SYSTEM(4);

        public final int value;
        private static SparseArray<Action> map = new SparseArray<Action>();


        Action(int value) {
            this.value = value;
        }

        /**
         * Returns null for any code outside the four defined values, e.g. valueOf(5).
         */
        public static Action valueOf(int pageType) {
            return map.get(pageType);
        }

        static {
            for (Action pageType : Action.values()) {
                map.put(pageType.value, pageType);
            }
        }
    }


    public BASResetMessage(int aElementID, Action aAction) {
        super(BASApplicationMessageType.SYSTEM_ELEMENT_RESET);


        mElementID = aElementID;
        mAction = aAction;
    }


    @Override
    public String toString() {

        // The constructor does not check aAction, so a null action throws NullPointerException
        // here.
        return BASUtils.joinArray(new String[] {  String.valueOf(this.type.getValue()),
                                                  String.valueOf(mElementID),
                                                  String.valueOf(mAction.value)
        }, "|");
    }
}
