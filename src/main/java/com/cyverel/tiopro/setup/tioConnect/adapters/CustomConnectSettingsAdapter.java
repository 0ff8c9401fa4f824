/*
 * Shows a list of tagged settings as a label plus an editable text field, writing each edit
 * straight back into its setting object, and packs the filled-in settings into a string array.
 * setSettings supplies the list, getView binds rows and moves the text watcher onto the setting
 * each row now shows, and getSettings reads the edited values.
 */
package com.cyverel.tiopro.setup.tioConnect.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.tioConnect.objects.CustomConnectSetting;

import java.util.ArrayList;
import java.util.List;

public class CustomConnectSettingsAdapter extends BaseAdapter{

    private Context mContext;

    List<CustomConnectSetting> mSettings = new ArrayList<CustomConnectSetting>();

    public CustomConnectSettingsAdapter(Context context){
        mContext = context;
    }

    @Override
    public int getCount() {
        return mSettings.size();
    }

    @Override
    public CustomConnectSetting getItem(int i) {
        return mSettings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns alternating tag and content strings for the settings whose content is not empty, in
     * list order; for example, (A, "1"), (B, ""), (C, "x") gives [A, 1, C, x], and an empty list
     * gives an empty array.
     */
    public String[] getSettings(){
        if(mSettings.size() < 1){
            return new String[0];
        }

        List<String> returnList = new ArrayList<String>();
        for(CustomConnectSetting setting : mSettings){
            if(setting.getContent().length() >= 1){
                returnList.add(setting.getTag());
                returnList.add(setting.getContent());
            }
        }

        return returnList.toArray(new String[returnList.size()]);

    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = new ViewHolder();
        final CustomConnectSetting settingToShow = getItem(index);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_connect_setting, viewGroup, false);
            holder.tagName = (TextView) convertView.findViewById(R.id.tag_name);
            holder.fieldContents = (EditText) convertView.findViewById(R.id.tag_contents);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view still carries the watcher of the setting it showed before
        if (holder.contentsWatcher != null) {
            holder.fieldContents.removeTextChangedListener(holder.contentsWatcher);
        }

        holder.tagName.setText(settingToShow.getTag());
        // setText runs with no watcher attached, so filling the field writes into no setting; had
        // the previous watcher stayed, it would copy this content into the setting the row showed
        // before.
        holder.fieldContents.setText(settingToShow.getContent());

        holder.contentsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Copies the text on every change, so getSettings sees edits without any separate
                // save step.
                settingToShow.setContent(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        // Added only after setText, so the new watcher hears user edits, not the initial fill.
        holder.fieldContents.addTextChangedListener(holder.contentsWatcher);

        return convertView;
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller must refresh
     * the list view.
     */
    public void setSettings(List<CustomConnectSetting> settings){
        mSettings = settings;
    }

    class ViewHolder{
        private TextView tagName;
        private EditText fieldContents;
        private TextWatcher contentsWatcher;
    }


}
