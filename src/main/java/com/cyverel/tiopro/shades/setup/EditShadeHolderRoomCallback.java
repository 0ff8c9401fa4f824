/*
 * Passes the room picked in RoomSelectionDialogFragment to the onRoomSelected method of the
 * EditShadeChannelDialogFragment.ViewHolder it wraps.
 */
package com.cyverel.tiopro.shades.setup;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.setup.RoomSelectionDialogFragment;

final class EditShadeHolderRoomCallback
        implements RoomSelectionDialogFragment.RoomSelectedCallback {

    private final Object holder;

    /**
     * A holder of another type fails with ClassCastException only when a room is chosen, not when
     * the callback is created.
     */
    private final void invoke(Room room) {
        ((EditShadeChannelDialogFragment.ViewHolder) holder).onRoomSelected(room);
    }

    public EditShadeHolderRoomCallback(Object holder) {
        this.holder = holder;
    }

    @Override
    public final void onRoomSelected(Room room) {
        invoke(room);
    }
}
