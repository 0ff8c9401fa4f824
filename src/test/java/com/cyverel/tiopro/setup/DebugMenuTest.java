/*
 * Starts the app with the splash screen's debug button held, opens the debug menu from system
 * settings and checks effects at the controller. These are the log verbosity, a factory reset and
 * two uploads of Connect XML. startHoldingDebugButton builds the splash, presses the button and
 * waits for the intent the splash starts before building MainActivity from it. Every later screen
 * is likewise built by hand from the intent its click started, because Robolectric records started
 * intents without launching them.
 */
package com.cyverel.tiopro.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.DebugModeMenuActivity;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the debug menu, reached by holding the splash's debug button: debug modes, the resets, a custom Connect element. */
@RunWith(AppTestRunner.class)
public class DebugMenuTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        // the app keeps the boot mode for the process; the next test starts normally
        SplashActivity.isDebugMode = false;
        home.stop();
    }

    /** The app's start with the splash's debug button held down, to the main screen. */
    static MainActivity startHoldingDebugButton() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // setPressed marks the button as held down instead of clicking it, while the splash is
        // still showing.
        splash.get().findViewById(R.id.btn_debug_right).setPressed(true);
        // A one-element array lets the polling lambda keep the intent it found, since captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        // Polls for up to 90 s; each poll takes the next started intent, and the wait ends on the
        // first one that is non-null.
        Home.waitFor("the main screen", 90000, () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /**
     * Selects the first adapter item equal to the given object (enum constants in this test) and
     * throws AssertionError when none matches.
     */
    static void select(Spinner spinner, Object item) {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void debugModesResetAndCustomConnectElement() throws Exception {
        MainActivity main = startHoldingDebugButton();
        // The debug menu entry must be present and visible before it is clicked.
        Home.waitFor("the system settings", 30000, () -> main.findViewById(R.id.system_settings_debug_menu) != null
                && main.findViewById(R.id.system_settings_debug_menu).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.system_settings_debug_menu).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugModeMenuActivity.class.getName(), next.getComponent().getClassName());
        DebugModeMenuActivity debug = Robolectric.buildActivity(DebugModeMenuActivity.class, next).setup().get();

        // a debug mode: the log verbosity, held to 0..3, is set at the controller
        EditText verbosity = debug.findViewById(R.id.editTextLogVerbosity);
        // 7 is out of range. After the button, the controller's debugMode(3) reads "1|3" and the
        // field is rewritten to "3", which shows the value was clamped to 3 before it was sent.
        verbosity.setText("7");
        debug.findViewById(R.id.btnLogVerbosity).performClick();
        Home.waitFor("the verbosity at the controller", 30000, () -> "1|3".equals(home.controller.debugMode(3)));
        assertEquals("3", verbosity.getText().toString());

        // the factory reset, once confirmed, puts the controller back to its defaults
        debug.findViewById(R.id.btn_factory_reset).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // debugMode(3) turning null is the sign that the reset cleared the debug state; the newest
        // alert is then the reset progress dialog.
        Home.waitFor("the reset", 30000, () -> home.controller.debugMode(3) == null);
        assertEquals(debug.getString(R.string.system_reset_progress_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // a custom Connect element: a garage door over serial, uploaded to the controller
        debug.findViewById(R.id.debug_button_create_custom).performClick();
        Home.waitFor("the custom element form", 30000, () -> debug.findViewById(R.id.custom_save_button) != null);
        // Transport and type come from spinners of the library's enum values. The serial transport
        // fills a settings list, which must hold five rows before the name is entered and saved.
        select(debug.findViewById(R.id.custom_transport_spinner), BASConnectInterfaceType.SERIAL);
        select(debug.findViewById(R.id.custom_type_spinner), BASConnectType.GARAGE);
        Home.waitFor("the serial settings", 30000, () -> debug.findViewById(R.id.custom_transport_settings_listview) != null
                && ((android.widget.ListView) debug.findViewById(R.id.custom_transport_settings_listview)).getAdapter().getCount() == 5);
        ((EditText) debug.findViewById(R.id.custom_element_name_field)).setText("Shop Door");
        debug.findViewById(R.id.custom_save_button).performClick();
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.send_file_dialog);
        String sent = debug.getString(R.string.add_connect_element_file_sent);
        Home.waitFor("the upload", 20000, () -> status.getText().toString().equals(sent));
        // The custom element is written under id 1234567890 in the controller's Connect directory.
        String xml = ConnectDevicesTest.read(new File(home.controller.getConnectDir(), "1234567890.xml"));
        assertTrue(xml, xml.contains("Shop Door"));
        // The garage type must come before a transport element whose type attribute contains
        // serial.
        assertTrue(xml, xml.matches("(?s).*<type>\\s*garage\\s*</type>.*<transport type=\"[^\"]*serial[^\"]*\".*"));
        assertTrue(xml, xml.contains("setstate,1:1,1"));

        // the test security configuration is uploaded with its MD5, then its progress dialog closes
        debug.findViewById(R.id.debug_button_send_security_config).performClick();
        // The newest alert right after the click is the upload's progress dialog; it shows at
        // first, and its closing marks the end of the upload.
        AlertDialog uploading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(uploading.isShowing());
        Home.waitFor("the security configuration sent", 20000, () -> !uploading.isShowing());
        // The test security configuration lands as 123456.xml with a matching 123456.md5 file.
        assertTrue(ConnectDevicesTest.read(new File(home.controller.getConnectDir(), "123456.xml")).contains("Test Element"));
        assertTrue(new File(home.controller.getConnectDir(), "123456.md5").isFile());
    }
}
