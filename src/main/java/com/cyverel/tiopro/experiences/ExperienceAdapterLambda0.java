/*
 * Handles a click on one adapter row by calling onItemClick on the captured
 * ExperienceAdapter.ViewHolder with the captured Experience and the clicked view.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

import com.cyverel.jbas.system.Experience;

final class ExperienceAdapterLambda0 implements View.OnClickListener {
    private final Object arg$experience;
    private final Object arg$vh;

    private final void invoke(View view) {
        ((ExperienceAdapter.ViewHolder) this.arg$vh).onItemClick((Experience) this.arg$experience, view);
    }

    /**
     * obj is the ViewHolder and obj2 the Experience, which stays fixed here, so a holder showing a
     * different experience needs a new listener.
     */
    public ExperienceAdapterLambda0(Object obj, Object obj2) {
        this.arg$vh = obj;
        this.arg$experience = obj2;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
