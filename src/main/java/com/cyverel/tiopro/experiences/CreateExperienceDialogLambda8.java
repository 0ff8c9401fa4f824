/*
 * Passes the delay chosen in a DelayDialogFragment to onDelaySet on the captured
 * CreateExperienceDialog and carries no ExperienceItem.
 */
package com.cyverel.tiopro.experiences;

final class CreateExperienceDialogLambda8 implements DelayDialogFragment.DelayDialogListener {
    private final Object arg$this;

    private final void invoke(int i) {
        ((CreateExperienceDialog) this.arg$this).onDelaySet(i);
    }

    /**
     * obj must be a CreateExperienceDialog and is cast only when a delay is set.
     */
    public CreateExperienceDialogLambda8(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onDelaySet(int i) {
        invoke(i);
    }
}
