/*
 * Forwards list item clicks to the stored MoodFragment.ViewHolder's onMoodItemClicked, passing the
 * parent AdapterView, clicked view, position and row id unchanged.
 */
package com.cyverel.tiopro.moods;

import android.view.View;
import android.widget.AdapterView;

final class MoodListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * One listener serves every row, since the only field is the holder; rows differ only by the
     * position and id arguments.
     */
    private final Object holder;

    private final void invoke(AdapterView parent, View view, int position, long id) {
        ((MoodFragment.ViewHolder)this.holder).onMoodItemClicked(parent, view, position, id);
    }

    public MoodListItemClickListener(Object holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.invoke(parent, view, position, id);
    }
}
