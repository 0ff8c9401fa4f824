/*
 * Pulls a single typed value out of a one-value JSON reply by plain text search rather than a JSON
 * parser. Each method finds a fixed prefix and suffix and converts the text between them. When the
 * markers are out of place or the number is malformed, it logs the error and returns false, 0 or
 * an empty string.
 */
package com.cyverel.tiopro.music.nsdk;

import android.util.Log;

public class NsdkParser {
    private static final String TAG = "NsdkParser";

    /**
     * Each prefix and suffix pair expects the value key first and the type key second, with no
     * spaces, so a reply with another key order or spacing won't match.
     */
    private static final String SINGLE_BOOL_PREFIX = "{\"bool_\":";
    private static final String SINGLE_BOOL_SUFFIX = ",\"type\":\"bool_\"}";
    private static final String SINGLE_DOUBLE_PREFIX = "{\"double_\":";
    private static final String SINGLE_DOUBLE_SUFFIX = ",\"type\":\"double_\"}";
    private static final String SINGLE_INT_PREFIX = "{\"i32_\":";
    private static final String SINGLE_INT_SUFFIX = ",\"type\":\"i32_\"}";
    private static final String SINGLE_STRING_PREFIX = "{\"string_\":\"";
    private static final String SINGLE_STRING_SUFFIX = "\",\"type\":\"string_\"}";

    public static boolean parseSingleBoolean(String input) {
        boolean ret = false;
        try {
            // A missing prefix makes indexOf return -1, which puts the start at the prefix length
            // minus one. A missing suffix gives an end of -1, so substring throws and the default
            // is returned.
            int prefIdx = input.indexOf(SINGLE_BOOL_PREFIX) + SINGLE_BOOL_PREFIX.length();
            int sufIdx = input.indexOf(SINGLE_BOOL_SUFFIX);
            // Boolean.valueOf gives true only for "true" in any letter case, so any other text
            // returns false without an exception.
            ret = Boolean.valueOf(input.substring(prefIdx, sufIdx));
        } catch (IndexOutOfBoundsException err) {
            Log.e(TAG, "parseSingleString: From " + input + "\nGot error: " + err.getMessage());
        }

        return ret;
    }

    public static double parseSingleDouble(String input) {
        double ret = 0;
        try {
            int prefIdx = input.indexOf(SINGLE_DOUBLE_PREFIX) + SINGLE_DOUBLE_PREFIX.length();
            int sufIdx = input.indexOf(SINGLE_DOUBLE_SUFFIX);
            ret = Double.valueOf(input.substring(prefIdx, sufIdx));
        } catch (IndexOutOfBoundsException | NumberFormatException err) {
            Log.e(TAG, "parseSingleString: From " + input + "\nGot error: " + err.getMessage());
        }

        return ret;
    }

    public static int parseSingleInt(String input) {
        int ret = 0;
        try {
            // For {"i32_":42,"type":"i32_"} the prefix is 8 characters long, so prefIdx is 8. The
            // suffix starts at 10, and substring(8, 10) gives "42".
            int prefIdx = input.indexOf(SINGLE_INT_PREFIX) + SINGLE_INT_PREFIX.length();
            int sufIdx = input.indexOf(SINGLE_INT_SUFFIX);
            ret = Integer.valueOf(input.substring(prefIdx, sufIdx));
        } catch (IndexOutOfBoundsException | NumberFormatException err) {
            Log.e(TAG, "parseSingleString: From " + input + "\nGot error: " + err.getMessage());
        }

        return ret;
    }

    public static String parseSingleString(String input) {
        String ret = "";
        try {
            int prefIdx = input.indexOf(SINGLE_STRING_PREFIX) + SINGLE_STRING_PREFIX.length();
            int sufIdx = input.indexOf(SINGLE_STRING_SUFFIX);
            ret = input.substring(prefIdx, sufIdx);
            // Only surrounding whitespace is removed; escape sequences inside the value stay as
            // written.
            ret = ret.trim();
        } catch (IndexOutOfBoundsException err) {
            Log.e(TAG, "parseSingleString: From " + input + "\nGot error: " + err.getMessage());
        }

        return ret;
    }
}
