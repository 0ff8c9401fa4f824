/*
 * Two-level list whose groups are rooms and whose children are the moods with that room's id.
 * Children are not stored per room: every getChild and getChildrenCount call rescans the whole
 * mood list. Views are inflated fresh on each call without reusing convertView. Each child view
 * carries its Mood as its tag.
 */
package com.cyverel.tiopro.experiences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;

import java.util.ArrayList;

public class MoodListExpandableAdapter extends BaseExpandableListAdapter {

    @Override
    public Mood getChild(int groupPosition, int childPosition) {
        Room room = getGroup(groupPosition);
        ArrayList<Mood> moods = getMoodsByRoom(room);
        Mood m = moods.get(childPosition);
        return m;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child has id 0, and hasStableIds returns false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        Mood mood = getChild(groupPosition, childPosition);
        View view;
        // A new view is inflated with no parent on every call, ignoring convertView.
        view = LayoutInflater.from(ctx).inflate(R.layout.create_experience_item_mood, null);
        TextView moodName = (TextView) view
                .findViewById(R.id.create_experience_mood_name);
        moodName.setText(mood.getName());
        // The Mood is stored as the tag so code that gets the view can read the mood back.
        view.setTag(mood);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        Room room = getGroup(groupPosition);
        ArrayList<Mood> moods = getMoodsByRoom(room);
        return moods.size();
    }

    @Override
    public Room getGroup(int groupPosition) {
        return mRooms.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mRooms.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the room ids.
        return mRooms.get(groupPosition).getID();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        Room room = getGroup(groupPosition);
        View view;
        view = LayoutInflater.from(ctx).inflate(R.layout.create_experience_item_room, null);
        TextView roomName = (TextView) view
                .findViewById(R.id.create_experience_room_name);
        roomName.setText(room.getName());
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Keeps the mood list's order; for example, moods with room ids 3, 5, 3 and room 3 give the
     * first and third, as children 0 and 1.
     */
    private ArrayList<Mood> getMoodsByRoom(Room room) {
        int id = room.getID();
        ArrayList<Mood> moods = new ArrayList<Mood>();
        for (int i = 0; i < mMoods.size(); i++) {
            if (mMoods.get(i).getRoomID() == id) {
                moods.add(mMoods.get(i));
            }
        }
        return moods;
    }

    private final ArrayList<Room> mRooms;
    private final ArrayList<Mood> mMoods;
    private final Context ctx;

    /**
     * Both lists are stored as passed and indexed directly by group and mood lookups.
     */
    public MoodListExpandableAdapter(ArrayList<Room> rooms,
                                     ArrayList<Mood> moods,
                                     Context context) {
        mRooms = rooms;
        mMoods = moods;
        ctx = context;
    }

}
