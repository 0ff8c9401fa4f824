package com.cyverel.tiopro;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.cyverel.tiopro.setup.LocationNameDialogFragment;
import com.cyverel.tiopro.setup.ManageElementsActivity;
import com.cyverel.tiopro.setup.SetupSystemDialogFragment;
import com.cyverel.tiopro.setup.SystemSetupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2: a controller whose system has no name yet opens the first-run setup (a tablet held in landscape,
 * as setup requires): location name, system name with the position, then the elements.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class FirstRunSetupTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        // "new" is the nameless system, which makes the splash open setup; false turns the PIN
        // lock off.
        home = Home.start("new", false);
    }

    @After
    public void tearDown() throws Exception {
        // Also closes the client library's static connection, so the next test's start does not
        // reuse it.
        home.stop();
    }

    @Test
    public void namelessSystemIsNamedAndLocatedThenElementsOpen() throws Exception {
        // the tablet knows where it is
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.25);
        here.setLongitude(-72.5);
        // The last known GPS fix is set before the activity starts, so setup can read it; fields 5
        // and 6 of the saved record are checked against these values.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SystemSetupActivity setup = Home.startFromSplash(SystemSetupActivity.class);
        // Setup receives the controller's id as the "coordinatorID" extra.
        assertEquals(home.controller.getMcId(), setup.getIntent().getIntExtra("coordinatorID", 0));

        setup.findViewById(R.id.system_setup_begin_button).performClick();
        Dialog location = dialogOf(setup, LocationNameDialogFragment.class);
        ((EditText) location.findViewById(R.id.location_txt)).setText("Riverside");
        location.findViewById(R.id.location_name_okay_button).performClick();

        Dialog name = dialogOf(setup, SetupSystemDialogFragment.class);
        // The dialog's whole text is the failure message, so a miss shows what was actually on
        // screen.
        assertTrue(Home.textOf(name.getWindow().getDecorView()), Home.textOf(name.getWindow().getDecorView()).contains("Riverside"));
        ((EditText) name.findViewById(R.id.setup_name_field)).setText("River House");
        name.findViewById(R.id.setup_save).performClick();

        Home.waitFor("the system record at the controller", 10000,
                () -> home.controller.record(1, 0) != null && home.controller.record(1, 0).contains("River House"));
        // Fields split on '|': index 4 is the location name, 5 the latitude, 6 the longitude.
        String[] system = home.controller.record(1, 0).split("\\|");
        assertEquals("Riverside", system[4]);
        assertEquals(41.25, Double.parseDouble(system[5]), 0.001);
        assertEquals(-72.5, Double.parseDouble(system[6]), 0.001);

        Intent next = shadowOf(setup).getNextStartedActivity();
        assertEquals(ManageElementsActivity.class.getName(), next.getComponent().getClassName());
        // Setup closes itself after starting the elements screen.
        assertTrue(setup.isFinishing());
    }

    /** With no position known, the user skips it: the system is saved without one (0,0) and setup goes on. */
    @Test
    public void skippingTheUnknownPositionStillSavesTheSystem() throws Exception {
        SystemSetupActivity setup = Home.startFromSplash(SystemSetupActivity.class);
        setup.findViewById(R.id.system_setup_begin_button).performClick();
        Dialog location = dialogOf(setup, LocationNameDialogFragment.class);
        ((EditText) location.findViewById(R.id.location_txt)).setText("Riverside");
        location.findViewById(R.id.location_name_okay_button).performClick();

        Dialog name = dialogOf(setup, SetupSystemDialogFragment.class);
        ((EditText) name.findViewById(R.id.setup_name_field)).setText("River House");
        name.findViewById(R.id.setup_save).performClick();
        // No GPS fix is set in this test, so saving first shows the "Waiting for location" alert.
        assertEquals("Waiting for location", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        name.findViewById(R.id.setup_skip_gps).performClick();
        // The positive button confirms the skip.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Home.waitFor("the system record at the controller", 10000,
                () -> home.controller.record(1, 0) != null && home.controller.record(1, 0).contains("River House"));
        // Latitude and longitude are written with six decimals, so a skipped position ends the
        // record as 0.000000|0.000000.
        assertTrue(home.controller.record(1, 0), home.controller.record(1, 0).endsWith("|Riverside|0.000000|0.000000"));
        assertEquals(ManageElementsActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shown dialog of the setup step of the given kind. */
    private static Dialog dialogOf(SystemSetupActivity setup, Class<? extends DialogFragment> kind) throws InterruptedException {
        // A one-element array lets the lambda hand back the fragment it finds.
        DialogFragment[] found = new DialogFragment[1];
        Home.waitFor(kind.getSimpleName(), 5000, () -> {
            for (Fragment f : setup.getSupportFragmentManager().getFragments()) {
                // A fragment counts only if its dialog exists and is showing, which excludes one
                // not yet shown or already closed.
                if (kind.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = (DialogFragment) f;
                    return true;
                }
            }
            return false;
        });
        // found[0] is set here, because waitFor throws on timeout instead of returning.
        return found[0].getDialog();
    }
}
