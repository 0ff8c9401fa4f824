/*
 * Routes a view click to onSecondaryViewClick on the captured CreateExperienceDialog, so these
 * views are handled apart from onViewClick.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

final class CreateExperienceDialogLambda5 implements View.OnClickListener {
    private final Object arg$this;

    private final void invoke(View view) {
        ((CreateExperienceDialog) this.arg$this).onSecondaryViewClick(view);
    }

    /**
     * obj must be a CreateExperienceDialog, and the cast happens on each click.
     */
    public CreateExperienceDialogLambda5(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
