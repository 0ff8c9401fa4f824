package com.cyverel.tiopro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: system settings (versions, address, update notice, software update). */
@RunWith(AppTestRunner.class)
public class SystemSettingsTest {
    /**
     * Started fresh in setUp and stopped in tearDown, which JUnit runs even when the test fails.
     */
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
    public void settingsShowTheSystemAndApplyTheSoftwareUpdate() throws Exception {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        // the lighting module has 2.06 waiting: the main screen tells about it after its delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The latest alert may be some other dialog, so both its presence and its exact title are
        // checked.
        Home.waitFor("the update notice", 10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Update available".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The notice is answered before the settings are opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        main.findViewById(R.id.system_nav_settings_button).performClick();
        // The version and address texts are part of the wait, not just the view, because they may
        // fill in after the view exists. The installed lighting version 2.05 is one step behind
        // the 2.06 the notice offered.
        Home.waitFor("the system settings", 10000, () -> main.findViewById(R.id.system_settings_mc_firmware) != null
                && textOf(main, R.id.system_settings_lighting_version).equals("Lighting version: 2.05")
                && textOf(main, R.id.system_settings_mc_ip).equals("IP address: 127.0.0.1"));
        assertEquals("Controller version: 3.10", textOf(main, R.id.system_settings_mc_firmware));
        assertEquals("00:50:C2:A1:B2:C3", textOf(main, R.id.system_settings_mac_txt));
        assertEquals("Controller Wi-Fi password: maple-wifi-pass", textOf(main, R.id.system_settings_mc_password));

        // the update notice at start is switched off
        CompoundButton notify = main.findViewById(R.id.system_settings_notify_updates_switch);
        // The switch starts on, so one click turns it off.
        assertTrue(notify.isChecked());
        notify.performClick();
        // The default is true, so a missing key fails here just as a stored true would.
        assertFalse(main.getSharedPreferences("System Settings", Context.MODE_PRIVATE).getBoolean("Notify Updates", true));

        main.findViewById(R.id.system_settings_check_updates).performClick();
        // Taken right after the click, so this is the dialog the check opened.
        Dialog updates = ShadowDialog.getLatestDialog();
        Home.waitFor("the update to be offered", 10000, () -> dialogText(updates).contains("A software update is available"));
        updates.findViewById(R.id.check_updates_apply_btn).performClick();
        // Checked at once after the click, with the dialog's text as the failure message.
        assertTrue(dialogText(updates), dialogText(updates).contains("The system is updating its software"));

        // the controller has applied it: a new check finds nothing more
        main.findViewById(R.id.system_settings_check_updates).performClick();
        Home.waitFor("the check to find the system up to date", 10000,
                () -> dialogText(updates).contains("Your system is up to date."));
    }

    /**
     * Casts to TextView, so the id must name a TextView that is shown on the main screen.
     */
    private static String textOf(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * All text under the dialog's decor view, so any label or message in it matches.
     */
    private static String dialogText(Dialog dialog) {
        return Home.textOf(dialog.getWindow().getDecorView());
    }
}
