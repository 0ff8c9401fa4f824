/*
 * Backs a list view that holds a mixed list of user-defined connect entries, each a plain command,
 * an event or a polled event, and turns them into the jbas Command, Event and PolledEvent objects.
 * Entries are appended with addCommand and removed by index, either directly or from a row's
 * delete button, and each change refreshes the list. getView inflates one of three row layouts by
 * entry type, and getViewTypeCount and getItemViewType make the list view recycle rows only
 * between entries of the same type, so a recycled row's ViewHolder has the widgets that type
 * needs. The three list getters each walk the same backing list and keep only entries of their own
 * type, in insertion order.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.jbas.connect.connectElement.commands.Event;
import com.cyverel.jbas.connect.connectElement.commands.PolledEvent;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.tioConnect.objects.CustomConnectCommand;

import java.util.ArrayList;
import java.util.List;

public class CustomConnectCommandListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Single backing list for all three entry types; positions in it are the adapter positions
     * used by getItem, getItemId and removeCommand.
     */
    private List<CustomConnectCommand> mCommands = new ArrayList<CustomConnectCommand>();
    /**
     * Number of distinct row layouts, one per entry type; returned by getViewTypeCount.
     */
    private final int TYPE_MAX_COUNT = 3;


    public CustomConnectCommandListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void addCommand(CustomConnectCommand commandToAdd){
        mCommands.add(commandToAdd);
        notifyDataSetChanged();
    }

    /**
     * Builds a fresh list of Command objects from the COMMAND entries only, skipping events and
     * polled events; each is built from the entry's action and command plus two literal "?"
     * strings. An empty adapter gives an empty list.
     */
    public List<Command> getCommandList(){
        List<Command> returnList = new ArrayList<Command>();

        for(CustomConnectCommand command : mCommands){
            switch (command.getCommandType()){
                case COMMAND:
                    returnList.add(new Command(command.getAction(), command.getCommand(), "?", "?"));
                    break;
                case EVENT:
                    continue;
                case POLLED_EVENT:
                    continue;
                default:
                    continue;

            }
        }
        return returnList;
    }

    @Override
    public int getCount() {
        return mCommands.size();
    }

    /**
     * Collects only EVENT entries as Event objects made from action, response and match; commands
     * and polled events are skipped by the continue branches.
     */
    public List<Event> getEventList(){
        List<Event> returnList = new ArrayList<Event>();
        for(CustomConnectCommand command : mCommands){
            switch(command.getCommandType()){
                case EVENT:
                    returnList.add(new Event(command.getAction(), command.getResponse(), command.getMatch()));
                    break;
                case POLLED_EVENT:
                    continue;
                case COMMAND:
                    continue;
                default:
                    continue;
            }
        }
        return returnList;
    }

    @Override
    public CustomConnectCommand getItem(int index) {
        return mCommands.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemViewType(int index) {
        // The list view needs this value to lie from 0 to getViewTypeCount()-1 to pick a recycled
        // row of the right layout, so the type enum's values must stay in that range; any
        // exception while reading it, such as from a null type, falls back to type 0.
        try {
            return getItem(index).getCommandType().getValue();
        }catch(Exception e){
            return 0;
        }
    }

    /**
     * Collects POLLED_EVENT entries as PolledEvent objects, passing poll rate, action, command,
     * response and match in that order; entries of other types are not added.
     */
    public List<PolledEvent> getPolledEventList(){
        List<PolledEvent> returnList = new ArrayList<PolledEvent>();

        for(CustomConnectCommand command : mCommands){
            switch (command.getCommandType()){
                case POLLED_EVENT:
                    returnList.add(new PolledEvent(command.getPollRate(), command.getAction(), command.getCommand(), command.getResponse(), command.getMatch()));
                    break;
                case EVENT:
                    continue;
                case COMMAND:
                    continue;
            }
        }
        return returnList;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {

        // A new holder is made on each call but kept only when a row is inflated; for a recycled
        // row it is replaced by the one stored in the row's tag.
        ViewHolder holder = new ViewHolder();
        CustomConnectCommand commandToShow = getItem(index);

        if( convertView == null ){

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Each type inflates its own layout and looks up only the widgets it shows, so holder
            // fields for the other types stay null; the binding switch below relies on recycling
            // being kept within one view type.
            switch(commandToShow.getCommandType()){
                case COMMAND:
                    convertView = inflater.inflate(R.layout.item_connect_command, viewGroup, false);
                    holder.actionName = (TextView) convertView.findViewById(R.id.connect_command_action);
                    holder.commandName = (TextView) convertView.findViewById(R.id.connect_command_command);
                    holder.uiHolder = (LinearLayout) convertView.findViewById(R.id.command_custom_ui_holder);
                    holder.uiButtonLabel = (TextView) convertView.findViewById(R.id.custom_ui_button_label);
                    holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);

                    break;
                case EVENT:
                    convertView = inflater.inflate(R.layout.item_connect_event, viewGroup, false);
                    holder.actionName = (TextView) convertView.findViewById(R.id.connect_event_action);
                    holder.responseValue = (TextView) convertView.findViewById(R.id.connect_event_response);
                    holder.matchValue = (TextView) convertView.findViewById(R.id.connect_event_match);
                    holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);

                    break;
                case POLLED_EVENT:
                    convertView = inflater.inflate(R.layout.item_connect_polled_event, viewGroup, false);
                    holder.actionName = (TextView) convertView.findViewById(R.id.connect_event_action);
                    holder.responseValue = (TextView) convertView.findViewById(R.id.connect_event_response);
                    holder.matchValue = (TextView) convertView.findViewById(R.id.connect_event_match);
                    holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);
                    holder.pollRateValue = (TextView) convertView.findViewById(R.id.connect_event_poll);
                    holder.commandName = (TextView) convertView.findViewById(R.id.connect_event_command);

                    break;
            }
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding runs for both new and recycled rows, so every shown field is set again here
        // rather than only when the row is inflated.
        switch(commandToShow.getCommandType()){
            case COMMAND:
                holder.actionName.setText(commandToShow.getAction());
                holder.commandName.setText(commandToShow.getCommand());
                // Visibility is set in both branches because a recycled COMMAND row may still show
                // the custom UI holder of the entry it displayed before.
                if(commandToShow.hasCustomUI()){
                    holder.uiHolder.setVisibility(View.VISIBLE);
                    holder.uiButtonLabel.setText(commandToShow.getCustomButtonLabel());
                }else{
                    holder.uiHolder.setVisibility(View.GONE);
                }
                break;
            case EVENT:
                holder.actionName.setText(commandToShow.getAction());
                holder.responseValue.setText(commandToShow.getResponse());
                holder.matchValue.setText(commandToShow.getMatch());

                break;
            case POLLED_EVENT:
                holder.actionName.setText(commandToShow.getAction());
                holder.responseValue.setText(commandToShow.getResponse());
                holder.matchValue.setText(commandToShow.getMatch());
                holder.pollRateValue.setText(commandToShow.getPollRate());
                holder.commandName.setText(commandToShow.getCommand());

                break;
        }
        // The listener is replaced on every bind so the captured index is the position this row
        // shows now, not the one it had when it was inflated or last recycled.
        holder.deleteButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v){
              CustomConnectCommandListAdapter.this.removeCommand(index);
              notifyDataSetChanged();
          }
        });

        return convertView;
    }

    /*
    * Each of the three command types (command, event, polled event) has its own view type.
    * */
    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Removes by position, shifting later entries down by one; an index outside 0 to getCount()-1
     * throws from the list.
     */
    public void removeCommand(int index){
        mCommands.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's widgets in the view tag so recycled rows skip the findViewById lookups; which
     * fields are filled depends on the row's entry type.
     */
    class ViewHolder{
        private TextView actionName;
        private TextView commandName;
        private TextView responseValue;
        private TextView matchValue;
        private TextView pollRateValue;
        private LinearLayout uiHolder;
        private TextView uiButtonLabel;
        private ImageButton deleteButton;
    }
}
