/*
 * Supplies one AudioSettingsPageFragment per element for a view pager, with the page count
 * following the size of the public elements array. Each page's fragment is built once, handed its
 * element under a fixed bundle key, and cached by index, so later requests for that index return
 * the same instance.
 */
package com.cyverel.tiopro.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.tiopro.music.AudioSettingsPageFragment;
import com.cyverel.tiopro.music.MusicBundleTags;

public class TabsPagerAdapter extends FragmentPagerAdapter
    implements MusicBundleTags
{
    public SparseArray<Element> elements;
    private SparseArray<Fragment> mFragments;

    public TabsPagerAdapter(FragmentManager fm, SparseArray<Element> elements) {
        super(fm);
        this.elements = elements;
        mFragments = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public Fragment getItem(int index) {
        // valueAt takes the index-th entry in key order, not the entry whose key equals index, and
        // the cast throws unless that entry is an AudioElement.
        AudioElement element = (AudioElement) elements.valueAt(index);

        if (mFragments.get(index) != null)
            return mFragments.get(index);

        Fragment fragment = new AudioSettingsPageFragment();
        Bundle args = new Bundle();

        args.putParcelable("Audio Element Bundle Tag", element);
        fragment.setArguments(args);

        mFragments.put(index, fragment);

        return fragment;

    }

}
