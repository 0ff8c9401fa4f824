/*
 * List adapter showing each SupportedDevice's model name in an item_connect_setup row, recycling
 * rows through a tagged ViewHolder; clearList empties it on the UI thread.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for supported device models
 */
public class ConnectModelAdapter extends BaseAdapter {

    /**
     * Held as passed to the constructor; clearList swaps in a new empty list rather than clearing
     * this one, so the caller's list is left as it was.
     */
    private List<SupportedDevice> mDeviceList;      // list of devices to populate the view
    private Context               mContext;         // context for the view

    // convenience class to speed up the list
    class ViewHolder {
        private TextView deviceName;

    }

    public void clearList() {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mDeviceList = new ArrayList<>();
                notifyDataSetChanged();
            }
        });
    }
    public ConnectModelAdapter(List<SupportedDevice> deviceList, Context context) {
        super();

        mDeviceList = deviceList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public SupportedDevice getItem(int i) {
        return mDeviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Built on each call but replaced by the tagged holder when the row is recycled.
        ViewHolder      holder = new ViewHolder();
        SupportedDevice device = this.getItem(i);

        if(view == null) {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.item_connect_setup, viewGroup, false);

            holder.deviceName = (TextView)view.findViewById(R.id.textView);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.deviceName.setText(device.getModelName());

        // Selected rows keep their background; all others get DarkSlateGray.
        if (!view.isSelected())
            view.setBackgroundColor(mContext.getResources().getColor(R.color.DarkSlateGray));

        return view;
    }

}
