/*
 * Backs a list view of command and response configuration pairs with deletable rows, and flattens
 * the pairs into one string array. Entries are added with addConfig and removed by index, each
 * change refreshing the list; getView reuses the command row layout, showing command and response
 * in its two text fields and always hiding its custom UI area.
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

import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.tioConnect.objects.CustomConnectConfig;

import java.util.ArrayList;
import java.util.List;

public class CustomConnectConfigurationListAdapter extends BaseAdapter {

    private Context mContext;
    private List<CustomConnectConfig> mConfigs;



    public CustomConnectConfigurationListAdapter(Context context){
        this.mContext = context;
        this.mConfigs = new ArrayList<CustomConnectConfig>();
    }

    /**
     * Keeps the given list itself as the backing store, so adds and removals here also change the
     * caller's list.
     */
    public CustomConnectConfigurationListAdapter(Context context, List<CustomConnectConfig> configs){
        this.mContext = context;
        this.mConfigs = configs;
    }

    public void addConfig(CustomConnectConfig config){
        mConfigs.add(config);
        notifyDataSetChanged();
    }

    /**
     * Flattens the configs into alternating command and response strings in list order; for
     * example, two configs (c1, r1) and (c2, r2) give [c1, r1, c2, r2], and no configs give an
     * empty array.
     */
    public String[] getConfigurationTable(){
        List<String> configStrings = new ArrayList<String>();
        for( CustomConnectConfig config : mConfigs ){
            configStrings.add(config.getCommand());
            configStrings.add(config.getResponse());
        }
        return configStrings.toArray(new String[configStrings.size()]);
    }

    @Override
    public int getCount() {
        return mConfigs.size();
    }

    @Override
    public CustomConnectConfig getItem(int index) {
        return mConfigs.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();
        CustomConnectConfig configToShow = getItem(index);

        if( convertView == null ){
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_connect_command, viewGroup, false);
            // The command layout's action field shows the config's command and its command field
            // shows the response.
            holder.commandName = (TextView) convertView.findViewById(R.id.connect_command_action);
            holder.responseName = (TextView) convertView.findViewById(R.id.connect_command_command);
            holder.uiHolder = (LinearLayout) convertView.findViewById(R.id.command_custom_ui_holder);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_button);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.commandName.setText(configToShow.getCommand());
        holder.responseName.setText(configToShow.getResponse());
        // Always hidden, since config rows have no custom UI.
        holder.uiHolder.setVisibility(View.GONE);

        // Rebound on every call so the captured index is the row's current position after
        // recycling.
        holder.deleteButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                removeConfig(index);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    public void removeConfig(int index){
        mConfigs.remove(index);
        notifyDataSetChanged();
    }

    class ViewHolder{
        private TextView commandName;
        private TextView responseName;
        private LinearLayout uiHolder;
        private ImageButton deleteButton;
    }
}
