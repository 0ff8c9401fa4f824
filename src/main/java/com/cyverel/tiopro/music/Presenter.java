package com.cyverel.tiopro.music;

/**
 * Utility class for presenting text. Prefixes a given string with the vendor name unless the
 * string already starts with it.
 */
public class Presenter {
    private final String vendor;
    private static final String DIVIDER = " - ";

    public Presenter(String vendor) {
        this.vendor = vendor;
    }

    private boolean hasPrefix(String prefix, String string) {
        // A string shorter than the prefix cannot start with it, and this check keeps substring in
        // range.
        if (string.length() >= prefix.length()) {
            String candidate = string.substring(0, prefix.length());
            return candidate.equals(prefix);
        }
        return false;
    }

    /**
     * Returns the string unchanged if it already starts with the vendor; otherwise vendor "Tio"
     * and "Kitchen" give "Tio - Kitchen".
     */
    public String present(String string) {
        return hasPrefix(vendor, string) ? string : vendor + DIVIDER + string;
    }
}
