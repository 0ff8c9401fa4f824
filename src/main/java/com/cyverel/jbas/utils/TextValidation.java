/*
 * Validates user text: isSanitized chains a null check, then blank, trim and forbidden-character
 * tests, so the later tests never receive null.
 */
package com.cyverel.jbas.utils;

import java.util.regex.Pattern;

/**
 * Implementation for simple text validation.
 *
 */

public class TextValidation {
    /**
     * Matches any text holding a backslash, colon, pipe, slash or exclamation mark; DOTALL lets
     * the wildcards span newlines.
     */
    private static final Pattern BLACKLIST = Pattern.compile(".*[\\\\:|/!]+.*", Pattern.DOTALL);

    public TextValidation() {
    }

    public boolean isFreeOfInvalidChars(String text) {
        return !BLACKLIST.matcher(text).matches();
    }

    public boolean isNotBlank(String text) {
        return !text.matches("\\s*");
    }

    public boolean isSanitized(String text) {
        return text != null &&
                isNotBlank(text) &&
                isTrimmed(text) &&
                isFreeOfInvalidChars(text);
    }

    public boolean isTrimmed(String text) {
        return text.trim().equals(text);
    }
}
