/*
 * Stateless item long-click listener that passes the parent, view, position and id to the static
 * handleSecondItemLongClick and returns its boolean unchanged.
 */
package com.cyverel.tiopro.lighting;

import android.view.View;
import android.widget.AdapterView;

// Forwards long clicks on list items to LightSettingsButtonFragment.
final class LightSettingsButtonLongClickListener2 implements AdapterView.OnItemLongClickListener {
    /**
     * Android treats a true return as consuming the long click, so the static handler alone
     * decides whether the event is consumed.
     */
    private final boolean dispatch(AdapterView parent, View view, int position, long id) {
        return LightSettingsButtonFragment.handleSecondItemLongClick(parent, view, position, id);
    }

    public LightSettingsButtonLongClickListener2() {}

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return dispatch(parent, view, position, id);
    }
}
