/*
 * Defers applyActionGroup on the captured LightSettingsButtonFragment until run, using the index
 * and ActionGroup fixed at construction; running it again repeats the call with the same values.
 */
package com.cyverel.tiopro.lighting;

import com.cyverel.jbas.system.elements.ActionGroup;

// Applies an action group on LightSettingsButtonFragment when run.
final class LightSettingsButtonGroupRunnable11 implements Runnable {
    private final int index;
    private final Object fragment;
    /**
     * Cast to ActionGroup only in dispatch, so a wrong value surfaces as ClassCastException when
     * the runnable runs, not when it is created.
     */
    private final Object group;

    private final void dispatch() {
        ((LightSettingsButtonFragment) this.fragment).applyActionGroup(this.index, (ActionGroup) this.group);
    }

    public LightSettingsButtonGroupRunnable11(int index, Object fragment, Object group) {
        this.index = index;
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public final void run() {
        dispatch();
    }
}
