/*
 * Holds no state and routes each click, with the clicked view, to a static handler on
 * DebugModeMenuActivity, so separate instances behave identically.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener1 implements View.OnClickListener {
    private final void dispatch(View view) {
        DebugModeMenuActivity._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_4582(view);
    }

    public DebugModeMenuClickListener1() {
        super();
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
