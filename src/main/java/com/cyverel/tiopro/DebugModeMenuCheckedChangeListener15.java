/*
 * Forwards each checked-state change of a compound button to onBetaServerToggled on the activity
 * given at construction, passing the button and its new state untouched.
 */
package com.cyverel.tiopro;

import android.widget.CompoundButton;

final class DebugModeMenuCheckedChangeListener15 implements CompoundButton.OnCheckedChangeListener {
    private final Object activity;

    /**
     * The activity is cast on each event, so a wrong constructor argument fails only at the first
     * toggle, and a null one throws NullPointerException there.
     */
    private final void dispatch(CompoundButton button, boolean isChecked) {
        ((DebugModeMenuActivity) this.activity).onBetaServerToggled(button, isChecked);
    }

    public DebugModeMenuCheckedChangeListener15(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.dispatch(button, isChecked);
    }
}
