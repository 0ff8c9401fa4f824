/*
 * Shows the shade records as a horizontal list screen. The constructor that takes a collection
 * copies it into the fragment's own list; the no-argument constructor, which Android uses when it
 * recreates the fragment, leaves the list empty and logs a warning. onCreateView inflates the
 * layout and binds a new ShadesAdapter over that list and the fragment's own BASClient, so every
 * row's buttons send through that client.
 */
package com.cyverel.tiopro.shades;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.devsmart.android.ui.HorizontalListView;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShadesFragment extends TioControlFragment {
    private static final String TAG = ShadesFragment.class.getSimpleName();
    private final static Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient cli;
    private final List<ShadeData> items;

    /**
     * With no data passed in, the screen renders an empty list rather than failing.
     */
    public ShadesFragment() {
        this.cli = new BASClient();
        this.items = new ArrayList<>();
        LOG.warn("ctor: Android called the no-argument constructor on wake; screen will have no data");
    }

    public ShadesFragment(Collection<ShadeData> items) {
        this.cli = new BASClient();
        this.items = new ArrayList<>();
        // Copying means later changes to the caller's collection don't reach this screen.
        this.items.addAll(items);
    }

    @Override
    public String getScreenName() {
        return ShadesFragment.TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.fragment_shades, parent, false);
        ViewHolder h = new ViewHolder(ret);
        // A new adapter is made each time the view is created, but it shares the fragment's list
        // and client.
        h.configure(new ShadesAdapter(getActivity(), cli, items));
        return ret;
    }

    private class ViewHolder {
        HorizontalListView list;

        public ViewHolder(View v) {
            list = v.findViewById(R.id.list_shades);
        }

        public void configure(ShadesAdapter adapter) {
            list.setAdapter(adapter);
        }
    }
}
