/*
 * Counts app launches in a private preferences file and shows a dialog asking the user to rate the
 * app in the store once both a launch count and a time since first launch pass their thresholds.
 * app_launched must run first: it stores the activity, preferences and editor in static fields
 * that showRateDialog and both delay methods read. The dialog's buttons either set a flag that
 * stops all further counting and prompting, or push both thresholds out by adding to stored extra
 * days and extra launches.
 */
package com.cyverel.tiopro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

public class AppRater {

    /** The Constant APP_TITLE. */
    private final static String APP_TITLE = "TiO Home";

    /** The package name used for the store link. */
    private static String PACKAGE_NAME = "com.cyverel.tiopro";

    /** The Constant DAYS_UNTIL_PROMPT. */
    private static int DAYS_UNTIL_PROMPT = 3;

    /** The Constant LAUNCHES_UNTIL_PROMPT. */
    private static int LAUNCHES_UNTIL_PROMPT = 3;

    /** The prefs. */
    private static SharedPreferences prefs;

    /** The editor. */
    private static SharedPreferences.Editor editor;

    /** The extra days. */
    private static long EXTRA_DAYS = 0;

    /** The extra lauches. */
    private static long EXTRA_LAUCHES = 0;

    /** The activity. */
    private static Activity activity;

    /**
     * App launched.
     *
     * @param context
     *            the activity
     */
    public static void app_launched(Activity context) {
        activity = context;
        PACKAGE_NAME = activity.getPackageName();

        // All counters live in the "apprater" file, so they survive restarts; the delay methods
        // read and update the same file.
        prefs = activity.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        // Returns before the editor is made, so launches are no longer counted once the user has
        // rated or declined.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        editor = prefs.edit();

        // EXTRA additions to launch and date periods
        EXTRA_DAYS = prefs.getLong("extra_days", 0);
        EXTRA_LAUCHES = prefs.getLong("extra_launches", 0);

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no date is stored yet, so the first call records the current time and later
        // calls keep it.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= (LAUNCHES_UNTIL_PROMPT + EXTRA_LAUCHES)) {
            // Both thresholds must hold. Example with no delays: the dialog shows on the third
            // launch if it is at least three days (259,200,000 ms) after the first launch. After
            // one "remind me later" it takes the thirteenth launch and six days.
            if (System.currentTimeMillis() >= date_firstLaunch
                    + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) + EXTRA_DAYS) {
                showRateDialog();
            }
        }

        // One commit saves the new count and first-launch date, whether or not the dialog was
        // shown.
        editor.commit();
    }

    /**
     * Delay days.
     *
     * @param days
     *            the days
     */
    private static void delayDays(int days) {
        // Extra days are stored in milliseconds, so they add straight into the date check in
        // app_launched; repeated calls accumulate.
        Long extra_days = prefs.getLong("extra_days", 0)
                + (1000 * 60 * 60 * 24 * days);
        editor.putLong("extra_days", extra_days);
        editor.commit();
    }

    /**
     * Delay lauches.
     *
     * @param lauches
     *            the lauches
     */
    private static void delayLaunches(int lauches) {
        long extra_lauches = (long) (prefs.getLong("extra_launches", 0)
                + lauches);
        editor.putLong("extra_launches", extra_lauches);
        editor.commit();
    }

    /**
     * Shows the rate dialog.
     */
    public static void showRateDialog() {

        // Relies on the activity saved by app_launched.
        final Dialog dialog = new Dialog(activity,R.style.Dialog);
        dialog.setContentView(R.layout.dialog_app_rater);
        dialog.setTitle("Rate " + APP_TITLE);

        Button button = (Button) dialog.findViewById(R.id.rate_now_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page through a market: link built from the package name read in
                // app_launched.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + PACKAGE_NAME)));
                // The editor is only set once app_launched gets past the dontshowagain check;
                // without one the flag is not saved.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        button = (Button) dialog.findViewById(R.id.remind_me_later_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delays add to the stored totals, pushing the next prompt back by three days
                // and ten launches.
                delayDays(3);
                delayLaunches(10);
                dialog.dismiss();
            }
        });

        button = (Button) dialog.findViewById(R.id.no_thanx_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
