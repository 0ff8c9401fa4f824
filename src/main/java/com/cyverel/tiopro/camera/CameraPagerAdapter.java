/*
 * Serves a caller-supplied list of fragments as pager pages, one page per entry, in list order.
 */
package com.cyverel.tiopro.camera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class CameraPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mItems;

    public CameraPagerAdapter(FragmentManager fm, List<Fragment> fragItems) {
        super(fm);
        // The list is kept by reference, so later changes to it show up in getCount and getItem.
        this.mItems = fragItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Fragment getItem(int pos) {
        // A position outside the list makes List.get throw.
        return mItems.get(pos);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }
}
