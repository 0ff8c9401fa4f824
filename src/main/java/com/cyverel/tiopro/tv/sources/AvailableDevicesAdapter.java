/*
 * Lists device model names as single-line rows for the IR source wizard's device steps. Each row's
 * position is its index in the name array. Rows marked selected get a DeepSkyBlue background and
 * all others a transparent one, so a click handler can set a row selected and refresh the list to
 * highlight it.
 */
package com.cyverel.tiopro.tv.sources;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.tiopro.R;

public class AvailableDevicesAdapter extends BaseAdapter {
  
  private String[] deviceNames;
  private Context mContext;
  
  public AvailableDevicesAdapter(String[] deviceNames, Context mContext) {
    this.deviceNames = deviceNames;
    this.mContext = mContext;
  }
  
  @Override
  public int getCount() {
    return deviceNames.length;
  }
  
  @Override
  public String getItem(int index) {
    return deviceNames[index];
  }
  
  @Override
  public long getItemId(int index) {
    // Row ids are simply positions, so id 2 is the third model name.
    return index;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
    ViewHolder v = new ViewHolder();
    String data = getItem(position);
    
    if (convertView == null) {
      LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = li.inflate(R.layout.item_generic, parent, false);
      
      v.deviceName = (TextView) convertView.findViewById(R.id.textView);
      
      // The holder is stored as the view's tag so a recycled row can reach its TextView without
      // another lookup.
      convertView.setTag(v);
    } else {
      v = (ViewHolder) convertView.getTag();
    }
    
    v.deviceName.setText(data);
    
    // presumably this View gets recycled, so we reset state
    if (convertView.isSelected()) {
      convertView
      .setBackgroundColor(mContext.getResources().getColor(R.color.DeepSkyBlue));
    } else {
      convertView.setBackgroundColor(mContext.getResources().getColor(R.color.Transparent));
    }
    return convertView;
  }
  
  class ViewHolder {
    TextView deviceName;
  }
}
