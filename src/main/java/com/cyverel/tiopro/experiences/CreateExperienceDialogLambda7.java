/*
 * Bridges the completion callback of ScheduleMoodExperienceDialogFragment to the captured
 * CreateExperienceDialog by handing it the scheduled Experience through onScheduleComplete.
 */
package com.cyverel.tiopro.experiences;

import com.cyverel.jbas.system.Experience;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;

final class CreateExperienceDialogLambda7 implements ScheduleMoodExperienceDialogFragment.OnExperienceScheduleListener {
    private final Object arg$this;

    private final void invoke(Experience experience) {
        ((CreateExperienceDialog) this.arg$this).onScheduleComplete(experience);
    }

    /**
     * obj is the CreateExperienceDialog that receives scheduling results, and the cast waits until
     * each callback.
     */
    public CreateExperienceDialogLambda7(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onScheduleComplete(Experience experience) {
        invoke(experience);
    }
}
