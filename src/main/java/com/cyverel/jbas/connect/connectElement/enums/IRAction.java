/*
 * Lists the infrared remote actions, each pairing a wire token (text) with a label for people
 * (displayText). Lookups run both ways: fromDisplayString matches labels and returns null when
 * nothing matches, while fromString matches tokens and throws when nothing matches. toCommands
 * turns every constant into a Command with the token as its action and the label as its uiLabel.
 * withApplianceId appends the separator and an appliance number to the token.
 */
package com.cyverel.jbas.connect.connectElement.enums;

import com.cyverel.jbas.connect.connectElement.commands.Command;

import java.util.ArrayList;
import java.util.List;

public enum IRAction {
    //Base Commands
    BACK("BACK", "Back"),
    CHANNEL_DOWN("CHANNEL-DOWN", "Channel Down"), CHANNEL_UP("CHANNEL-UP", "Channel Up"),
    CURSOR_LEFT("CURSOR-LEFT", "Cursor Left"), CURSOR_ENTER("CURSOR-ENTER", "Cursor Enter"),
    CURSOR_RIGHT("CURSOR-RIGHT", "Cursor Right"),
    CURSOR_DOWN("CURSOR-DOWN", "Cursor Down"), CURSOR_UP("CURSOR-UP", "Cursor Up"),
    DIGIT_0("DIGIT-0", "0"), DIGIT_1("DIGIT-1", "1"), DIGIT_2("DIGIT-2", "2"), DIGIT_3("DIGIT-3", "3"),
    DIGIT_4("DIGIT-4", "4"), DIGIT_5("DIGIT-5", "5"), DIGIT_6("DIGIT-6", "6"), DIGIT_7("DIGIT-7", "7"),
    DIGIT_8("DIGIT-8", "8"), DIGIT_9("DIGIT-9", "9"), ENTER("ENTER", "Enter"), EXIT("EXIT", "Exit"),
    FORWARD("FORWARD", "Forward"), FORWARD_NEXT("FORWARD/NEXT", "Forward/Next"),
    FUNCTION_RED("FUNCTION-RED", "Function Red"), FUNCTION_BLUE("FUNCTION-BLUE", "Function Blue"),
    FUNCTION_GREEN("FUNCTION-GREEN", "Function Green"), FUNCTION_YELLOW("FUNCTION-YELLOW", "Function Yellow"),
    GUIDE("GUIDE", "Guide"), INFO("INFO", "Info"),
    INPUT_ANTENNA("INPUT-ANTENNA", "Antenna"), INPUT_ANTENNA_A("INPUT-ANTENNA-A", "Antenna A"),
    INPUT_ANTENNA_B("INPUT-ANTENNA-B", "Antenna B"), INPUT_COMPONENT_1("INPUT-COMPONENT-1", "Component 1"),
    INPUT_COMPONENT_2("INPUT-COMPONENT-2", "Component 2"), INPUT_HDMI_1("INPUT-HDMI-1", "HDMI 1"),
    INPUT_HDMI_2("INPUT-HDMI-2", "HDMI 2"), INPUT_HDMI_3("INPUT-HDMI-3", "HDMI 3"), INPUT_HDMI_4("INPUT-HDMI-4", "HDMI 4"),
    INPUT_PC_VGA("INPUT-PC-VGA", "PC VGA"), INPUT_SCROLL("INPUT-SCROLL", "Input"),
    INPUT_SD("INPUT-SD", "SD input"), INPUT_TUNER("INPUT-TUNER", "Tuner"),
    INPUT_VIDEO_1("INPUT-VIDEO-1", "Video 1"), INPUT_VIDEO_2("INPUT-VIDEO-2", "Video 2"),
    INPUT_VIDEO_3("INPUT-VIDEO-3", "Video 3"), INPUT_VIDEO_4("INPUT-VIDEO-4", "Video 4"),
    MENU_MAIN("MENU-MAIN", "Main Menu"), MENU_SUB("MENU-SUB", "Sub-Menu"),
    MENU_HOME("MENU-HOME", "Home Menu"), MENU_DVR("MENU-DVR", "DVR Menu"),
    MUTE_TOGGLE("MUTE-TOGGLE", "Mute/Unmute"), NEXT("NEXT", "Next"),
    PAUSE("PAUSE", "Pause"), POWER_OFF("POWER-OFF", "Power Off"),
    POWER_ON("POWER-ON", "Power On"), POWER_TOGGLE("POWER-TOGGLE", "Power Toggle"),
    PLAY("PLAY", "Play"), PLAY_PAUSE_TOGGLE("PLAY-PAUSE-TOGGLE", "Toggle Play-Pause"),
    PREVIOUS("PREVIOUS", "Previous"), PREVIOUS_CHANNEL("PREVIOUS-CHANNEL", "Previous Channel"),
    RECORD("RECORD", "Record"), REPLAY("REPLAY", "Replay"), REPEAT("REPEAT", "Repeat"),
    REVERSE("REVERSE", "Reverse"),
    REVERSE_PREVIOUS("REVERSE/PREVIOUS", "Reverse/Previous"), STOP("STOP", "Stop"),
    SKIP("SKIP", "Skip"),
    SUBTITLE("SUBTITLE", "Subtitle"), VOLUME_DOWN("VOLUME-DOWN", "Volume Down"),
    VOLUME_UP("VOLUME-UP", "Volume Up");

    /**
     * Joins the token and the appliance id in withApplianceId.
     */
    private static final String SEPARATOR = ":";
    private String text;
    private String displayText;

    IRAction(String text, String displayText) {
        this.text = text;
        this.displayText = displayText;
    }

    /**
     * Scans all constants in declaration order and ignores case, so "hdmi 1" returns INPUT_HDMI_1.
     * A null input or no match returns null, so callers must check the result.
     */
    public static IRAction fromDisplayString(String displayString) {
        if (displayString != null) {
            for (IRAction action : IRAction.values()) {
                if (displayString.equalsIgnoreCase(action.displayText)) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same scan against the tokens, so "volume-up" gives VOLUME_UP. Unlike
     * fromDisplayString, a null or unmatched input throws NullPointerException instead of
     * returning null.
     */
    public static IRAction fromString(String string) {
        if (string != null) {
            for (IRAction action : IRAction.values()) {
                if (string.equalsIgnoreCase(action.text)) {
                    return action;
                }
            }
        }
        throw new NullPointerException();
    }

    /**
     * Builds a new list on every call, with one Command per constant in declaration order.
     */
    public static List<Command> toCommands() {
        List<Command> list = new ArrayList<>();
        for (IRAction action : IRAction.values()) {
            Command command = new Command();
            command.action = action.getText();
            command.uiLabel = action.getDisplayText();
            list.add(command);
        }
        return list;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getText() {
        return text;
    }

    /**
     * Returns a one-element array, so VOLUME_UP with appliance 7 gives {"VOLUME-UP:7"}.
     */
    public String[] withApplianceId(int applianceId) {
        return new String[]{getText() + SEPARATOR + applianceId};
    }
}
