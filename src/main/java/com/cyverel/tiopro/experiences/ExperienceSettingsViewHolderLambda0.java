/*
 * Routes a click on a settings row to onRowClick of the captured
 * ExperienceSettingsFragment.ViewHolder.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

final class ExperienceSettingsViewHolderLambda0 implements View.OnClickListener {
    private final Object arg$this;

    private final void invoke(View view) {
        ((ExperienceSettingsFragment.ViewHolder) this.arg$this).onRowClick(view);
    }

    /**
     * obj must be an ExperienceSettingsFragment.ViewHolder, and the cast happens on each click, so
     * a wrong type fails then.
     */
    public ExperienceSettingsViewHolderLambda0(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
