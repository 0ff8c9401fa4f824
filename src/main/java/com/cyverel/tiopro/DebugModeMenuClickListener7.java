/*
 * Forwards clicks, with the clicked view, to an instance handler on the DebugModeMenuActivity
 * supplied at construction.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener7 implements View.OnClickListener {
    private final Object activity;

    /**
     * The same activity receives every click, since the final field is set once; passing null
     * defers the failure to this call.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_4255(view);
    }

    public DebugModeMenuClickListener7(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
