/*
 * List adapter that shows the text of each SupportedDeviceList.Brand in an item_connect_setup row,
 * recycling rows through a ViewHolder kept as the row's tag.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.connect.supported.SupportedDeviceList;
import com.cyverel.tiopro.R;

import java.util.List;

public class ConnectBrandAdapter extends BaseAdapter {

    /**
     * Stored as given; positions index straight into it, and getItemId returns the position
     * itself.
     */
    private List<SupportedDeviceList.Brand> mBrands;    // list of brands to populate the view
    private Context                         mContext;   // context for views

    // constructor
    public ConnectBrandAdapter(List<SupportedDeviceList.Brand> brands, Context context) {
        super();
        mBrands = brands;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mBrands.size();
    }

    @Override
    public SupportedDeviceList.Brand getItem(int position) {
        return mBrands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call but is replaced by the tagged one when a row is
        // recycled.
        ViewHolder              holder = new ViewHolder();
        SupportedDeviceList.Brand brand = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.item_connect_setup, parent, false);

            holder.brandName = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Set on every bind, since a recycled row still shows the previous brand.
        holder.brandName.setText(brand.getText());

        // Only unselected rows get the DarkSlateGray background; a selected row, recycled or new,
        // keeps whatever background it has.
        if (!convertView.isSelected()) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.DarkSlateGray));
        }

        return convertView;
    }

    // view holder for efficiency
    class ViewHolder {
        TextView brandName;
    }
}
