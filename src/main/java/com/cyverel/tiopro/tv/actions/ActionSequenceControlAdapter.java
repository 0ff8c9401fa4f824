/*
 * Lists saved action sequences by name, one text row each, reading straight from the list given to
 * the constructor. Rows are recycled through a holder kept in the view's default tag, and each
 * stored name is URL-decoded before it is shown.
 */
package com.cyverel.tiopro.tv.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.connect.connectElement.commands.ActionSequence;
import com.cyverel.tiopro.R;

import java.net.URLDecoder;
import java.util.List;

public class ActionSequenceControlAdapter extends BaseAdapter {

    private List<ActionSequence> mSequences;
    private Context mContext;

    public ActionSequenceControlAdapter(List<ActionSequence> sequences, Context context) {
        mContext = context;
        mSequences = sequences;
    }

    @Override
    public int getCount() {
        return mSequences.size();
    }

    @Override
    public ActionSequence getItem(int position) {
        return mSequences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply list positions.
        return position;
    }

    /**
     * Returns the stored, still-encoded name. A null name is only replaced once getView has shown
     * that row.
     */
    public String getName(int position) {
        return mSequences.get(position).name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = new ViewHolder();

        ActionSequence sequence = getItem(position);
        View rowView;

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.item_generic, parent, false);
            viewHolder.name = (TextView) rowView.findViewById(R.id.textView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // A missing name is replaced by a fallback string and written back into the ActionSequence
        // itself, so later calls such as getName see the fallback too.
        if (sequence.name == null) {
            sequence.name = mContext.getString(R.string.action_sequence_parse_name_failed);
        }
        // Names are stored URL-encoded: "+" and "%20" become spaces. A malformed "%" escape makes
        // decode throw IllegalArgumentException; the raw name is shown then.
        String displayName;
        try {
            displayName = URLDecoder.decode(sequence.name);
        } catch (IllegalArgumentException e) {
            displayName = sequence.name;
        }
        viewHolder.name.setText(displayName);

        return rowView;
    }

    class ViewHolder {
        TextView name;
    }


}
