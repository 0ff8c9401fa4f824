/*
 * Sends each click to an instance handler on the captured DebugModeMenuActivity, keeping that
 * activity referenced while the listener is attached to a view.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener11 implements View.OnClickListener {
    private final Object activity;

    /**
     * A null activity is accepted by the constructor and only throws NullPointerException here, on
     * the first click.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_6052(view);
    }

    public DebugModeMenuClickListener11(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
