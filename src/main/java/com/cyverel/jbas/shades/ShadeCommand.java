/*
 * Turns an up, down or stop action on one shade channel into XML command blocks. serializeAllFor
 * checks the channel against ShadeDataCollection.MAX_SIZE, then appends one block per constant in
 * declaration order (UP, DOWN, STOP) through the one shared Serializer.
 */
package com.cyverel.jbas.shades;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Encapsulate calls to manage shade/louver functions.
 */
public enum ShadeCommand {
    UP("UP", "U"),
    DOWN("DOWN", "D"),
    STOP("STOP", "S");

    private static final String SEP = "-";
    private static final String TAG = ShadeCommand.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(ShadeCommand.class.getSimpleName());

    private static final Serializer ser = new Serializer();

    private static class Serializer {
        private static final String PREFIX = "01";

        private String pad(int channel) {
            // Pads to two digits, so 3 becomes "03"; channels of 10 and up are written unchanged.
            return (channel >= 10) ? Integer.toString(channel) : "0" + Integer.toString(channel);
        }

        public String serialize(ShadeCommand command, int channel, String indent) {
            String serialized = indent + "<command>\n";
            // The action text has the same form as toAction, e.g. channel 3 with UP gives "3-UP".
            serialized = serialized + indent + "\t<action>" + channel + SEP + command.action + "</action>\n";
            // Joins prefix, padded channel and the command letter, so channel 3 with DOWN gives
            // "0103D".
            serialized = serialized + indent + "\t<cmd>" + PREFIX + pad(channel) + command.cmd + "</cmd>\n";
            return serialized + indent + "</command>\n";
        }
    }

    public final String action;
    public final String cmd;

    ShadeCommand(String action, String cmd) {
        this.action = action;
        this.cmd = cmd;
    }

    /*
    * EG action: 3-UP, 3-DOWN, 3-STOP
    * cmd: 0103U, 0103D, 0103S
    */
    public static String serializeAllFor(int channel, String indent) {
        validate(channel);
        String serialized = "";
        for (ShadeCommand command : ShadeCommand.values()) {
            serialized = serialized + command.toXmlString(channel, indent);
        }
        return serialized;
    }

    private static void validate(int channel) throws IllegalArgumentException {
        // Accepts 0 through 16 inclusive; 17 or -1 throws. toXmlString and toAction do not run
        // this check.
        if (channel > ShadeDataCollection.MAX_SIZE || channel < 0) {
            throw new IllegalArgumentException("channel " + channel + " out of allowed range");
        }
    }

    public String toAction(int channel) {
        return channel + SEP + action;
    }

    public String toXmlString(int channel, String indent) {
        return ser.serialize(this, channel, indent);
    }
}
