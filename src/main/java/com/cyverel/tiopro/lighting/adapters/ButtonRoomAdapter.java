/*
 * Shows a fixed set of rooms as single text rows with each room's name, in the ascending room-ID
 * order of the SparseArray it copies.
 */
package com.cyverel.tiopro.lighting.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;

public class ButtonRoomAdapter extends BaseAdapter {

    private SparseArray<Room> mRooms;
    private Context mContext;

    public ButtonRoomAdapter(SparseArray<Room> rooms, Context context){
        // clone makes a shallow copy, so adding or removing rooms in the caller's array later
        // leaves this list unchanged, while the Room objects themselves stay shared.
        mRooms = rooms.clone();
        mContext = context;
    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @Override
    public Room getItem(int position) {
        return mRooms.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the room IDs.
        return mRooms.valueAt(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag has no holder to reuse, so a new row is inflated instead
        // of casting a null tag.
        if(convertView == null || convertView.getTag() == null){
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_generic, parent,
                    false);
            holder = new ViewHolder();
            holder.roomName = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String name = getItem(position).getName();
        holder.roomName.setText(name);

        return convertView;
    }

    private class ViewHolder{
        private TextView roomName;
    }
}
