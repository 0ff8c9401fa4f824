/*
 * Ties one DebugModeMenuActivity to a view's clicks, handing each click's view to an instance
 * handler on that activity.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener8 implements View.OnClickListener {
    private final Object activity;

    /**
     * The cast here, not the constructor, is where a non-activity argument would throw
     * ClassCastException.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_11624(view);
    }

    public DebugModeMenuClickListener8(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
