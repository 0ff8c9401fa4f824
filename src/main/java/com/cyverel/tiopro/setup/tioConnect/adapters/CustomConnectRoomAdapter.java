/*
 * Supplies the rooms known to the BAS client to a list view, plus a final "All Rooms" entry whose
 * ID and room ID are both 0. The room list is fetched once, in the constructor, and each row shows
 * one room's name.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

public class CustomConnectRoomAdapter extends BaseAdapter {

    private List<Room> mRooms;
    private Context mContext;
    private BASClient mClient;

    public CustomConnectRoomAdapter(Context context){
        mRooms = new ArrayList<Room>();
        mContext = context;

        mClient = new BASClient();
        // Replaces the empty list made above with the client's list; the "All Rooms" entry is
        // appended after the rooms, so it always takes the last position.
        mRooms = mClient.getRoomsAsList();

        Room allRooms = new Room();
        allRooms.setRoomName("All Rooms");
        allRooms.setID(0);
        allRooms.setRoomID(0);

        mRooms.add(allRooms);

    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @Override
    public Room getItem(int i) {
        return mRooms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Uses the room's own ID rather than its position, so the "All Rooms" row reports ID 0.
        return getItem(i).getID();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup){
        ViewHolder holder = new ViewHolder();
        Room roomToShow = getItem(index);

        if( convertView == null ){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_connect_setup, viewGroup, false);
            holder.roomName = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        }else{
            // Recycled rows reuse the holder stored in their tag, so only the name needs setting.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.roomName.setText(roomToShow.getName());

        return convertView;
    }

    class ViewHolder{
        private TextView roomName;
    }

}
