/*
 * Passes a delay chosen in a DelayDialogFragment to onExperienceDelaySet on the captured
 * CreateExperienceDialog, together with the ExperienceItem captured at construction.
 */
package com.cyverel.tiopro.experiences;

import com.cyverel.jbas.system.ExperienceItem;

final class CreateExperienceDialogLambda9 implements DelayDialogFragment.DelayDialogListener {
    private final Object arg$item;
    private final Object arg$this;

    private final void invoke(int i) {
        ((CreateExperienceDialog) this.arg$this).onExperienceDelaySet((ExperienceItem) this.arg$item, i);
    }

    /**
     * The first argument must be the dialog and the second the ExperienceItem, because swapping
     * them fails at the cast when a delay arrives.
     */
    public CreateExperienceDialogLambda9(Object obj, Object obj2) {
        this.arg$this = obj;
        this.arg$item = obj2;
    }

    @Override
    public final void onDelaySet(int i) {
        invoke(i);
    }
}
