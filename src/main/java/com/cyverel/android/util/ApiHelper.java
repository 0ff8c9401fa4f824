package com.cyverel.android.util;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class ApiHelper {

    private ApiHelper() {
    }

    /** Android 5.0 (API 21) or later. */
    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** Android 6.0 (API 23) or later. */
    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
