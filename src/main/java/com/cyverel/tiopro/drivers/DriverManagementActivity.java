package com.cyverel.tiopro.drivers;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyverel.tiopro.R;

public class DriverManagementActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs once per activity instance, so the layout is set only once.
        setContentView(R.layout.activity_driver_manager);
    }
}
