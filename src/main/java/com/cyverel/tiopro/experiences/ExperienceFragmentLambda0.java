/*
 * Relays the MainActivity settings-updated notification to onSettingsUpdate on the captured
 * ExperienceFragment.
 */
package com.cyverel.tiopro.experiences;

import com.cyverel.tiopro.MainActivity;

final class ExperienceFragmentLambda0 implements MainActivity.OnSettingsUpdatedListener {
    private final Object arg$this;

    private final void invoke() {
        ((ExperienceFragment) this.arg$this).onSettingsUpdate();
    }

    /**
     * obj must be an ExperienceFragment and is cast only when settings change.
     */
    public ExperienceFragmentLambda0(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onSettingsUpdate() {
        invoke();
    }
}
