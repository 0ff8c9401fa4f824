/*
 * A Runnable that, when run, calls refreshExperiences on the captured CreateExperienceDialog for
 * the captured ExperienceFragment, so the refresh can be queued and run later.
 */
package com.cyverel.tiopro.experiences;

final class CreateExperienceDialogLambda10 implements Runnable {
    private final Object arg$fragment;
    private final Object arg$this;

    private final void invoke() {
        ((CreateExperienceDialog) this.arg$this).refreshExperiences((ExperienceFragment) this.arg$fragment);
    }

    /**
     * The first argument must be the CreateExperienceDialog and the second the ExperienceFragment,
     * because the casts happen only in run.
     */
    public CreateExperienceDialogLambda10(Object obj, Object obj2) {
        this.arg$this = obj;
        this.arg$fragment = obj2;
    }

    @Override
    public final void run() {
        invoke();
    }
}
