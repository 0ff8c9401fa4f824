/*
 * Supplies a fixed serial profile for a Honeywell HSIM link: transport and protocol options,
 * configuration pairs, six keypad-status events matched by pattern, and sixteen keypad and
 * function commands. Each getter returns either a shared static array or a newly built list, so no
 * state depends on call order. Polled events and action sequences are always empty.
 */
package com.cyverel.jbas.connect.supported.settings;

import android.util.SparseArray;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * @class Definitions for Honeywell HSIM
 */

public class HSIMSettingsHoneywell extends BaseSettings {

    /**
     * Flat name/value pairs: each even index holds a setting name and the next index holds its
     * value, so "baudrate" maps to "19200".
     */
    public static final String mHSIMtransportSettings[] = {
            "baudrate",   		"19200",
			"parity",			"no",
            "flowcontrol",		"none"
		};

    /**
     * Same pair layout. The delimiter is backslash-escape text, not real carriage-return and
     * line-feed characters, like the "\\x01" payloads below.
     */
    public static final String mHSIMProtocolSettings[] = {
            "command_delimeter","\\r\\n",
            "mode",				"ascii",
            "timeout",			"5",
            "idle_timeout",		"300",
            "mute_action_during_events", "false"
		};

    /**
     * Entries come in pairs: a string starting with C, then the same setting prefixed with "!>"
     * instead, e.g. "CADDRESS=18" with "!>ADDRESS=18".
     */
    public static final String mHSIMConfigurationSettingsHoneywell[] = {
            "CMODE=A",				"!>MODE=A",
            "CCONFIGBITS=ff08",		"!>CONFIGBITS=ff08",
            "CADDRESS=18",			"!>ADDRESS=18",
            "CLRR=N",				"!>LRR=N",
            "CEXP=NNNNN",			"!>EXP=NNNNN",
            "CREL=NNNN",			"!>REL=NNNN",
            "CMASK=ffffffff",		"!>MASK=ffffffff",
            "CDEDUPLICATE=n",	"!>DEDUPLICATE=n"
    };
    @Override
    public String[] getConfigurationSettings() {
        // Returns the static array itself, not a copy, so a caller changing an element changes it
        // for every later caller.
        return mHSIMConfigurationSettingsHoneywell;
    }

    @Override
    public String[] getTransportSettings() { return mHSIMtransportSettings; }

    @Override
    public String[] getProtocolSettings() { return mHSIMProtocolSettings; }

    //Regexes matching digits of the keypad status message for HSIM Honeywell events

    private static final String AWAY_STATE_REGEX = "!KPM:\\\\[\\\\d(\\\\d)\\\\d{7}0.*";
    /**
     * As written, each pattern captures one digit after "!KPM:" and the bracket. READY takes the
     * first digit, AWAY the second, STAY the third, ALARM-OCCURRED the tenth and ALARM-STATE the
     * eleventh.
     */
    private static final String STAY_STATE_REGEX = "!KPM:\\\\[\\\\d\\\\d(\\\\d)\\\\d{6}0.*";
    private static final String ALARM_STATE_REGEX = "!KPM:\\\\[\\\\d{10}(\\\\d).*";
    private static final String ALARM_OCCURRED_REGEX = "!KPM:\\\\[\\\\d{9}(\\\\d)0.*";
    private static final String READY_STATE_REGEX = "!KPM:\\\\[(\\\\d).*";
    /**
     * Captures the first digit like READY, but also requires the second and third digits to be 0
     * and a 0 after six more digits.
     */
    private static final String NOTREADY_STATE_REGEX = "!KPM:\\\\[(\\\\d)00\\\\d{6}0.*";
    @Override
    public List<Event> getEventList() {

        List<Event> data = new ArrayList<Event>();
        data.add(new Event("AWAY-STATE",    			    AWAY_STATE_REGEX,           "1"));
        data.add(new Event("STAY-STATE",    			    STAY_STATE_REGEX,           "1"));
        data.add(new Event("ALARM-STATE",    			    ALARM_STATE_REGEX,          "1"));
        data.add(new Event("ALARM-OCCURRED",    		    ALARM_OCCURRED_REGEX,       "1"));
        data.add(new Event("READY-STATE",    			    READY_STATE_REGEX,          "1"));
        // Only this event has "0" as its third argument; the other five have "1".
        data.add(new Event("NOT-READY-STATE",			    NOTREADY_STATE_REGEX,       "0"));

        return data;
    }

    @Override
    public List<PolledEvent> getPolledEventList() {
        // A new empty list on each call.
        return new ArrayList<PolledEvent>();
    }

    @Override
    public List<ActionSequence> getActionSequence() {
        return new ArrayList<ActionSequence>();
    }

    @Override
    public List<Command> getCommandList() {
        List<Command> data = new ArrayList<Command>();

        // Each keypad command sends its single key character. KEYPAD0 and KEYPAD* have an empty
        // last argument.
        data.add(new Command("KEYPAD0",		            "0",					        "KEYPAD0",          ""));
        data.add(new Command("KEYPAD1",		            "1",					        "KEYPAD1",          "Off"));
        data.add(new Command("KEYPAD2",		            "2",					        "KEYPAD2",          "Away"));
        data.add(new Command("KEYPAD3",		            "3",					        "KEYPAD3",          "Stay"));
        data.add(new Command("KEYPAD4",		            "4",					        "KEYPAD4",          "Max"));
        data.add(new Command("KEYPAD5",		            "5",					        "KEYPAD5",          "Test"));
        data.add(new Command("KEYPAD6",		            "6",					        "KEYPAD6",          "Bypass"));
        data.add(new Command("KEYPAD7",		            "7",					        "KEYPAD7",          "Instant"));
        data.add(new Command("KEYPAD8",		            "8",					        "KEYPAD8",          "Code"));
        data.add(new Command("KEYPAD9",		            "9",					        "KEYPAD9",          "Chime"));
        data.add(new Command("KEYPAD#",		            "#",					        "KEYPAD#",          "Ready"));
        data.add(new Command("KEYPAD*",		            "*",					        "KEYPAD*",          ""));
        // Function keys send their code three times as escape text, and have "%hide%" as their
        // last argument.
        data.add(new Command("FUNCTION-1",		        "\\x01\\x01\\x01",		        "FUNCTION1",          "%hide%"));
        data.add(new Command("FUNCTION-2",		        "\\x02\\x02\\x02",		        "FUNCTION2",          "%hide%"));
        data.add(new Command("FUNCTION-3",		        "\\x03\\x03\\x03",		        "FUNCTION3",          "%hide%"));
        data.add(new Command("FUNCTION-4",		        "\\x04\\x04\\x04",		        "FUNCTION4",          "%hide%"));

        return data;
    }


    private SparseArray<String> buttonLabels = new SparseArray<String>();

}
