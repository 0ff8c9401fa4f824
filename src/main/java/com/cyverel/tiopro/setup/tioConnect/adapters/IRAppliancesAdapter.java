/*
 * Shows a setup's IR appliances in a list view with a delete button per row, working directly on
 * the caller's list. Deleting a row removes the device, hands the first device's shared settings
 * to the next one when needed, then removes each IR source on the BAS client's IR elements that
 * refers to the deleted appliance. Each change the adapter makes goes through
 * notifyDataSetChanged, which also informs the optional OnDataSetChangedListener. The IR mode set
 * with setIRMode decides on each bind whether the port label is shown.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.enums.IRMode;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRAppliancesAdapter extends BaseAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(IRAppliancesAdapter.class.getSimpleName());

    private final Context ctx;

    private final OnDataSetChangedListener callback;

    /**
     * The caller's list, kept as given and returned as is by getItems, so changes made here and by
     * the caller affect each other.
     */
    private final List<SupportedDevice> mItems;

    private final BASClient mClient = new BASClient();

    /**
     * Read on each getView; setIRMode does not refresh the list, so a new mode shows only once
     * rows are bound again.
     */
    private IRMode mIRMode = IRMode.DEFAULT;

    private class ViewHolder {
        TextView applianceLabel, portNumberLabel;

        Button deleteButton;

        public ViewHolder(View view) {
            applianceLabel = (TextView) view.findViewById(R.id.appliance_label);
            portNumberLabel = (TextView) view.findViewById(R.id.appliance_port);
            deleteButton = (Button) view.findViewById(R.id.delete_device_button);
        }

        /**
         * Called on every bind so the captured position is the row's current one; deletion runs
         * removeItem before the IR source cleanup, which uses the removed device's ApplianceID.
         */
        public void bind(final int position) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SupportedDevice deletedDevice = removeItem(position);
                    removeAssociatedIRSources(deletedDevice);
                }
            });
        }

        public void init(SupportedDevice device, IRMode irMode) {
            applianceLabel.setText(device.getModelName());
            // The port label's visibility is set in each handled case because rows are recycled;
            // INVISIBLE keeps the label's space in the layout. An unhandled mode only logs and
            // leaves the label as the recycled row had it.
            switch (irMode) {
                case BLASTER:
                case SINGLE_EMITTER:
                    /**
                     *  Hide the port label view for IR Blaster setups too.
                     */
                    portNumberLabel.setVisibility(View.INVISIBLE);
                    break;
                case TRIPORT:
                    portNumberLabel.setVisibility(View.VISIBLE);
                    portNumberLabel.setText(String.format(ctx.getString(R.string.ir_appliance_item_port_num), device.IRPort));
                    break;
                default:
                    LOG.error("init: unhandled case {}", irMode);
                    break;
            }
        }

    }

    public IRAppliancesAdapter(List<SupportedDevice> items, Context ctx, OnDataSetChangedListener callback) {
        mItems = items;
        this.ctx = ctx;
        this.callback = callback;
    }

    /**
     * Only called right after an add, so the list is not empty; on an empty list the index would
     * be -1 and the get would throw.
     */
    private SupportedDevice getLastItem() {
        return getItem(mItems.size() - 1);
    }

    private void removeAssociatedIRSources(SupportedDevice deletedDevice) {
        // Scans every source of every IR element from the client and drops each one whose
        // reference matches the deleted appliance's ID.
        for (ConnectIRElement irEl : mClient.getIRElements()) {
            final ArrayList<IRSource> associatedIrSourcesToDelete = new ArrayList<>();
            for (IRSource irSrc : irEl.getIRSources()) {
                if (irSrc.hasReferenceTo(deletedDevice.ApplianceID)) {
                    LOG.info("removeAssociatedIRSources: source={} pending deletion; references appliance={}", irSrc.SourceName, deletedDevice.ApplianceID);
                    associatedIrSourcesToDelete.add(irSrc);
                }
            }

            /**
             * Remove the collected sources only after iterating, so the element's
             * source collection is not modified while it is being walked.
             */
            for (IRSource irSource : associatedIrSourcesToDelete) {
                irEl.removeIRSource(irSource);
            }
        }
    }

    /**
     * Removes the item at the given position. When the first of several items is removed,
     * its interface, transport, action sequence, configuration and protocol settings are
     * carried over to the item that follows it.
     */
    private SupportedDevice removeItem(int position) {
        // Example: with [A, B, C] and position 0, B takes A's interface, transport, action
        // sequence, configuration and protocol settings, then A is removed, leaving [B, C].
        // Removing any other position, or the only item, carries nothing over.
        if (position == 0 && (getCount() > 1)) {
            final SupportedDevice deleted = mItems.get(position);
            final SupportedDevice moveUp = mItems.get(position + 1);
            moveUp.setInterface(deleted.getInterface());
            moveUp.setTransportSettings(deleted.getTransportSettings());
            moveUp.setActionSequenceList(deleted.getActionSequenceList());
            moveUp.setConfigurationSettings(deleted.getConfigurationSettings());
            moveUp.setProtocolSettings(deleted.getProtocolSettings());
        }
        final SupportedDevice removedItem = mItems.remove(position);
        notifyDataSetChanged();
        return removedItem;
    }

    public void addItem(final SupportedDevice item) {
        mItems.add(item);
        notifyDataSetChanged();
        LOG.debug("addItem: port={}, last added device's port={}", item.IRPort, getLastItem().IRPort);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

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

    public List<SupportedDevice> getItems() {
        return mItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SupportedDevice item = getItem(position);
        ViewHolder vh = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_ir_appliance, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.init(item, mIRMode);
        vh.bind(position);

        return convertView;
    }

    /**
     * Linear scan using SupportedDevice.isEqual, returning true at the first match and false for
     * an empty list.
     */
    public boolean isAnyMatch(SupportedDevice deviceToBeTested) {
        LOG.info("isAnyMatch: id={}, brand={}, model={}", deviceToBeTested.ApplianceID, deviceToBeTested.getBrandName(), deviceToBeTested.getModelName());

        final List<SupportedDevice> allDevices = mItems;
        for (SupportedDevice device : allDevices) {
            LOG.info("isAnyMatch: testing against id={}, brand={}, model={}", device.ApplianceID, device.getBrandName(), device.getModelName());
            if (device.isEqual(deviceToBeTested)) {
                LOG.info("isAnyMatch: found!");
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the list view first, then tells the listener; addItem, removeItem and clear all
     * call this, so the listener hears about each of their changes.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (callback != null) {
            callback.onDataSetChanged();
        }
    }

    public void setIRMode(IRMode irMode) {
        mIRMode = irMode;
    }

    /**
     * Interface definition for callbacks to be invoked when an IR Appliance is added to or deleted
     * from the list.
     */
    public interface OnDataSetChangedListener {

        /**
         * Called when the IR Appliances' list data set has changed.
         */
        void onDataSetChanged();
    }

}
