/*
 * Supplies a serial profile for a device driven by carriage-return-delimited ASCII commands at
 * 9600 baud, plus generated up, down and stop commands for sixteen channels. Configuration,
 * events, polled events and action sequences are all empty. Each getter works on its own, so call
 * order does not matter.
 */
package com.cyverel.jbas.connect.supported.settings;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;
import com.cyverel.jbas.connect.util.BASConnectXmlTags;

import java.util.ArrayList;
import java.util.List;

/**
 * @class UrtsiSettings
 *        <p/>
 * Up, down and stop commands for channels 1 to 16
 */
public class UrtsiSettings extends BaseSettings implements BASConnectXmlTags {

    /**
     * Flat name/value pairs: each setting name is followed by its value.
     */
    private static final String[] TRANSPORT_SETTINGS = {
            "baudrate",   "9600",
            "databits",   "8",
            "stopbits",   "1",
            "flowcontrol","none",
            "parity",     "none"};

    private static final String[] PROTOCOL_SETTINGS =  {
            "mode",                             "ascii",
            "command_delimeter",                "\\r",
            "timeout",                          "5",
            "idle_timeout",                     "300"};

    @Override
    public String[] getTransportSettings() {
        return TRANSPORT_SETTINGS;
    }

    @Override
    public String[] getProtocolSettings() {
        return PROTOCOL_SETTINGS;
    }

    @Override
    public String[] getConfigurationSettings() {
        // A zero-length array, not null.
        return new String[0];
    }

    @Override
    public List<Event> getEventList() {
        return new ArrayList<Event>();
    }

    @Override
    public List<ActionSequence> getActionSequence() {
        return new ArrayList<ActionSequence>();
    }

    @Override
    public List<PolledEvent> getPolledEventList() {
        return new ArrayList<PolledEvent>();
    }

    @Override
    public List<Command> getCommandList() {
        List<Command> data = new ArrayList<Command>();

        for(int i=1;i <=16;i++){
            String chanNum;
            // Pads the channel to two digits, so channel 7 gives "07" and channel 12 stays "12".
            if(i<10){chanNum = "0" + String.valueOf(i);}
            else{chanNum = String.valueOf(i);}
            // Each payload is "01", the padded channel, then U, D or S. Channel 7 up sends
            // "0107U", and the loop yields 48 commands in all.
            data.add(new Command(i+"-UP", "01"+chanNum+"U", "UP", "Up"));
            data.add(new Command(i+"-DOWN", "01"+chanNum+"D", "DOWN", "Down"));
            data.add(new Command(i+"-STOP", "01"+chanNum+"S", "STOP", "Stop"));
        }
        return data;
    }
}
