/*
 * Holds one user-defined connect command as plain mutable fields, all set through setters with no
 * checks, so any field can be null until it is set. Action, command, button label, match pattern,
 * poll rate and response are kept as strings, a flag records whether the command has its own UI,
 * and the kind of command comes from the nested enum.
 */
package com.cyverel.tiopro.setup.tioConnect.objects;

public class CustomConnectCommand {
    private String mAction;
    private String mCommand;
    private String mCustomButtonLabel;
    private String mMatch;
    private String mPollRate;
    private String mResponse;
    private boolean hasCustomUI;


    /**
     * Null until setCommandType is called.
     */
    private ConnectCommandType mType;

    /**
     * Each kind carries a fixed integer code: COMMAND is 0, EVENT is 1 and POLLED_EVENT is 2.
     */
    public enum ConnectCommandType {
        COMMAND(0), EVENT(1), POLLED_EVENT(2);

        int magic;

        ConnectCommandType(int value){
            magic = value;
        }

        /**
         * Returns the code given in the constant's declaration, not the enum ordinal, though the
         * two match for the current constants.
         */
        public int getValue() {
            return magic;
        }
    }

    public String getAction() {
        return mAction;
    }

    public String getCommand() {
        return mCommand;
    }

    public ConnectCommandType getCommandType() {
        return mType;
    }

    public String getCustomButtonLabel() {
        return mCustomButtonLabel;
    }

    public String getMatch() {
        return mMatch;
    }

    /**
     * The rate stays text here; nothing in this class parses or range-checks it.
     */
    public String getPollRate() {
        return mPollRate;
    }

    public String getResponse() {
        return mResponse;
    }

    public boolean hasCustomUI() {
        return hasCustomUI;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setCommand(String command) {
        mCommand = command;
    }

    public void setCommandType(ConnectCommandType type) {
        mType = type;
    }

    public void setCustomButtonLabel(String customButtonLabel) {
        mCustomButtonLabel = customButtonLabel;
    }

    public void setCustomUI(boolean customUI) {
        hasCustomUI = customUI;
    }

    public void setMatch(String match) {
        mMatch = match;
    }

    public void setPollRate(String pollRate) {
        mPollRate = pollRate;
    }

    public void setResponse(String response) {
        mResponse = response;
    }

}
