/*
 * Supplies the rows of a room list, showing each room's name and colouring the currently selected
 * room differently. The constructor sorts the given list by name and keeps it. getView reuses row
 * views through a holder stored as the view's tag. Each row compares its room with the shared
 * current room by reference.
 */
package com.cyverel.tiopro.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoomAdapter extends BaseAdapter {
    private static final Logger LOG = LoggerFactory.getLogger(RoomAdapter.class.getSimpleName());

    private final Context ctx;
    private final List<Room> items;

    public RoomAdapter(Context ctx, List<Room> data) {
        this.ctx = ctx;
        this.items = data;
        // Sorts the caller's list in place, ignoring case, so "kitchen" and "Kitchen" compare
        // equal and "bath" comes before "Den". The adapter keeps that same list object rather than
        // a copy.
        Collections.sort(items, new Comparator<Room>() {
            @Override
            public int compare(Room lhs, Room rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        for (Room r : items) {
            LOG.info("ctor: {} {}", r.getID(), r.getName());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Room getItem(int position) {
        Room ret = items.get(position);
        // A null entry falls back to the first room.
        while (ret == null) {
            ret = items.get(0);
        }
        return ret;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the room's own ID, not its position.
        return getItem(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Room current = getItem(position);

        //inflate the correct row layout
        View row;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Inflating with a null parent means the row root's layout parameters from the XML are
            // not applied.
            row = inflater.inflate(R.layout.item_spaces_nav, null);
            holder = new ViewHolder(row);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }

        holder.configure(current);
        return row;
    }

    //--------------------------------------------------------------------------------------

    private class ViewHolder {
        TextView label;

        public ViewHolder(View root) {
            label = (TextView) root.findViewById(R.id.txtTitle);
        }
        private void setLabelColor(boolean isSelected) {
            int color = isSelected ? R.color.nav_selected_text : R.color.nav_unselected_text;
            label.setTextColor(ctx.getResources().getColor(color));
        }
        public void configure(Room room) {
            label.setText(room.getName());
            // Reference comparison: only the same Room object is highlighted, not a different
            // object with the same ID.
            setLabelColor(SpacesNavFragment.CurrentRoom == room);
        }
    }
}
