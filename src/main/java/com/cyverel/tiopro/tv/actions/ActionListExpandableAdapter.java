/*
 * Backs a two-level expandable list: each group is one SupportedDevice from the list given to the
 * constructor, and its children are the entries of that device's command list. The list widget
 * asks for counts first and then for group and child views. Each view method recycles convertView
 * through a holder kept in the view's default tag. Child rows show the part of a command's action
 * string before its last colon, and they keep the Command itself under the command_field tag so it
 * can be read back from the row.
 */
package com.cyverel.tiopro.tv.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;

import java.util.List;

public class ActionListExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference: every count and lookup reads this same list on each call.
     */
    List<SupportedDevice> mDevices;

    public ActionListExpandableAdapter(List<SupportedDevice> bondedDevices, Context context) {
        mDevices = bondedDevices;
        mContext = context;
    }

    @Override
    public Command getChild(int groupPosition, int childPosition) {
        // Elements of the command list are cast to Command. A childPosition outside the device's
        // command list makes the list access throw IndexOutOfBoundsException.
        return (Command) getGroup(groupPosition).getCommandList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = new ChildViewHolder();
        View childView;

        Command actionName = getChild(groupPosition, childPosition);

        // A fresh row is inflated and its holder stored as the default tag; a recycled row reuses
        // the holder it was given when it was first inflated.
        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater)mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            childView = inflater.inflate(R.layout.create_experience_item_mood, parent, false);
            childViewHolder.actionName = (TextView) childView.
                    findViewById(R.id.create_experience_mood_name);
            childView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
            childView = convertView;
        }

        // This keyed tag is separate from the holder in the default tag, so the row's Command can
        // be read back from the view.
        childView.setTag(R.id.command_field, actionName);

        try {
            // For an action such as "Power:3" the row shows "Power". With no colon, lastIndexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException, so the row reads
            // "Device Error" instead.
            childViewHolder.actionName.setText(
                    actionName.action.substring(0, actionName.action.lastIndexOf(":")));
        }
        catch (StringIndexOutOfBoundsException e) {
            childViewHolder.actionName.setText("Device Error");
        }

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getCommandList().size();
    }

    @Override
    public SupportedDevice getGroup(int groupPosition) {
        return mDevices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mDevices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        ParentViewHolder parentViewHolder = new ParentViewHolder();
        View parentView;

        SupportedDevice device = getGroup(groupPosition);

        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater)mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            parentView = inflater.inflate(R.layout.create_experience_item_room, parent, false);
            parentViewHolder.deviceName = (TextView) parentView.
                    findViewById(R.id.create_experience_room_name);
            parentView.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) convertView.getTag();
            parentView = convertView;
        }

        // The group header shows the device's customModel, with the same recycle-or-inflate
        // handling as the child rows.
        parentViewHolder.deviceName.setText(device.customModel);

        return parentView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return false; // return true when children are clickable.
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    class ParentViewHolder{
        TextView deviceName;
    }

    class ChildViewHolder{
        TextView actionName;
    }
}
