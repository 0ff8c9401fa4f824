/*
 * Reads the app's version name from the package manager and falls back to a fixed placeholder when
 * the lookup fails.
 */
package com.cyverel.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Meta {

    private static final Logger LOG = LoggerFactory.getLogger(Meta.class.getSimpleName());

    private static final String VERSION_UNKNOWN = "???";

    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();

        String result;
        try {
            // Flag 0 asks only for basic package info; versionName can still be null if the
            // manifest sets none, and that null is returned as is.
            result = manager.getPackageInfo(packageName, 0).versionName;

        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // Failures are logged rather than thrown, so callers get the placeholder instead of an
            // exception.
            LOG.error("getAppVersion: {}", e.getMessage());
            result = VERSION_UNKNOWN;
        }

        return result;
    }

}
