/*
 * Checks that the location typed in the system settings reaches both the controller's record and
 * the toolbar, driving the app under Robolectric against a Home fixture. Each test gets a fresh
 * Home from setUp and stops it in tearDown. The test reads the starting location, opens the
 * settings and the location dialog, saves a new name, then waits for the controller record to
 * change. shownDialog finds the dialog, which sits inside a fragment rather than in a view.
 */
package com.cyverel.tiopro;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import com.cyverel.tiopro.setup.LocationNameDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Job 20: the system's location, edited from the system settings, is saved to the controller and shown. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LocationNameTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    @Test
    public void editedLocationIsSavedToTheControllerAndShownInTheToolbar() throws Exception {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        TextView toolbarLocation = main.findViewById(R.id.txt_weather_location);
        assertEquals("Springfield", toolbarLocation.getText().toString());

        main.findViewById(R.id.system_nav_settings_button).performClick();
        Home.waitFor("the system settings", 10000, () -> main.findViewById(R.id.system_settings_edit_location) != null);
        main.findViewById(R.id.system_settings_edit_location).performClick();
        // A one-element array lets the waitFor lambda, which can only capture effectively final
        // locals, pass the dialog it finds back out.
        Dialog[] dialog = new Dialog[1];
        Home.waitFor("the location dialog", 5000, () -> (dialog[0] = shownDialog(main)) != null);
        EditText location = dialog[0].findViewById(R.id.location_txt);
        assertEquals("Springfield", location.getText().toString());

        location.setText("Shelbyville");
        dialog[0].findViewById(R.id.location_name_okay_button).performClick();

        // Field 4 of record (1, 0), split on '|', must become the new location. The next assert
        // requires field 3 to still read Maple House, so the save kept the rest of the record.
        Home.waitFor("the system record at the controller", 10000,
                () -> home.controller.record(1, 0).split("\\|")[4].equals("Shelbyville"));
        assertEquals("Maple House", home.controller.record(1, 0).split("\\|")[3]);
        assertEquals("Shelbyville", toolbarLocation.getText().toString());
    }

    /**
     * Returns the dialog of the first LocationNameDialogFragment whose dialog exists and is
     * showing, or null so that waitFor keeps polling. A fragment whose dialog isn't built yet, or
     * is hidden, is skipped.
     */
    private static Dialog shownDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocationNameDialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) return ((DialogFragment) f).getDialog();
        }
        return null;
    }
}
