package com.cyverel.tiopro.drivers;

import android.support.v4.app.FragmentActivity;

import com.cyverel.tiopro.R;

public class DriverManagementActivity extends FragmentActivity {

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the activity becomes visible, so the layout is set again on every
        // start.
        setContentView(R.layout.activity_driver_manager);
    }
}
