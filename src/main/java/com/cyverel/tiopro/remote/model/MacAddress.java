package com.cyverel.tiopro.remote.model;

import java.util.Locale;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A controller's MAC address: 12 hex digits, given with or without ':' or '-' separators.
 * Rejected input gives the shared Nil, which callers compare by identity.
 */
public class MacAddress {
    private static final Logger LOG = LoggerFactory.getLogger(MacAddress.class.getSimpleName());
    private static final Pattern HEX12 = Pattern.compile("[0-9a-f]{12}");
    public static final MacAddress Nil = new MacAddress("000000000000");

    /**
     * 12 lower-case hex digits, no separators, as the system definition carries it.
     */
    public final String hexString;

    private MacAddress(String hex) {
        hexString = hex;
    }

    public static MacAddress create(String text) {
        String hex = text == null ? "" : text.replaceAll("[:\\-\\s]", "").toLowerCase(Locale.US);
        if (!HEX12.matcher(hex).matches()) {
            LOG.warn("create: not a MAC address: {}", text);
            return Nil;
        }
        return new MacAddress(hex);
    }

    /**
     * The element id the controller uses on the BAS network: the low 24 bits of the MAC.
     */
    public int toBasId() {
        return Integer.parseInt(hexString.substring(6), 16);
    }

    /**
     * "aa:bb:cc:dd:ee:ff", the form /proc/net/arp shows.
     */
    public String toCanonicalString() {
        return separated(hexString);
    }

    /**
     * "AA:BB:CC:DD:EE:FF"
     */
    public String toDisplayString() {
        return separated(hexString.toUpperCase(Locale.US));
    }

    private static String separated(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) sb.append(':');
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toCanonicalString();
    }
}
