package com.cyverel.android.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen-size helpers: tablet or phone, and the device's width and height.
 */
public class ResponsiveLayout {

    /**
     * Smallest width, in dp, from which a device counts as a tablet; the same bound as the
     * sw600dp resources that set R.bool.isTablet.
     */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    private ResponsiveLayout() {
    }

    private static DisplayMetrics usableMetrics(Display display) {
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }

    private static DisplayMetrics actualMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static boolean isTablet(WindowManager wm) {
        DisplayMetrics dm = usableMetrics(wm.getDefaultDisplay());
        // The smaller side, so the answer doesn't change with the orientation.
        float smallestWidthDp = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        return smallestWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhone(Activity activity) {
        return !isTablet(activity.getWindowManager());
    }

    /**
     * Width in pixels of the area the app can use (without the system bars).
     */
    public static int getUsableDeviceWidthPx(Activity activity) {
        return usableMetrics(activity.getWindowManager().getDefaultDisplay()).widthPixels;
    }

    /**
     * Full width of the screen in dp, system bars included.
     */
    public static int getActualDeviceWidthDp(Activity activity) {
        DisplayMetrics dm = actualMetrics(activity);
        return Math.round(dm.widthPixels / dm.density);
    }

    /**
     * Full height of the screen in dp, system bars included.
     */
    public static int getActualDeviceHeightDp(Activity activity) {
        DisplayMetrics dm = actualMetrics(activity);
        return Math.round(dm.heightPixels / dm.density);
    }
}
