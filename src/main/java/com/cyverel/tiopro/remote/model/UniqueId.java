package com.cyverel.tiopro.remote.model;

import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A client id for the message broker: 1 to 128 characters of letters, digits, '-', '_' or ':'.
 * Rejected input gives the shared NIL, which callers compare by identity.
 */
public class UniqueId {
    private static final Logger LOG = LoggerFactory.getLogger(UniqueId.class.getSimpleName());
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9_:\\-]{1,128}");
    public static final UniqueId NIL = new UniqueId("");

    public final String value;

    private UniqueId(String value) {
        this.value = value;
    }

    public static UniqueId create(String id) {
        if (id == null || !ID.matcher(id).matches()) {
            LOG.warn("create: not a valid id: {}", id);
            return NIL;
        }
        return new UniqueId(id);
    }

    @Override
    public String toString() {
        return value;
    }
}
