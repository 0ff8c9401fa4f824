/*
 * Forwards a long press on an adapter-view item to CreateExperienceDialog.onItemLongClick and
 * returns whether the event was consumed.
 */
package com.cyverel.tiopro.experiences;

import android.view.View;
import android.widget.AdapterView;

final class CreateExperienceDialogLambda3 implements AdapterView.OnItemLongClickListener {
    /**
     * The parent, item view, position i and row id j go through as the platform supplies them.
     */
    private final boolean invoke(AdapterView adapterView, View view, int i, long j) {
        return CreateExperienceDialog.onItemLongClick(adapterView, view, i, j);
    }

    public CreateExperienceDialogLambda3() {
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        return invoke(adapterView, view, i, j);
    }
}
