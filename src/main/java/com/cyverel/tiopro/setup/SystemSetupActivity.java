package com.cyverel.tiopro.setup;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * First-run setup of a system that has no name yet (started by SplashActivity with the int extra
 * "coordinatorID", the controller's id). Its button opens LocationNameDialogFragment, which goes on
 * to SetupSystemDialogFragment; saving there starts ManageElementsActivity and finishes this
 * activity.
 */
public class SystemSetupActivity extends FragmentActivity {
    private static final String TAG = SystemSetupActivity.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    private static final String TAG_LOCATION_DIALOG = "Location Name";

    private int coordinatorID;

    private final View.OnClickListener beginButton_onClick = view -> showLocationNameDialog();

    /**
     * Shows the location step with no reason argument, which both setup dialogs take as first-time
     * setup.
     */
    private void showLocationNameDialog() {
        if (isFinishing() || getSupportFragmentManager().findFragmentByTag(TAG_LOCATION_DIALOG) != null) return;
        LocationNameDialogFragment f = new LocationNameDialogFragment(this);
        getSupportFragmentManager().beginTransaction()
                .add(f, TAG_LOCATION_DIALOG)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SplashActivity only starts setup in landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        setContentView(R.layout.activity_system_setup);

        coordinatorID = getIntent().getIntExtra("coordinatorID", 0);
        LOG.info("onCreate: setting up system {}", coordinatorID);

        Button beginButton = (Button) findViewById(R.id.system_setup_begin_button);
        beginButton.setOnClickListener(beginButton_onClick);
    }
}
