/*
 * Attaches a DebugModeMenuActivity to a view's click events: each click is passed, with its view,
 * to an instance handler on that activity.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener5 implements View.OnClickListener {
    private final Object activity;

    /**
     * The cast is repeated per click; a null activity only fails here, as NullPointerException.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_15270(view);
    }

    public DebugModeMenuClickListener5(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
