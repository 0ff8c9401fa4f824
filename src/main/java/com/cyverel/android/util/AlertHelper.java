/*
 * Builds themed AlertDialog.Builder instances for common dialog shapes and returns each one
 * unshown, so callers can still add to it and must call show() or create() themselves. Every
 * public method except warn goes through one of the two private build overloads, which set the
 * theme, cancelability, title and message.
 */
package com.cyverel.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;

import com.cyverel.tiopro.R;

public class AlertHelper {

    /**
     * Shared base for resource messages; the cancelable flag decides whether the back key and
     * outside taps can close the dialog.
     */
    private AlertDialog.Builder build(Context context, boolean cancelable, @StringRes int title, @StringRes int message) {
        return new AlertDialog.Builder(context, R.style.TioTheme_Dialog).setCancelable(cancelable).setTitle(title).setMessage(message);
    }

    /**
     * Same base, for a message that is already text, such as one built at runtime.
     */
    private AlertDialog.Builder build(Context context, boolean cancelable, @StringRes int title, String message) {
        return new AlertDialog.Builder(context, R.style.TioTheme_Dialog).setCancelable(cancelable).setTitle(title).setMessage(message);
    }

    /*
     * ##### Convenience methods #####
     */

    public AlertDialog.Builder modal(Context context, @StringRes int title, @StringRes int message, @StringRes int ok, DialogInterface.OnClickListener listenerOk) {
        // Not cancelable, so the user can close the dialog only through the ok button.
        return build(context, false, title, message).setPositiveButton(ok, listenerOk);
    }

    public AlertDialog.Builder modalOk(Context context, @StringRes int title, String message) {
        return build(context, false, title, message).setPositiveButton(R.string.generic_ok, null);
    }

    public AlertDialog.Builder ok(Context context, @StringRes int title, @StringRes int message) {
        return build(context, true, title, message).setPositiveButton(R.string.generic_ok, null);
    }

    public AlertDialog.Builder oneButton(Context context, @StringRes int title, @StringRes int message, @StringRes int buttonText, DialogInterface.OnClickListener listener) {
        return build(context, true, title, message).setPositiveButton(buttonText, listener);
    }

    /**
     * No buttons and not cancelable, so the user has no way to close it and the caller must
     * dismiss it in code.
     */
    public AlertDialog.Builder terminal(Context context, @StringRes int title, @StringRes int message) {
        return build(context, false, title, message);
    }

    public AlertDialog.Builder twoButton(Context context, @StringRes int title, @StringRes int message,
                                         @StringRes int btn1, DialogInterface.OnClickListener listener1,
                                         @StringRes int btn2, DialogInterface.OnClickListener listener2) {
        // The order is crossed: btn2 and listener2 become the positive button, and btn1 and
        // listener1 the negative one. The dialog stays cancelable because oneButton builds it that
        // way.
        return oneButton(context, title, message, btn2, listener2).setNegativeButton(btn1, listener1);
    }

    public AlertDialog.Builder warn(Context context, @StringRes int title, @StringRes int message, @StringRes int btn) {
        // Built directly rather than through build, so it keeps the builder's default
        // cancelability, adds the platform alert icon and has one neutral button whose null
        // listener just closes the dialog.
        return new AlertDialog.Builder(context, R.style.TioTheme_Dialog).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title).setMessage(message).setNeutralButton(btn, null);
    }

}
