/*
 * Backs the list view of discovered ONVIF devices, keeping at most one row per device UUID.
 * addUnique may be called from any thread: it first drops devices that black reports through
 * any(uuid) when asked to, and devices with no UUID or address, then posts the rest to the UI
 * thread. Only that posted step reads and changes mItems, and it refreshes the view afterwards, so
 * the list is changed on the same thread that reads it through getCount and getView. Rows are
 * inflated once and then reused, with a ViewHolder kept in each row's tag.
 */
package com.cyverel.tiopro.camera.debug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.onvif.OnvifDevice;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraDiscoveryAdapter extends BaseAdapter {

    private final static Logger LOG = LoggerFactory.getLogger(CameraDiscoveryAdapter.class.getSimpleName());

    private Activity activity;
    /**
     * Collection of devices to exclude, checked only when addUnique is called with
     * compareBlackList true.
     */
    private final CameraDataCollection black;

    private List<OnvifDevice> mItems;

    public CameraDiscoveryAdapter(Activity activity, CameraDataCollection black) {

        this.activity = activity;
        this.mItems = new ArrayList<OnvifDevice>();
        this.black = black;
    }

    public void addUnique(final OnvifDevice onvifDevice, boolean compareBlackList) {

        LOG.info("addUnique: uuid={}, streamURI={}", onvifDevice.getUuid(), onvifDevice.getStreamUri());

        if(compareBlackList && black.any(onvifDevice.getUuid())){
            return;
        }

        if(onvifDevice.getUuid() == null || onvifDevice.getOnvifAddr() == null) {
            return;
        }

        // The duplicate check and the add run together in one UI-thread task, so two devices with
        // the same UUID arriving on other threads cannot both be added.
        activity.runOnUiThread(() -> {

            for(OnvifDevice item : mItems) {
                if(item.getUuid().equals(onvifDevice.getUuid())) {
                    return;
                }
            }

            LOG.info("adding: uuid={}", onvifDevice.getUuid());
            mItems.add(onvifDevice);
            notifyDataSetChanged();
        });

    }

    public int getCount() {
        return mItems.size();
    }

    public OnvifDevice getItem(int i) {
        return mItems.get(i);
    }

    public long getItemId(int i) {
        // The row id is the low 64 bits of the device UUID, so it stays the same for a device
        // wherever its row sits in the list.
        return getItem(i).getUuid().getLeastSignificantBits();
    }

    private class ViewHolder {

        TextView uuidText;
        TextView streamUriText;

        public ViewHolder(View view) {
            uuidText         = (TextView) view.findViewById(R.id.onvif_uuid);
            streamUriText   = (TextView) view.findViewById(R.id.onvif_device_stream_uri);
        }

        public void setLabelText(OnvifDevice device) {
            uuidText.setText("UUID: " + device.getUuid());
            // An empty string is shown when there is no address, so a reused row never keeps the
            // previous device's host.
            streamUriText.setText(device.getOnvifAddr() == null ? "" : "IP: " + device.getOnvifAddr().getHost());
        }
    }

    public View getView(int position, View convertView, ViewGroup container) {

        OnvifDevice device = getItem(position);
        CameraDiscoveryAdapter.ViewHolder holder;

        // A null convertView means a brand-new row, whose holder is stored in the tag; a recycled
        // row already carries its holder from that step.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_onvif_discovery, container, false);
            holder = new CameraDiscoveryAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CameraDiscoveryAdapter.ViewHolder) convertView.getTag();
        }

        holder.setLabelText(device);
        return convertView;
    }
}
