/*
 * Routes a click to onViewClick of the captured ExperienceSettingsFragment.ViewHolder, apart from
 * the whole-row handler onRowClick.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

final class ExperienceSettingsViewHolderLambda1 implements View.OnClickListener {
    private final Object arg$this;

    private final void invoke(View view) {
        ((ExperienceSettingsFragment.ViewHolder) this.arg$this).onViewClick(view);
    }

    /**
     * obj must be an ExperienceSettingsFragment.ViewHolder and is cast only when a click arrives.
     */
    public ExperienceSettingsViewHolderLambda1(Object obj) {
        this.arg$this = obj;
    }

    @Override
    public final void onClick(View view) {
        invoke(view);
    }
}
