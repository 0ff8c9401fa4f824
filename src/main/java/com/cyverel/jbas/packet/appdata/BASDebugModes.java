/*
 * Builds and parses the pipe-separated debug mode message, where a request carries only the type
 * and mode and a reply or set command adds the on flag and optional data. The no-argument
 * constructor starts as a request, and setEnabled and setDebugModeData clear isRequest, so the
 * three-argument constructor always yields a non-request. The String[] constructor fills mode,
 * flag and data only when at least three fields arrive, otherwise the object stays a request with
 * a null mode. toString writes the fields in the parsed order and stops at the first one that is
 * absent.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This message allows setting a debug mode or querying a specific one: [DebugMode]|Mode
 * returns: [DebugMode]|Mode|OnFlag|Data Modes:
 * DEBUG_MODE_OFF 0 DEBUG_MODE_BETA_UPDATE_SERVER 1 DEBUG_MODE_UPLOAD_LOGS 2
 * DEBUG_MODE_LOG_VERBOSITY 3 DEBUG_MODE_UPDATE 4 DEBUG_MODE_WIPE_TL4 5 DEBUG_MODE_REMOTE_SUPPORT 7
 * OnFlag: 0 - Off, 1 - On
 */
public class BASDebugModes extends BASApplicationData {

    public interface Listener {
        void OnReceived(BASDebugModes debugModes);
    }

    public enum DebugMode {

        DEBUG_MODE_OFF(0),

        DEBUG_MODE_BETA_UPDATE_SERVER(1),

        DEBUG_MODE_UPLOAD_LOGS(2),

        DEBUG_MODE_LOG_VERBOSITY(3),

        DEBUG_MODE_UPDATE(4),

        DEBUG_MODE_WIPE_TL4(5),

        DEBUG_MODE_REMOTE_SUPPORT(7),

        DEBUG_MODE_UNKNOWN(255);

        private DebugMode(int value) {
            this.value = value;
        }

        /**
         * Non-numeric text is turned into 255 so it reaches the default branch; any number without
         * a case, such as 6 or 255, yields DEBUG_MODE_UNKNOWN rather than null.
         */
        public static DebugMode fromString(String param) {

            DebugMode mode;
            int int_param;

            try {
                int_param = Integer.parseInt(param);
            } catch (NumberFormatException e) {
                int_param = 255;
            }

            switch (int_param) {
                case 0:
                    mode = DEBUG_MODE_OFF;
                    break;
                case 1:
                    mode = DEBUG_MODE_BETA_UPDATE_SERVER;
                    break;
                case 2:
                    mode = DEBUG_MODE_UPLOAD_LOGS;
                    break;
                case 3:
                    mode = DEBUG_MODE_LOG_VERBOSITY;
                    break;
                case 4:
                    mode = DEBUG_MODE_UPDATE;
                    break;
                case 5:
                    mode = DEBUG_MODE_WIPE_TL4;
                    break;
                case 7:
                    mode = DEBUG_MODE_REMOTE_SUPPORT;
                    break;
                default:
                    mode = DEBUG_MODE_UNKNOWN;
            }

            return mode;
        }

        public int getValue() {
            return value;
        }

        private int value;
    }

    /**
     * Stays null for a bare no-argument instance or a parsed packet with fewer than three fields,
     * and toString then emits only the type id.
     */
    private DebugMode debugMode;

    private boolean enabled;

    /**
     * An empty string means no data field; toString appends the data only when its length is above
     * zero.
     */
    private String debugModeData = "";

    /**
     * Stays true until a flag or data is set or a packet with at least three fields is parsed;
     * while true, toString stops after the mode field.
     */
    private boolean isRequest = true;

    public BASDebugModes() {
        super(BASApplicationMessageType.DEBUG_MODE);
    }

    /**
     * A null debugModeEnabled throws NullPointerException when it is unboxed for setEnabled.
     */
    public BASDebugModes(DebugMode debugMode, Boolean debugModeEnabled, String debugModeData) {
        this();
        this.setDebugMode(debugMode);
        this.setEnabled(debugModeEnabled);
        this.setDebugModeData(debugModeData);
    }

    /**
     * The inherited type is read from params[0], yet toString always writes DEBUG_MODE's value;
     * for fields ["T","3","1","x"] the mode is DEBUG_MODE_LOG_VERBOSITY, enabled is true and the
     * data is "x".
     */
    public BASDebugModes(String[] params) {
        super(BASApplicationMessageType.valueOf(Integer.parseInt(params[0])));

        if (params.length >= 3) {
            debugMode = DebugMode.fromString(params[1]);
            // Any non-zero integer counts as on, so "2" also enables; a non-numeric flag throws
            // NumberFormatException, unlike the mode field, which falls back to unknown.
            enabled = Integer.valueOf(params[2]) != 0;

            if (params.length >= 4) {
                debugModeData = params[3];
            }
            isRequest = false;
        }
    }

    public DebugMode getDebugMode() {
        return debugMode;
    }

    public String getDebugModeData() {
        return debugModeData;
    }

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Unlike the other two setters this leaves isRequest alone, so the no-argument constructor
     * followed by setDebugMode builds a query for one mode.
     */
    public void setDebugMode(DebugMode debugMode) {
        this.debugMode = debugMode;
    }

    public void setDebugModeData(String debugModeData) {
        this.isRequest = false;
        this.debugModeData = debugModeData;
    }

    public void setEnabled(boolean isDebugModesEnabled) {
        this.isRequest = false;
        this.enabled = isDebugModesEnabled;
    }

    @Override
    public String toString() {
        // With mode 3 and isRequest true this gives "type|3"; after setEnabled(true) and data "x"
        // it gives "type|3|1|x".
        List<String> parts = new ArrayList<>();

        parts.add(String.valueOf(BASApplicationMessageType.DEBUG_MODE.getValue()));

        if (debugMode == null) {
            return BASUtils.joinArray(parts.toArray(new String[0]), "|");
        }
        parts.add(String.valueOf(debugMode.getValue()));

        // Is this a request for a debug modes?
        if (isRequest) {
            return BASUtils.joinArray(parts.toArray(new String[0]), "|");
        }
        parts.add(enabled ? "1" : "0");

        // Is there extra debug mode information?
        if (debugModeData.length() > 0) {
            parts.add(debugModeData);
        }

        return BASUtils.joinArray(parts.toArray(new String[0]), "|");
    }
}
