/*
 * When Events reports that experiences were received, calls onExperiencesReceived on the captured
 * ExperienceFragment and passes it the AlertDialog stored alongside.
 */
package com.cyverel.tiopro.experiences;

import android.app.AlertDialog;

import com.cyverel.jbas.Events;

final class ExperienceFragmentLambda3 implements Events.ExperienceRequestListener {
    private final Object arg$dp;
    private final Object arg$this;

    private final void invoke() {
        ((ExperienceFragment) this.arg$this).onExperiencesReceived((AlertDialog) this.arg$dp);
    }

    /**
     * obj is the ExperienceFragment and obj2 the AlertDialog handed back on receipt, and both
     * casts happen only when the callback fires.
     */
    public ExperienceFragmentLambda3(Object obj, Object obj2) {
        this.arg$this = obj;
        this.arg$dp = obj2;
    }

    @Override
    public final void onExperiencesReceived() {
        invoke();
    }
}
