/*
 * Passes every click and its view to an instance handler of the DebugModeMenuActivity it was built
 * with; no other state is kept.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener12 implements View.OnClickListener {
    private final Object activity;

    /**
     * Casting at dispatch time means a non-activity argument surfaces as ClassCastException on
     * click, not at construction.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_8402(view);
    }

    public DebugModeMenuClickListener12(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
