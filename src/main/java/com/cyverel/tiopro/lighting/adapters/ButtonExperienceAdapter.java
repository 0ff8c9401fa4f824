/*
 * Lists experiences from a SparseArray as single text rows showing each experience's name. Rows
 * follow the array's index order, which for a SparseArray is ascending key order. Each row's view
 * carries its Experience under a keyed tag, so code holding the view can read the experience back.
 */
package com.cyverel.tiopro.lighting.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Experience;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.experiences.ExperienceFragment;

import java.util.ArrayList;
import java.util.List;

public class ButtonExperienceAdapter extends BaseAdapter {

    private Context mContext;
    private SparseArray<Experience> mExperiences;
    private List<String> mRoomNames = new ArrayList<String>();
    private int mLayout;
    private BASClient mClient;
    private ExperienceFragment mFragment;

    public ButtonExperienceAdapter(Context context, SparseArray<Experience> experiences){
        mContext = context;
        mExperiences = experiences;
        mClient = new BASClient();
    }

    @Override
    public int getCount() {
        return mExperiences.size();
    }

    @Override
    public Experience getItem(int position) {
        return mExperiences.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the experience's own ID, so row ids differ whenever the experience IDs do.
        return mExperiences.valueAt(position).getID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final Experience experience = getItem(position);

        if(convertView==null)
        {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_generic, parent,
                    false);
            holder = new ViewHolder();
            holder.experienceName = (TextView) convertView.findViewById(R.id.textView);

            // The holder is stored under a resource-id key rather than the plain tag, so reading
            // it back must use the same key.
            convertView.setTag(R.id.title_holder,holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag(R.id.title_holder);

        }

        // Set on every bind, new or recycled, so this tag always matches the experience the row
        // now shows.
        convertView.setTag(R.id.experiences,getItem(position));

        holder.experienceName.setText(experience.getName());

        return convertView;
    }

    public static class ViewHolder  {
        TextView experienceName;
    }
}
