/*
 * Settings for a relay-driven garage door: one toggle action built from two setstate commands on
 * 1:1, one polled DOOR-OPEN check on 2:1, no pushed events, and fixed transport and protocol
 * key/value lists. The TOGGLE-DOOR steps name the commands by the same strings used in
 * getCommandList, so renaming either side means renaming both. Every getter builds a new list or
 * array on each call.
 */
package com.cyverel.jbas.connect.supported.settings;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;
import com.cyverel.jbas.connect.connectElement.commands.Sequence;

import java.util.ArrayList;
import java.util.List;

public class GarageDoor extends BaseSettings {

    // Commands take the form setstate,{port}:{output},{0|1}

    @Override
    public List<ActionSequence> getActionSequence() {
        List<ActionSequence> actionList = new ArrayList<ActionSequence>();

        ActionSequence toggleDoor = new ActionSequence();
        toggleDoor.name = "TOGGLE-DOOR";
        // Release, assert, release: the last step always leaves the output released, whatever
        // state it started in.
        toggleDoor.mSequences.add(new Sequence("DOOR-RELEASE", 0));
        toggleDoor.mSequences.add(new Sequence("DOOR-ASSERT", 250));
        toggleDoor.mSequences.add(new Sequence("DOOR-RELEASE", 1000));
        actionList.add(toggleDoor);

        return actionList;
    }

    @Override
    public List<Command> getCommandList() {
        List<Command> commands = new ArrayList<Command>();

        // In the form above, ASSERT sets port 1 output 1 to 1 and RELEASE sets it to 0.
        commands.add(new Command("DOOR-ASSERT", "setstate,1:1,1", "?", "?"));
        commands.add(new Command("DOOR-RELEASE", "setstate,1:1,0", "?", "?"));

        return commands;
    }

    @Override
    public List<Event> getEventList() {
        List<Event> events = new ArrayList<Event>();
        return events;
    }

    @Override
    public List<PolledEvent> getPolledEventList() {
        List<PolledEvent> pEvents = new ArrayList<PolledEvent>();
        // Queries 2:1 rather than the 1:1 that the commands drive; the reply pattern captures one
        // digit, and "1" is the value given for DOOR-OPEN.
        pEvents.add(new PolledEvent("5", "DOOR-OPEN", "getstate,2:1", "state,2:1,(\\\\d)", "1"));
        return pEvents;
    }

    public String[] getTransportSettings() {
        return new String[]{
                "relayoutput1", "spst",
                "relayoutput2", "spst",
                "relayoutput3", "spst",
                "relayoutput4", "spst"
        };
    }

    public String[] getProtocolSettings() {
        return new String[]{
                "command_delimeter", "\\r",
                "mode", "ascii",
                "timeout", "5",
                "idle_timeout", "300",
                "mute_action_during_events", "false",
        };
    }

    public String[] getConfigurationSettings() {
        // An empty array rather than null, so a caller looping over it does nothing.
        return new String[0];
    }

}
