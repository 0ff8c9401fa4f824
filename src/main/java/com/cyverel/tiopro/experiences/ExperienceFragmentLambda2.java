/*
 * A Runnable that calls onRefreshRequested on the captured ExperienceFragment when it runs.
 */
package com.cyverel.tiopro.experiences;

final class ExperienceFragmentLambda2 implements Runnable {
    private final Object arg$this;

    private final void invoke() {
        ((ExperienceFragment) this.arg$this).onRefreshRequested();
    }

    /**
     * obj must be an ExperienceFragment and is cast at run time.
     */
    public ExperienceFragmentLambda2(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void run() {
        invoke();
    }
}
