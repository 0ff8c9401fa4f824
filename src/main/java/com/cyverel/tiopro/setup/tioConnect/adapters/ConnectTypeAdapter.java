/*
 * List adapter that shows a label for each BASConnectType in an item_connect_setup row, recycling
 * rows through a tagged ViewHolder; updateList swaps in a new list.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.tiopro.R;

import java.util.List;

/**
 * adapter for connect types
 */
public class ConnectTypeAdapter extends BaseAdapter {

    private List<BASConnectType> mTypeList; // list of connect types for populating the view
    private Context mContext;               // context for populating the view

    // convenience class to speed up the list
    class ViewHolder {
        TextView typeName;
    }

    // constructor
    public ConnectTypeAdapter(List<BASConnectType> typeList, Context context) {
        super();
        mTypeList = typeList;
        mContext = context;
    }

    // override methods
    @Override
    public int getCount() {
        return mTypeList.size();
    }

    @Override
    public BASConnectType getItem(int i) {
        return mTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new holder per call, discarded in favour of the tagged one when the row is recycled.
        ViewHolder     holder = new ViewHolder();
        BASConnectType type   = this.getItem(i);

        if(view == null) {

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_connect_setup, viewGroup, false);

            holder.typeName = (TextView)view.findViewById(R.id.textView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The label comes from the type's own toString overload, given its value.
        holder.typeName.setText(type.toString(type.getValue()));

        // Only unselected rows are painted DarkSlateGray; selected ones keep their background.
        if (!view.isSelected()) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.DarkSlateGray));
        }

        return view;
    }

    // public method for updating the adapter data
    public void updateList(List<BASConnectType> typeList) {
        // Replaces the list reference and notifies at once, without posting to the UI thread as
        // the driver and model adapters do, so call it from the UI thread.
        mTypeList = typeList;
        this.notifyDataSetChanged();
    }

}
