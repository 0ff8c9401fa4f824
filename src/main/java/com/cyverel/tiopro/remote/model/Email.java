/*
 * Trims and checks e-mail addresses into Email values, and gives NIL for any rejected input.
 */
package com.cyverel.tiopro.remote.model;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An e-mail address. Rejected input gives the shared NIL, which callers compare by identity.
 */
public class Email {
    private static final Logger LOG = LoggerFactory.getLogger(Email.class.getSimpleName());
    private static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    public static final Email NIL = new Email("");

    public final String value;

    private Email(String value) {
        this.value = value;
    }

    public static Email create(String address) {
        String trimmed = address == null ? "" : address.trim();
        // Length is checked on the trimmed text, so 257 or more characters give NIL.
        if (trimmed.length() > 256 || !ADDRESS.matcher(trimmed).matches()) {
            LOG.warn("create: not an e-mail address: {}", address);
            return NIL;
        }
        return new Email(trimmed);
    }

    @Override
    public String toString() {
        return value;
    }
}
