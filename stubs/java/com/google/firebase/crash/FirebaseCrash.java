// Stand-in for Firebase Crash Reporting (com.google.firebase.crash.FirebaseCrash), which can't be
// had here: writes to the local log; nothing is sent anywhere.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    private FirebaseCrash() {
    }

    /** Writes the message to the local log at the given priority (Log.ERROR etc.). */
    public static void logcat(int level, String tag, String message) {
        Log.println(level, tag, message);
    }

    /** Logs the throwable locally as a non-fatal report. */
    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
