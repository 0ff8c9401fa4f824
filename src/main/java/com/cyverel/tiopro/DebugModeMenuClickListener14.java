/*
 * Forwards clicks to an instance handler on the captured activity, passing the clicked view
 * through so the handler can tell which view fired.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener14 implements View.OnClickListener {
    private final Object activity;

    /**
     * A wrong constructor argument is caught only here, as ClassCastException, when the first
     * click arrives.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_10710(view);
    }

    public DebugModeMenuClickListener14(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
