/*
 * A stateless click handler that sends each click and its view to a static method of
 * DebugModeMenuActivity, so one instance can serve any number of views.
 */
package com.cyverel.tiopro;

import android.view.View;

final class DebugModeMenuClickListener implements View.OnClickListener {
    private final void dispatch(View view) {
        DebugModeMenuActivity._lambda$_com_cyverel_tiopro_DebugModeMenuActivity_12032(view);
    }

    public DebugModeMenuClickListener() {
        super();
    }

    @Override
    public final void onClick(View view) {
        this.dispatch(view);
    }
}
