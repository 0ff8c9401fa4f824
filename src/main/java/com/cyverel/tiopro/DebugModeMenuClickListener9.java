/*
 * Sends every click and its view to an instance handler of the captured activity; the listener
 * holds nothing else.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener9 implements View.OnClickListener {
    private final Object activity;

    /**
     * A null activity passes the constructor and fails only here with NullPointerException on
     * click.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_13761(view);
    }

    public DebugModeMenuClickListener9(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
