/*
 * Turns a dialog button press into a call to dismissOnClick on the captured
 * ActionGroupDialogFragment, passing the dialog and the which code through unchanged.
 */
package com.cyverel.tiopro.lighting;

import android.content.DialogInterface;

// Forwards a dialog click to ActionGroupDialogFragment.
final class ActionGroupDialogClickListener1 implements DialogInterface.OnClickListener {
    /**
     * Kept as Object and cast only when a click arrives, so a value of the wrong type throws
     * ClassCastException at click time, not at construction.
     */
    private final Object fragment;

    private final void dispatch(DialogInterface dialog, int which) {
        ((ActionGroupDialogFragment) this.fragment).dismissOnClick(dialog, which);
    }

    public ActionGroupDialogClickListener1(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dispatch(dialog, which);
    }
}
