/*
 * Backs a list of labels drawn from an IR lookup ResponseHolder, starting from a holder built for
 * the BRANDS request type. setResponses swaps in a new holder and resets the shown labels to that
 * holder's items for its type. The filter narrows brand lists to labels that begin with the typed
 * text, ignoring case, and publishes the result into mLabels. mResponses keeps the full response
 * while mLabels holds what is shown.
 */
package com.cyverel.tiopro.setup.tioConnect.ir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cyverel.jbas.connect.IR.IRDBHelper;
import com.cyverel.jbas.connect.IR.json.ResponseHolder;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriversAdapter extends BaseAdapter implements Filterable {

    private static final Logger LOG = LoggerFactory.getLogger(DriversAdapter.class.getSimpleName());

    private ResponseHolder mResponses;
    /**
     * getCount, getItem and getItemAt all read this list, so positions refer to the filtered rows,
     * not to the full response.
     */
    private List<? extends ResponseHolder.Labeled> mLabels = new ArrayList<>();
    private final Context ctx;

    public DriversAdapter(final Context ctx) {
        // Runs before ctx is assigned, which works because setResponses never touches ctx.
        setResponses(new ResponseHolder(IRDBHelper.LookupRequestType.BRANDS));
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return mLabels.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final FilterResults filterResults = new FilterResults();
                final List<ResponseHolder.Labeled> filteredLabels = new ArrayList<>();

                // Only brand lists are filtered by prefix
                if (mResponses.responseType != IRDBHelper.LookupRequestType.BRANDS) {
                    // Non-brand types skip filtering and always publish the full item list,
                    // whatever the constraint.
                    filterResults.count = mResponses.getItemsForType().size();
                    filterResults.values = mResponses.getItemsForType();
                    return filterResults;
                }

                // An empty or null constraint restores the full list, for example after the search
                // text is cleared.
                if (constraint == null || constraint.toString().isEmpty()) {
                    filterResults.count = mResponses.getItemsForType().size();
                    filterResults.values = mResponses.getItemsForType();
                    return filterResults;
                }

                // Matches are taken from mResponses.brands directly rather than from
                // getItemsForType().
                for (final ResponseHolder.Labeled item : mResponses.brands) {
                    // The comparison is a case-insensitive prefix match: "ab" matches "Abc" but
                    // not "Cab".
                    if (item.getLabel().toLowerCase().startsWith(constraint.toString().toLowerCase()))
                        filteredLabels.add(item);
                }
                filterResults.count = filteredLabels.size();
                filterResults.values = filteredLabels;

                return filterResults;
            }

            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                // Runs on the UI thread; the published list replaces mLabels until the next filter
                // pass or setResponses call.
                mLabels = (List<ResponseHolder.Labeled>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public String getItem(final int position) {
        // Returns only the label text; getItemAt returns the whole Labeled object for the same
        // position.
        return mLabels.get(position).getLabel();
    }

    public ResponseHolder.Labeled getItemAt(final int position) {
        return mLabels.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so callers must identify rows by position.
        return 0;
    }

    public ResponseHolder getResponses() {
        return mResponses;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh holder is made on every call but replaced by the tagged one whenever a recycled
        // view is passed in.
        ViewHolder holder = new ViewHolder();
        final String devName = getItem(position);

        if (convertView == null) {
            final LayoutInflater mInflater = LayoutInflater.from(ctx);
            convertView = mInflater.inflate(R.layout.item_generic, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameText.setText(devName);

        return convertView;
    }

    public void setResponses(final ResponseHolder responses) {
        this.mResponses = responses;
        // Any active filter is dropped here, because the shown labels become the new holder's full
        // item list.
        mLabels = mResponses.getItemsForType();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView nameText;
    }
}
