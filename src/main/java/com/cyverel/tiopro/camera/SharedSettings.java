/*
 * Keeps one process-wide set of six integer stream player settings and copies them to and from the
 * "Camera Settings" preferences. The fields start at built-in defaults; loadPrefSettings
 * overwrites them with stored values, and savePrefSettings stores them back.
 */
package com.cyverel.tiopro.camera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stream player's settings, kept in the "Camera Settings" preferences. getInstance(Context)
 * must have been called once before getInstance().
 */
public class SharedSettings {
    private static SharedSettings instance;

    private final SharedPreferences prefs;

    /**
     * Built-in defaults, which also stand in for any key not yet stored.
     */
    public int decoderType = 1;
    public int rendererType = 1;
    public int synchroEnable = 1;
    public int synchroNeedDropVideoFrames = 0;
    public int rendererEnableColorVideo = 1;
    public int rendererEnableAspectRatio = 1;

    private SharedSettings(Context context) {
        // Uses the application context, so the singleton does not keep the caller's own context.
        prefs = context.getApplicationContext().getSharedPreferences("Camera Settings", Context.MODE_PRIVATE);
    }

    public static synchronized SharedSettings getInstance(Context context) {
        // Later calls ignore their context and return the first instance.
        if (instance == null) {
            instance = new SharedSettings(context);
        }
        return instance;
    }

    /**
     * Returns null if getInstance(Context) has not run yet.
     */
    public static synchronized SharedSettings getInstance() {
        return instance;
    }

    public void loadPrefSettings() {
        // Each key falls back to the field's current value, so a missing key leaves that field
        // unchanged.
        decoderType = prefs.getInt("decoderType", decoderType);
        rendererType = prefs.getInt("rendererType", rendererType);
        synchroEnable = prefs.getInt("synchroEnable", synchroEnable);
        synchroNeedDropVideoFrames = prefs.getInt("synchroNeedDropVideoFrames", synchroNeedDropVideoFrames);
        rendererEnableColorVideo = prefs.getInt("rendererEnableColorVideo", rendererEnableColorVideo);
        rendererEnableAspectRatio = prefs.getInt("rendererEnableAspectRatio", rendererEnableAspectRatio);
    }

    public void savePrefSettings() {
        // apply writes the preferences asynchronously and reports no failure.
        prefs.edit()
                .putInt("decoderType", decoderType)
                .putInt("rendererType", rendererType)
                .putInt("synchroEnable", synchroEnable)
                .putInt("synchroNeedDropVideoFrames", synchroNeedDropVideoFrames)
                .putInt("rendererEnableColorVideo", rendererEnableColorVideo)
                .putInt("rendererEnableAspectRatio", rendererEnableAspectRatio)
                .apply();
    }
}
