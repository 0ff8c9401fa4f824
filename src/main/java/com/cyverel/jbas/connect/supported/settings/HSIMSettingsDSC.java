/*
 * Settings for the DSC panels: sixteen keypad and function commands, six regex events on lines
 * starting "!KPM:[", no action sequences or polled events, and static transport, protocol and
 * configuration arrays. The command and event getters build new lists on each call, while the
 * three settings getters return the same static arrays every time. mCommandTableSettings repeats
 * the command and event data, so keeping the two equal means changing both.
 */
package com.cyverel.jbas.connect.supported.settings;

import android.util.SparseArray;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;

import java.util.ArrayList;
import java.util.List;

public class HSIMSettingsDSC extends BaseSettings {

    /**
     * Alternating key/value pairs; getTransportSettings returns this public static array itself,
     * so a caller that writes into it changes it for every DSC device.
     */
    public static final String[] mHSIMtransportSettings = new String[] {"baudrate", "19200", "parity", "no", "flowcontrol", "none"};
    /*
     * These are the regexes necessary to capture the default event data.
     * The backslashes are doubled up.
     */
    private static final String ALARM_OCCURRED_REGEX = "!KPM:\\\\[(\\\\d)00\\\\d{11}0.*";
    /**
     * Once each doubled backslash is read as one, each pattern captures one digit after "!KPM:[":
     * READY the first, AWAY the second, STAY the third, ALARM-STATE the eleventh. ALARM-OCCURRED
     * and NOT-READY capture the first digit only when the later positions fit their fixed zeros.
     */
    private static final String ALARM_STATE_REGEX = "!KPM:\\\\[\\\\d{10}(\\\\d).*";
    private static final String AWAY_STATE_REGEX = "!KPM:\\\\[\\\\d(\\\\d)0\\\\d{7}0.*";
    private static final String NOTREADY_STATE_REGEX = "!KPM:\\\\[(\\\\d)00\\\\d{7}0{4}1.*";
    private static final String READY_STATE_REGEX = "!KPM:\\\\[(\\\\d).*";
    private static final String STAY_STATE_REGEX = "!KPM:\\\\[\\\\d\\\\d(\\\\d)\\\\d{6}0.*";
    /**
     * Same keys as the garage protocol list, but the delimiter literal is the four characters \r\n
     * as escape text, not two control bytes.
     */
    public static final String[] mHSIMProtocolSettings = new String[]{
            "command_delimeter", "\\r\\n",
            "mode", "ascii",
            "timeout", "5",
            "idle_timeout", "300",
            "mute_action_during_events", "false",
    };

    /**
     * Eight pairs: each C-prefixed assignment is followed by the same assignment with a "!>"
     * prefix.
     */
    public static final String[] mHSIMConfigurationSettingsDSC = new String[] {
            "CMODE=D", "!>MODE=D",
            "CCONFIGBITS=ff08", "!>CONFIGBITS=ff08",
            "CADDRESS=01", "!>ADDRESS=01",
            "CLRR=N", "!>LRR=N",
            "CEXP=NNNNN", "!>EXP=NNNNN",
            "CREL=NNNN", "!>REL=NNNN",
            "CMASK=ffffffff", "!>MASK=ffffffff",
            "CDEDUPLICATE=n", "!>DEDUPLICATE=n"
    };

