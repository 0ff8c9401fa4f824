package com.cyverel.jbas.shades;

import android.app.Activity;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;

import java.util.Set;

/**
 * For data holders.
 */
public interface IShadeElement {

    boolean any(Room room);
    /*
     * Shade Elements have 16 channels
     */
    boolean areAllChannelsOccupied();

    /**
     * Distinct room ids of the shade channels held in the data. ShadeDataCollection returns them
     * sorted ascending, with negative ids already stored as 0.
     */
    Set<Integer> getAssociatedRoomIds();

    ShadeDataCollection getData();

    String getRoomDisplayName(Activity activity, BASClient basClient);

    /*
     * Collect and return a collection of which channels appear to be available
     */
    Set<Integer> getUnoccupiedChannels();

    boolean hasData();

    void setData(ShadeDataCollection data);
}
