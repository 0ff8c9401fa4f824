/*
 * Builds a two-level list of assignable commands grouped by room. makeChildList gathers the
 * commands of the light, audio, shade, garage and security elements from a BASClient and records
 * each command's room in a SparseArray keyed by room ID; until it runs the list is empty. Groups
 * are those rooms in ascending ID order. Each group's children are found by scanning the whole
 * command list for commands whose room equals the group's room. Child rows show a type icon and an
 * indented name and carry their command under a keyed tag.
 */
package com.cyverel.tiopro.lighting.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.lighting.ButtonAssignmentStrings;

import java.util.ArrayList;
import java.util.List;

public class ButtonFunctionAdapter extends BaseExpandableListAdapter implements ButtonAssignmentStrings {

    private final String TAG = ButtonFunctionAdapter.class.getSimpleName();
    public static final int SECURITY_ROOM_ID = 12345;
    public static final int GARAGE_ROOM_ID = 123456;

    private Context mContext;
    /**
     * Keyed by room ID, so a room shared by many commands becomes a single group, and valueAt
     * walks the keys in ascending order.
     */
    private SparseArray<Room> mRooms = new SparseArray<Room>();
    private List<AssignableCommand> mCommands;
    private BASClient mClient;
    private List<LightElement> mLightElements;
    private List<AudioElement> mAudioElements;

    public ButtonFunctionAdapter(Context mContext){
        this.mContext = mContext;
        mCommands = new ArrayList<>();
        mClient = new BASClient();
        // Light and audio element lists are fetched once here, while shade, garage and security
        // elements are read from the client each time makeChildList runs.
        mLightElements = mClient.getAllLightElementsList();
        mAudioElements = mClient.getAllAudioElementsList();
    }

    /**
     * Builds a new list on each call by testing every command with Room.equals, so each getChild
     * and getChildrenCount costs one pass over all commands.
     */
    private List<AssignableCommand> getCommandsByRoom(Room room){

        Log.d(TAG, "getFunctionsByRoom: roomId = " + room.getID());
        List<AssignableCommand> commands;
        commands = new ArrayList<>();

        for(AssignableCommand command : mCommands) {
            if(command.getRoom().equals(room)) commands.add(command);
        }
        return commands;
    }

    @Override
    public AssignableCommand getChild(int groupPosition, int childPosition) {
        return getCommandsByRoom(getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Children all report id 0, consistent with hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_edit_button_function_child, parent,
                    false);

            holder = new ViewHolder();
            holder.functionName = (TextView) convertView.findViewById(R.id.textView);
            holder.icon = (ImageView) convertView.findViewById(R.id.type_icon);

            // Holder and command are kept under two separate keyed tags, so the same view can hand
            // back both.
            convertView.setTag(R.string.as_cancel,holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag(R.string.as_cancel);

        }
        // The two tabs indent child names under their group header.
        holder.functionName.setText("\t\t"+getChild(groupPosition, childPosition).getName());

        AssignableCommand command = getChild(groupPosition,childPosition);

        // Music is tested before light and climate, so a command matching several tests gets the
        // audio icon; connect commands are then matched by their connect type.
        if (command.isMusicCommand()){
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_audio_capturemood));
        } else if (command.isLightCommand()){
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_lighting_capturemood));

        }else if (command.isClimateCommand()){
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_climate_capturemood));
        }else if(command instanceof ConnectCommand){
            ConnectCommand connectCommand = (ConnectCommand)command;
            switch (connectCommand.getConnectType()){
                case GARAGE:
                    holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_garage_capturemood));
                    break;
                case SECURITY:
                    holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.security_armed_icon));
                    break;
                case SHADES:
                    holder.icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_shade_capturemood));
                    break;
            }
            holder.functionName.setText("\t\t"+connectCommand.getName());
        }

        // Lets code holding this row view read back the command it shows, under the light_setting
        // key.
        convertView.setTag(R.string.light_setting,command);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same room index as getGroup, so child counts line up with the groups shown.
        return getCommandsByRoom(mRooms.valueAt(groupPosition)).size();
    }

    @Override
    public Room getGroup(int groupPosition) {
        return mRooms.valueAt(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mRooms.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_generic, parent,
                    false);
            holder = new ViewHolder();
            holder.functionName = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        String name = getGroup(groupPosition).getName();
        holder.functionName.setText(name);
        // A left padding of 36 pixels sets group names apart from the tab-indented children.
        holder.functionName.setPadding(36,0,0,0);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable in the list.
        return false;
    }

    private class ViewHolder{
        TextView functionName;
        ImageView icon;
    }

    /**
     * Adds the assignable commands of all elements and collects their rooms
     */
    public void makeChildList(){
        // Appends to mCommands without clearing it, so each further call adds every command again
        // and repeats the children; groups are not repeated because rooms are keyed by ID.
        for(LightElement l : mLightElements){
            mCommands.addAll(l.getAssignableCommands());
        }

        for(AudioElement aE : mAudioElements){
            mCommands.addAll(aE.getAssignableCommands());
        }

        for(ConnectShadeElement cS : mClient.getShades()){
            mCommands.addAll(cS.getAssignableCommands());
        }

        for(ConnectGarageElement cG : mClient.getGarageElementsList()){
            mCommands.addAll(cG.getAssignableCommands());
        }

        for(ConnectSecurityElement cS : mClient.getSecurityElementsList()){
            mCommands.addAll(cS.getAssignableCommands());
        }

        // Both branches store the command's room under its ID; a later command with the same room
        // ID replaces the earlier Room object in the map.
        for(AssignableCommand a : mCommands){
            if(a instanceof ConnectCommand){
                ConnectCommand c = (ConnectCommand)a;
                mRooms.put(c.getRoom().getID(),c.getRoom());
            }else{
                mRooms.put(a.getRoom().getID(),a.getRoom());
            }
        }
    }
}