    /*
     * Flat table of the commands and events: each command entry is "command", name, data;
     * each event entry is "event", name, regex, value.
     */
    private static final String[] mCommandTableSettings = new String[] {
            "command",
            "KEYPAD0",
            "0",
            "command",
            "KEYPAD1",
            "1",
            "command",
            "KEYPAD2",
            "2",
            "command",
            "KEYPAD3",
            "3",
            "command",
            "KEYPAD4",
            "4",
            "command",
            "KEYPAD5",
            "5",
            "command",
            "KEYPAD6",
            "6",
            "command",
            "KEYPAD7",
            "7",
            "command",
            "KEYPAD8",
            "8",
            "command",
            "KEYPAD9",
            "9",
            "command",
            "KEYPAD#",
            "#",
            "command",
            "KEYPAD*",
            "*",
            "command",
            "FUNCTION-1",
            "a",
            "command",
            "FUNCTION-2",
            "s",
            "command",
            "FUNCTION-3",
            "\\x03\\x03\\x03",
            "command",
            "FUNCTION-4",
            "\\x04\\x04\\x04",
            "event",
            "AWAY-STATE",
            "!KPM:\\\\[\\\\d(\\\\d)0\\\\d{7}0.*",
            "1",
            "event",
            "STAY-STATE",
            "!KPM:\\\\[\\\\d\\\\d(\\\\d)\\\\d{6}0.*",
            "1",
            "event",
            "ALARM-STATE",
            "!KPM:\\\\[\\\\d{10}(\\\\d).*",
            "1",
            "event",
            "ALARM-OCCURRED",
            "!KPM:\\\\[(\\\\d)00\\\\d{11}0.*",
            "0",
            "event",
            "READY-STATE",
            "!KPM:\\\\[(\\\\d).*",
            "1",
            "event",
            "NOT-READY-STATE",
            "!KPM:\\\\[(\\\\d)00\\\\d{7}0{4}1.*",
            "0"
    };

    private SparseArray<String> buttonLabels = new SparseArray<String>();

    @Override
    public List<ActionSequence> getActionSequence() {
        // An empty list rather than null; polled events below behave the same way.
        List<ActionSequence> actionList = new ArrayList<ActionSequence>();
        return actionList;
    }

    @Override
    public List<Command> getCommandList() {
        List<Command> commands = new ArrayList<Command>();

        // Keypad commands send their own character, reuse the name as the third argument and leave
        // the fourth empty. Function commands drop the hyphen in the third argument and carry
        // Away, Stay or %hide% as the fourth.
        commands.add(new Command("KEYPAD0", "0","KEYPAD0",""));
        commands.add(new Command("KEYPAD1", "1", "KEYPAD1", ""));
        commands.add(new Command("KEYPAD2", "2", "KEYPAD2", ""));
        commands.add(new Command("KEYPAD3", "3", "KEYPAD3", ""));
        commands.add(new Command("KEYPAD4", "4", "KEYPAD4", ""));
        commands.add(new Command("KEYPAD5", "5", "KEYPAD5", ""));
        commands.add(new Command("KEYPAD6", "6", "KEYPAD6", ""));
        commands.add(new Command("KEYPAD7", "7", "KEYPAD7", ""));
        commands.add(new Command("KEYPAD8", "8", "KEYPAD8", ""));
        commands.add(new Command("KEYPAD9", "9", "KEYPAD9", ""));
        commands.add(new Command("KEYPAD#", "#", "KEYPAD#", ""));
        commands.add(new Command("KEYPAD*", "*", "KEYPAD*", ""));
        commands.add(new Command("FUNCTION-1", "a", "FUNCTION1", "Away"));
        commands.add(new Command("FUNCTION-2", "s", "FUNCTION2", "Stay"));
        // The literal is twelve characters of escape text, \x03 three times, not three bytes.
        commands.add(new Command("FUNCTION-3", "\\x03\\x03\\x03", "FUNCTION3", "%hide%"));
        commands.add(new Command("FUNCTION-4", "\\x04\\x04\\x04", "FUNCTION4", "%hide%"));

        return commands;
    }

    @Override
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        // DSC specific regex event matches.
        events.add(new Event("AWAY-STATE", AWAY_STATE_REGEX, "1"));
        events.add(new Event("STAY-STATE", STAY_STATE_REGEX, "1"));
        events.add(new Event("ALARM-STATE", ALARM_STATE_REGEX, "1"));
        events.add(new Event("ALARM-OCCURRED", ALARM_OCCURRED_REGEX, "0"));
        events.add(new Event("READY-STATE", READY_STATE_REGEX, "1"));
        events.add(new Event("NOT-READY-STATE", NOTREADY_STATE_REGEX, "0"));
        return events;
    }

    @Override
    public List<PolledEvent> getPolledEventList() {
        List<PolledEvent> pEvents = new ArrayList<PolledEvent>();
        return pEvents;
    }

    public String[] getTransportSettings() {
        return mHSIMtransportSettings;
    }

    public String[] getProtocolSettings() {
        return mHSIMProtocolSettings;
    }

    public String[] getConfigurationSettings() {
        return mHSIMConfigurationSettingsDSC;
    }

}
