/*
 * Shows a fixed climate settings layout and adds nothing to TioSettingsFragment beyond reporting
 * its class name as the metrics screen name.
 */
package com.cyverel.tiopro.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyverel.tiopro.R;

public class ClimateSettingsFragment extends TioSettingsFragment {
    private static final String TAG = ClimateSettingsFragment.class.getSimpleName();

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_climate_settings, container, false);
    }
}
