/*
 * Holds settings as alternating key and value strings, read in pairs.
 */
package com.cyverel.jbas.connect.util;

public class ProtocolDefaults {
    public final static String[] ASCII_MODE = new String[]{
        "mode", "ascii",
        "command_delimeter", "\\r",
        "timeout", "5",
        "idle_timeout", "300"
    };
}
