/*
 * Lists stored connect drivers sorted by custom model name, each row with a delete button.
 * updateList turns a SparseArray into that sorted list and swaps it in on the UI thread of the
 * context, which must be an Activity. The constructor and every delete go through it: a delete
 * removes the driver's file through the BAS client, then reloads the drivers from that client.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for stored connect drivers
 */
public class ConnectDriverAdapter extends BaseAdapter {

    private final Context  ctx;                                                 // adapter context for itemView
    private final BASClient cli = new BASClient();                               // BAS client
    private       List<SupportedDevice> mItems = new ArrayList<>();             // Items to add to list

    private class ViewHolder {
        TextView label;                                                         // label for driver name
        /**
         * Rebound on every getView through init, so a recycled row's delete button acts on the
         * driver the row currently shows.
         */
        SupportedDevice device;                                                 // device for init
        Button  deleteButton;                                                   // delete stored driver

        public ViewHolder(View itemView) {
            label = (TextView)itemView.findViewById(R.id.ir_driver_name);
            deleteButton = (Button)itemView.findViewById(R.id.ir_driver_delete);
            // The listener field is initialised before this constructor body runs, so it is
            // already set here; it reads device at click time, not when attached.
            deleteButton.setOnClickListener(deleteButton_onClick);
        }

        View.OnClickListener deleteButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File    file = new File(device.fileName);   // init. file for removal

                cli.removeConnectDriver(file);
                // The whole driver set is fetched again and re-sorted instead of only this row
                // being dropped.
                updateList(cli.getConnectDrivers());
            }
        };

        public void init(SupportedDevice item) {
            device = item;
            label.setText(truncate(device.customModel));
        }
    }

    // constructor
    public ConnectDriverAdapter(Context context, SparseArray<SupportedDevice> drivers) {
        super();
        ctx = context;
        // runOnUiThread runs at once when called on the UI thread, so a constructor called there
        // starts with the list filled; from another thread the list stays empty until the posted
        // update runs.
        updateList(drivers);
    }

    private List<SupportedDevice> convertToList(SparseArray<SupportedDevice> devices) {
        List<SupportedDevice> deviceList = new ArrayList<>();                    // aggregate list of SupportedDevices

        // SparseArray values come out in key order; the sort below then reorders them by name.
        for (int i = 0; i < devices.size(); i++) {
            deviceList.add(devices.valueAt(i));
        }

        Collections.sort(deviceList, new Comparator<SupportedDevice>() {
            @Override
            public int compare(SupportedDevice lhs, SupportedDevice rhs) {
                // Case-insensitive, so "abc" sorts before "Abd"; equal names keep their key order
                // because Collections.sort is stable.
                return lhs.customModel.compareToIgnoreCase(rhs.customModel);
            }
        });

        return deviceList;
    }

    private Activity getActivity() {
        return (Activity)ctx;
    }

    private String truncate(String label) {

        // Names under 40 characters are unchanged; names of 40 or more keep their first 40
        // characters plus "...", so a 50-character name shows as 43 characters.
        if (label.length() < 40) {
            return label;
        } else {
            return label.substring(0,40) + "...";
        }
    }

    // override methods
    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public SupportedDevice getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_ir_driver, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Only unselected rows are reset to transparent; selected rows keep their background.
        if(!convertView.isSelected())
            convertView.setBackgroundColor(ctx.getResources().getColor(R.color.Transparent));

        holder.init(this.getItem(position));

        return convertView;
    }

    public void updateList(final SparseArray<SupportedDevice> devices) {    // public dispatch method
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mItems = convertToList(devices);
                notifyDataSetChanged();
            }
        });
    }
}
