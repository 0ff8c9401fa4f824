/*
 * Builds one LightSettingsPageFragment per light when the adapter is constructed, gives each its
 * LightElement as a parcelable "element" argument, and serves these fragments to the pager by
 * position. The items and fragments lists are filled in the same loop, so index i in both refers
 * to the same light, and getElement(i) matches the page at position i.
 */
package com.cyverel.tiopro.lighting.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.tiopro.lighting.LightSettingsPageFragment;

import java.util.ArrayList;
import java.util.List;

public class LightTabsPagerAdapter extends FragmentStatePagerAdapter {
	private final List<LightElement> items = new ArrayList<>();
	private final List<Fragment> fragments = new ArrayList<>();

	public LightTabsPagerAdapter(FragmentManager fm, final SparseArray<Element> elements) {
		super(fm);
		for (int i = 0; i < elements.size(); ++i) {
			// Every value in the array is cast to LightElement, so any other Element type throws
			// ClassCastException here.
			LightElement le = (LightElement) elements.valueAt(i);
			items.add(le);
			fragments.add(fragmentFor(le));
		}
	}

	private Bundle bundleFor(LightElement e) {
		final Bundle args = new Bundle();
		args.putParcelable("element", e);
		return args;
	}

	private Fragment fragmentFor(LightElement e) {
		final Fragment fragment = new LightSettingsPageFragment();
		fragment.setArguments(bundleFor(e));
		return fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public LightElement getElement(int i) {
		return items.get(i);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
