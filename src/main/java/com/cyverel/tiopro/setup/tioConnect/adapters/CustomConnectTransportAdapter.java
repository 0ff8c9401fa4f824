/*
 * Feeds the transport spinner with every BASConnectInterfaceType constant, in declaration order.
 * Position i is both the item and its id. Rows inflate item_connect_setup once and are then
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.tiopro.R;

/**
 * Lists every Connect interface (the port on the Connect device) for the custom element's
 * transport spinner.
 */
public class CustomConnectTransportAdapter extends BaseAdapter {

    /**
     * values() follows enum declaration order, so a new constant adds a row and can shift the
     * positions of later ones.
     */
    private final BASConnectInterfaceType[] mInterfaces = BASConnectInterfaceType.values();
    private final Context mContext;

    public CustomConnectTransportAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mInterfaces.length;
    }

    @Override
    public BASConnectInterfaceType getItem(int i) {
        return mInterfaces[i];
    }

    @Override
    public long getItemId(int i) {
        // The id equals the position, so a selected id maps straight back through getItem.
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled row already carries its holder, so inflation and findViewById run only for
        // new rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_connect_setup, viewGroup, false);
            holder = new ViewHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The human-readable name, e.g. "Relay/Sensor".
        holder.typeName.setText(getItem(index).toString());

        return convertView;
    }

    class ViewHolder {
        private TextView typeName;
    }
}
