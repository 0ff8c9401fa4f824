/*
 * Binds one DebugModeMenuActivity and forwards each click to one of its instance handlers, so the
 * listener lives as long as the view holding it.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener13 implements View.OnClickListener {
    private final Object activity;

    /**
     * The activity reference is final and never swapped, so every click reaches the same activity
     * that was passed in.
     */
    private final void dispatch(View view) {
        ((DebugModeMenuActivity) this.activity)._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_9333(view);
    }

    public DebugModeMenuClickListener13(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
