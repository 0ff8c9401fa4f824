/*
 * A Runnable that calls ExperienceFragment.notifyAdapterChanged for one captured
 * ExperienceAdapter, so the adapter update can be posted and run later.
 */
package com.cyverel.tiopro.experiences;

final class ExperienceFragmentLambda1 implements Runnable {
    private final Object arg$adapter;

    private final void invoke() {
        ExperienceFragment.notifyAdapterChanged((ExperienceAdapter) this.arg$adapter);
    }

    public ExperienceFragmentLambda1(Object obj) {
        this.arg$adapter = obj;
    }

    @Override
    public final void run() {
        invoke();
    }
}
