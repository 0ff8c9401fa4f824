/*
 * Reads the stored orientation preference once, when constructed, and defaults to sensor landscape
 * when nothing is stored. A stored value other than sensor landscape or sensor portrait makes both
 * checks return false.
 */
package com.cyverel.tiopro.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

public class OrientationHelper {
    public final int value;

    public OrientationHelper(Context ctx) {
        SharedPreferences sharedPref = ctx.getSharedPreferences("System Settings", Context.MODE_PRIVATE);
        this.value = sharedPref.getInt("Desired Orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public boolean isLandscape() {
        return value == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public boolean isPortrait() {
        return value == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }
}
