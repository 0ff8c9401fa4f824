package com.cyverel.tiopro.remote.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A non-empty string no longer than a limit (the account service's limits for user names and
 * passwords). Rejected input gives the shared NIL, which callers compare by identity.
 */
public class SizeLimitedString {
    private static final Logger LOG = LoggerFactory.getLogger(SizeLimitedString.class.getSimpleName());
    private static final int MAX_USERNAME = 128;
    private static final int MAX_PASSWORD = 256;
    public static final SizeLimitedString NIL = new SizeLimitedString("");

    public final String value;

    private SizeLimitedString(String value) {
        this.value = value;
    }

    private static SizeLimitedString create(String value, int maxLength) {
        if (value == null || value.isEmpty() || value.length() > maxLength) {
            LOG.warn("create: rejected a value of length {}", value == null ? -1 : value.length());
            return NIL;
        }
        return new SizeLimitedString(value);
    }

    public static SizeLimitedString createUsername(String value) {
        return create(value, MAX_USERNAME);
    }

    public static SizeLimitedString createPassword(String value) {
        return create(value, MAX_PASSWORD);
    }

    @Override
    public String toString() {
        return value;
    }
}
