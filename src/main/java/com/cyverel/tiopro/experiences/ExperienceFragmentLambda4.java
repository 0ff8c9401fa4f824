/*
 * A Runnable that passes a saved view to onItemViewClick of an ExperienceFragment item click
 * listener, so the click handling can be deferred.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;

final class ExperienceFragmentLambda4 implements Runnable {
    private final Object arg$v;
    private final Object arg$vh;

    private final void invoke() {
        ((ExperienceFragment.ViewHolder.ItemClickListener) this.arg$vh).onItemViewClick((View) this.arg$v);
    }

    /**
     * obj is the ItemClickListener and obj2 the clicked View, and a swapped order fails only at
     * run time.
     */
    public ExperienceFragmentLambda4(Object obj, Object obj2) {
        this.arg$vh = obj;
        this.arg$v = obj2;
    }

    @Override
    public final void run() {
        invoke();
    }
}
