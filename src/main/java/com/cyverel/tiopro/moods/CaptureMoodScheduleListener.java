/*
 * Relays a finished schedule from ScheduleMoodExperienceDialogFragment to the stored
 * CaptureMoodDialog.ViewHolder's onMoodScheduled, handing over the Mood given to
 * onScheduleComplete unchanged.
 */
package com.cyverel.tiopro.moods;

import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;

final class CaptureMoodScheduleListener implements ScheduleMoodExperienceDialogFragment.OnMoodScheduleListener {
    /**
     * Typed as Object; the cast to the holder happens only when a schedule completes.
     */
    private final Object holder;

    private final void invoke(Mood mood) {
        ((CaptureMoodDialog.ViewHolder)this.holder).onMoodScheduled(mood);
    }

    public CaptureMoodScheduleListener(Object holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onScheduleComplete(Mood mood) {
        this.invoke(mood);
    }
}
