package com.cyverel.tiopro.tv;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TvControlPagerAdapter extends FragmentStatePagerAdapter {
    private final boolean isTablet;
    private List<Fragment> mItems;

    /**
     * Initialise a new {@code Adapter}
     *
     * @param fm {@code FragmentManager} responsible for the {@code Fragment}
     */
    public TvControlPagerAdapter(FragmentManager fm, List<Fragment> items, boolean isTablet) {
        super(fm);

        this.mItems = items;
        this.isTablet = isTablet;
    }

    /**
     * Get the number of fragments to display
     *
     * @return Number of items
     */
    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * Get the {@code Fragment} at the specified index
     *
     * @param position index of the desired fragment
     * @return The desired {@code Fragment}
     */
    @Override
    public Fragment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public float getPageWidth(int position) {
        // On tablets each page is half the width, so the two panes created per element show side
        // by side.
        return isTablet ? 0.5f : super.getPageWidth(position);
    }

    public void refreshList(List<Fragment> items) {
        // The list is held by reference, not copied. notifyDataSetChanged must run on the main
        // thread.
        this.mItems = items;
        this.notifyDataSetChanged();
    }
}
