/*
 * Abstract set of getters every device settings class fills in. The lists cover action sequences,
 * commands, pushed events and polled events, and the three string arrays are laid out by the
 * subclasses here as alternating keys and values or as pairs.
 */
package com.cyverel.jbas.connect.supported.settings;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;

import java.util.List;

/*
 * Base settings class that all the definitions will follow.
 *
 */

public abstract class BaseSettings {
    public abstract List<ActionSequence> getActionSequence();
    public abstract List<Command> getCommandList();
    public abstract List<Event> getEventList();
    public abstract List<PolledEvent> getPolledEventList();
    public abstract String[] getTransportSettings();
    public abstract String[] getProtocolSettings();
    public abstract String[] getConfigurationSettings();
}
