/*
 * Binds one Mood to a click handler: each click calls the stored MoodAdapter.ViewHolder's
 * onMoodClicked with that fixed Mood and the clicked view.
 */
package com.cyverel.tiopro.moods;

import android.view.View;

import com.cyverel.jbas.system.Mood;

final class MoodAdapterClickListener implements View.OnClickListener {
    private final Object holder;

    /**
     * The Mood captured at construction; a listener instance reports only this Mood, however many
     * times it is clicked.
     */
    private final Object mood;

    private final void invoke(View view) {
        ((MoodAdapter.ViewHolder)this.holder).onMoodClicked((Mood)this.mood, view);
    }

    public MoodAdapterClickListener(Object holder, Object mood) {
        super();
        this.holder = holder;
        this.mood = mood;
    }

    @Override
    public final void onClick(View view) {
        this.invoke(view);
    }
}
