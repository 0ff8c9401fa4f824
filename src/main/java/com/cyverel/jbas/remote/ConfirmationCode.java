/*
 * Holds a fixed six-digit code on top of NumericString. If the constructor throws
 * IllegalArgumentException, create logs a warning and returns the shared NIL instance, so callers
 * get a value rather than an exception.
 */
package com.cyverel.jbas.remote;

import com.cyverel.jbas.model.NumericString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 認証コード。6桁固定長の数字。
 */
public class ConfirmationCode extends NumericString {
    private static final Logger LOG = LoggerFactory.getLogger(ConfirmationCode.class.getSimpleName());
    public static final ConfirmationCode NIL = new ConfirmationCode("000000");


    private ConfirmationCode(final String digits) {
        super(6, digits);
    }


    /**
     * Every rejected input is logged here, with no exception for placeholder strings.
     */
    public static ConfirmationCode create(final String digits) {
        try {
            return new ConfirmationCode(digits);
        } catch (final IllegalArgumentException e) {
            LOG.warn("create: {}", e.getMessage());
            return NIL;
        }
    }
}
