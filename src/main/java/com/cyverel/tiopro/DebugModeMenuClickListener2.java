/*
 * Keeps no fields and hands each click's view to a static DebugModeMenuActivity handler, so one
 * instance can be shared across views.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener2 implements View.OnClickListener {
    private final void dispatch(View view) {
        DebugModeMenuActivity._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_4810(view);
    }

    public DebugModeMenuClickListener2() {
        super();
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
