package com.cyverel.tiopro.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.cyverel.tiopro.objects.LinkableSpace;

import java.util.ArrayList;

/*
 * This class manages an array of LinkableSpaces available for Pro
 * to choose in order to link a bunch of spaces together
 *
 */
public class LinkElementAdapter extends BaseAdapter {
    public static class ViewHolder {
        CheckedTextView spaceSelection;
    }

    private Context mContext;
    /**
     * Held by reference, not copied; changes to the caller's list appear after a notify.
     */
    private ArrayList<LinkableSpace> mSpaces;

    public LinkElementAdapter(Context context, ArrayList<LinkableSpace> spaces) {
        super();
        mSpaces = spaces;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mSpaces.size();
    }

    @Override
    public LinkableSpace getItem(int position) {
        return mSpaces.get(position);
    }

    public LinkableSpace getItemByPosition(int position) {
        try {
            return mSpaces.get(position);
        } catch (IndexOutOfBoundsException aioobe) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable per space.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final LinkableSpace space = getItem(position);

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly
        // there is no need to re-inflate it. We only inflate a new
        // View when the convertView supplied by ListView is null.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This built-in layout's root is itself a CheckedTextView, which is why the row view
            // is cast directly below.
            convertView = inflater.inflate(android.R.layout.simple_list_item_checked, parent, false);

            holder.spaceSelection = (CheckedTextView) convertView;

            // Bind the data efficiently with the holder.
            convertView.setTag(holder);
        }  else {
            // Get back to our holder so we can bind new data
            holder = (ViewHolder) convertView.getTag();
        }

        // Show the space name in a text view.
        holder.spaceSelection.setText(space.getName());

        // Only the text is bound here; the checked state is never set by this adapter.
        return convertView;
    }
}
