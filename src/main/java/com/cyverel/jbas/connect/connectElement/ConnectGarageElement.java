/*
 * Garage-door form of a connect element, built by copying an existing element. It offers a single
 * toggle command for button assignment, resolves action labels from the first device's command
 * list, and tracks the door state, passing each change to an optional listener. GarageAction maps
 * each action to the command text the device uses.
 */
package com.cyverel.jbas.connect.connectElement;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.types.BASConnectType;

import java.util.ArrayList;
import java.util.List;

public class ConnectGarageElement extends ConnectElement {

    private GarageState mState;
    private OnGarageChangeStateListener mListener;

    public
    ConnectGarageElement(ConnectElement element) {
        super(element);
    }

    @Override
    public List<AssignableCommand>
    getAssignableCommands() {
        List<AssignableCommand> commands = new ArrayList<>();
        // Joins the garage type text, the toggle action text and the element id with '%'; for
        // example, id 7 gives "<garage text>%TOGGLE-DOOR%7".
        String bcmd = BASConnectType.GARAGE.getText() + "%" + GarageAction.TOGGLE.getText() + "%" + getId();
        ConnectCommand cmd = new ConnectCommand(bcmd);
        commands.add(cmd);
        return commands;
    }

    public String[]
    getCommandData(GarageAction action) {
        return new String[]{action.getText()};
    }

    /**
     * TOGGLE has a fixed label. Other actions take the uiLabel of the first device command whose
     * action matches case-insensitively, or an empty string when none matches.
     */
    public String
    getDisplayText(GarageAction action) {
        if (action == GarageAction.TOGGLE) {
            return "Open/Close Door";
        } else {
            for (Command cmd : getFirstDevice().getCommandList()) {
                if (cmd.action.equalsIgnoreCase(action.getText())) {
                    return cmd.uiLabel;
                }
            }
        }
        return "";
    }

    public GarageState
    getState() {
        return mState;
    }

    public void
    setOnGarageChangeStateListener(OnGarageChangeStateListener listener) {
        mListener = listener;
    }

    /**
     * The listener is called before mState changes, so a listener that reads getState still sees
     * the previous state.
     */
    public void
    setState(GarageState state) {
        if (mListener != null) {
            mListener.onStateChanged(state);
        }
        mState = state;
    }

    public enum GarageAction {
        OPEN("KEYPAD0"), CLOSE("KEYPAD1"), TOGGLE("TOGGLE-DOOR"), TOGGLE_OFF("TOGGLE-OFF");

        private String text;

        private
        GarageAction(String text) {
            this.text = text;
        }

        /**
         * Case-insensitive lookup by command text; for example, "keypad1" gives CLOSE, and null or
         * unknown text gives null.
         */
        public static GarageAction
        fromString(String text) {
            if (text != null) {
                for (GarageAction item : GarageAction.values()) {
                    if (text.equalsIgnoreCase(item.text)) {
                        return item;
                    }
                }
            }
            return null;
        }

        public String
        getText() {
            return text;
        }
    }

    public enum GarageState {OPEN, CLOSE, CLOSING, OPENING}

    public interface OnGarageChangeStateListener {
        void onStateChanged(GarageState newState);
    }
}
