/*
 * Feeds the custom element's type spinner from a fixed list of four BASConnectType values. Each
 * value's position is its item and its id. Rows inflate item_connect_setup once and are recycled
 * through a ViewHolder tag, as in the transport adapter.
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

/**
 * Lists the Connect types a custom element can be (security, shades, garage, IR) for the custom
 * element's type spinner.
 */
public class CustomConnectTypeAdapter extends BaseAdapter {

    /**
     * This array order is the spinner order: SECURITY is position 0 and IR is position 3.
     * BASConnectType constants not listed here cannot be chosen.
     */
    private final BASConnectType[] mTypes = {
            BASConnectType.SECURITY,
            BASConnectType.SHADES,
            BASConnectType.GARAGE,
            BASConnectType.IR
    };
    private final Context mContext;

    public CustomConnectTypeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTypes.length;
    }

    @Override
    public BASConnectType getItem(int i) {
        return mTypes[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is the position in mTypes, not the type's value, so callers must map back through
        // getItem.
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        // A recycled row already holds its holder in its tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_connect_setup, viewGroup, false);
            holder = new ViewHolder();
            holder.typeName = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Labelled as ConnectTypeAdapter labels types, e.g. "Shades".
        BASConnectType type = getItem(index);
        // The label comes from toString(int) given the type's own value, not from plain toString
        // as in the transport adapter.
        holder.typeName.setText(type.toString(type.getValue()));

        return convertView;
    }

    class ViewHolder {
        private TextView typeName;
    }
}
