/*
 * Routes a view click to onViewClick on the CreateExperienceDialog captured at construction.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

final class CreateExperienceDialogLambda4 implements View.OnClickListener {
    private final Object arg$this;

    private final void invoke(View view) {
        ((CreateExperienceDialog) this.arg$this).onViewClick(view);
    }

    /**
     * obj must be a CreateExperienceDialog, but it is cast only when a click arrives, so a wrong
     * type fails only at click time.
     */
    public CreateExperienceDialogLambda4(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
