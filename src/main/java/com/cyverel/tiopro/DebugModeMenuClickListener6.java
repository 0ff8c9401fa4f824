/*
 * Routes each click to an instance handler on the stored activity, so the activity cannot be
 * collected while a view holds this listener.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener6 implements View.OnClickListener {
    private final Object activity;

    /**
     * Because the field is typed Object, type errors appear only at this cast, when a click
     * occurs.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_3939(view);
    }

    public DebugModeMenuClickListener6(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
