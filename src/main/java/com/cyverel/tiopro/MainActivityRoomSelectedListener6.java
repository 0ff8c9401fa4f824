/*
 * Adapts SpacesNavFragment room selection to MainActivity: each selected Room is passed straight
 * to an activity instance handler.
 */
package com.cyverel.tiopro;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

final class MainActivityRoomSelectedListener6 implements SpacesNavFragment.RoomSelectedListener {
    private final Object activity;

    /**
     * No filtering happens here; a null or repeated room is forwarded exactly as received, and a
     * null activity throws NullPointerException at this call.
     */
    private final void dispatch(Room room) {
        ((MainActivity) this.activity)._lambda$_com_cyverel_tiopro_MainActivity_12478(room);
    }

    public MainActivityRoomSelectedListener6(Object activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRoomSelected(Room room) {
        this.dispatch(room);
    }
}
