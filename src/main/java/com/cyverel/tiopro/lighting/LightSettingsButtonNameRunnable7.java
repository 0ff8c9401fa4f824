/*
 * Defers a call to the static setLabelFromGroup until run, with the TextView and ActionGroup
 * captured at construction; both are cast only when run, so a wrong type throws ClassCastException
 * then.
 */
package com.cyverel.tiopro.lighting;

import android.widget.TextView;

import com.cyverel.jbas.system.elements.ActionGroup;

// Updates a label view from an action group when run.
final class LightSettingsButtonNameRunnable7 implements Runnable {
    /**
     * The runnable keeps its references to the label and group until it is run.
     */
    private final Object label;
    private final Object group;

    private final void dispatch() {
        LightSettingsButtonFragment.setLabelFromGroup((TextView) this.label, (ActionGroup) this.group);
    }

    public LightSettingsButtonNameRunnable7(Object label, Object group) {
        this.label = label;
        this.group = group;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
