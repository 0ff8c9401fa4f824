/*
 * Shows short or long toasts for one activity, from string resources or plain text. All four
 * public methods lead into the String overload of makeText. That overload posts the toast to the
 * UI thread, so the methods can be called from any thread.
 */
package com.cyverel.android.util;

import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {

    private final FragmentActivity activity;


    public ToastHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    private void makeText(@StringRes int resId, int toastLength) {
        // The resource is resolved here, on the calling thread, before the text is handed on.
        makeText(activity.getString(resId), toastLength);
    }

    private void makeText(final String message, final int toastLength) {
        // With no activity the call does nothing and reports no error.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Toast toast = Toast.makeText(activity, message, toastLength);
            // Centers the text only when the toast's layout contains the standard message view;
            // any other layout keeps its own gravity.
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            if (v != null) {
                v.setGravity(Gravity.CENTER);
            }
            toast.show();
        });
    }

    public void toast(@StringRes int resId) {
        makeText(resId, Toast.LENGTH_SHORT);
    }

    public void toast(String message) {
        makeText(message, Toast.LENGTH_SHORT);
    }

    public void toastLong(@StringRes int resId) {
        makeText(resId, Toast.LENGTH_LONG);
    }

    public void toastLong(String message) {
        makeText(message, Toast.LENGTH_LONG);
    }

}
