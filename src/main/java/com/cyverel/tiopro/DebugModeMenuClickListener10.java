/*
 * Routes clicks to an instance handler on the activity passed in, so the activity stays reachable
 * for as long as a view keeps this listener.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener10 implements View.OnClickListener {
    private final Object activity;

    /**
     * The cast runs per click, so a wrong constructor argument only fails once the view is
     * actually clicked.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_14053(view);
    }

    public DebugModeMenuClickListener10(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
