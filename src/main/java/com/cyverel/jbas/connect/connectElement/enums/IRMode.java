/*
 * Names the IR output modes, each with a lowercase token that toString returns and fromString
 * parses without regard to case; unknown input falls back to BLASTER with a warning.
 */
package com.cyverel.jbas.connect.connectElement.enums;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum IRMode {
    BLASTER("blaster"),
    SINGLE_EMITTER("ir"),
    TRIPORT("triport");

    public static final IRMode DEFAULT = BLASTER;
    private static final Logger LOG = LoggerFactory.getLogger(IRMode.class.getSimpleName());
    String text;

    IRMode(String text) {
        this.text = text;
    }

    /**
     * A null input matches nothing, because equalsIgnoreCase(null) is false, so it is logged and
     * BLASTER is returned.
     */
    public static IRMode fromString(String string) {
        for (IRMode mode : values()) {
            if (mode.text.equalsIgnoreCase(string)) {
                return mode;
            }
        }

        LOG.warn("fromString: failed to parse input '{}', returning default BLASTER",string);
        return BLASTER;
    }

    @Override
    public String toString() {
        return text;
    }
}
