/*
 * Relays a completed schedule from ScheduleMoodExperienceDialogFragment to the stored
 * MoodFragment's onMoodScheduled, whereas CaptureMoodScheduleListener targets a dialog view holder
 * instead.
 */
package com.cyverel.tiopro.moods;

import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;

final class MoodScheduleListener implements ScheduleMoodExperienceDialogFragment.OnMoodScheduleListener {
    /**
     * Cast to MoodFragment only when scheduling completes.
     */
    private final Object fragment;

    private final void invoke(Mood mood) {
        ((MoodFragment)this.fragment).onMoodScheduled(mood);
    }

    public MoodScheduleListener(Object fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onScheduleComplete(Mood mood) {
        this.invoke(mood);
    }
}
