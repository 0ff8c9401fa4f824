/*
 * Wraps an 8-digit PIN on top of NumericString. Callers go through create, which returns the
 * shared NIL instance instead of letting an IllegalArgumentException escape.
 */
package com.cyverel.jbas.pinlock;

import com.cyverel.jbas.model.NumericString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 8桁のPIN
 */
public class PinCode extends NumericString {
    private static final String HIDDEN = "?";
    public static final PinCode NIL = new PinCode("00000000");
    private static final Logger LOG = LoggerFactory.getLogger(PinCode.class.getSimpleName());


    private PinCode(final String digits) {
        super(8, digits);
    }


    public static PinCode create(final String digits) {
        try {
            return new PinCode(digits);
        } catch (final IllegalArgumentException e) {
            // The string "?" still falls back to NIL, but without a warning in the log. Any other
            // rejected input is logged.
            if (!digits.equals(HIDDEN)) {
                LOG.warn("create: {}", e.getMessage());
            }
            return NIL;
        }
    }
}
