/*
 * Tests the PIN lock from both sides under Robolectric. In the first test Home starts with its
 * flag true, and the test waits at the splash for the fragment tagged PinLockChallenge. A wrong
 * PIN must give a toast, an emptied field and no next activity. The right PIN, with remember on,
 * must start MainActivity and store the PIN in the PinCode preferences. In the second test Home
 * starts with false, and a new PIN is set from the settings dialog and read back through the
 * controller's lockPin. Each test makes its own Home, so tearDown only stops one that was made.
 */
package com.cyverel.tiopro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: the PIN lock, challenged at the start and configured from the system settings. */
@RunWith(AppTestRunner.class)
public class PinLockTest {
    private Home home;

    @After
    public void tearDown() throws Exception {
        // home is still null if Home.start threw, and calling stop then would hide that failure
        // behind a NullPointerException.
        if (home != null) home.stop();
    }

    @Test
    public void challengeAtStartLetsInOnlyTheRightPin() throws Exception {
        home = Home.start("main", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Home.waitFor("the PIN challenge", 20000, () -> {
            DialogFragment f = (DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("PinLockChallenge");
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        Dialog challenge = ((DialogFragment) splash.get().getSupportFragmentManager().findFragmentByTag("PinLockChallenge")).getDialog();
        EditText pin = challenge.findViewById(R.id.pin_txt);

        pin.setText("11111111");
        challenge.findViewById(R.id.submit_btn).performClick();
        // The wait also needs the submit button enabled again, so the refusal has been fully
        // handled before the emptied field and the missing next activity are asserted.
        Home.waitFor("the wrong PIN to be refused", 10000, () -> "Wrong PIN; please try again.".equals(ShadowToast.getTextOfLatestToast())
                && challenge.findViewById(R.id.submit_btn).isEnabled());
        assertEquals("", pin.getText().toString());
        // peekNextStartedActivity leaves the queue as it is, so a wrongly started activity would
        // show up here without being consumed.
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());

        pin.setText("24682468");
        ((CompoundButton) challenge.findViewById(R.id.remember_toggle)).setChecked(true);
        challenge.findViewById(R.id.submit_btn).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue. The array carries it out of
        // the lambda so that its target class can be checked.
        Home.waitFor("the house to load", 60000, () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("24682468", splash.get().getSharedPreferences("PinCode", Context.MODE_PRIVATE).getString("tio.pincode.value", ""));
    }

    @Test
    public void configureSetsANewPinAndTurnsTheLockOn() throws Exception {
        home = Home.start("main", false);
        MainActivity main = Home.startFromSplash(MainActivity.class);
        main.findViewById(R.id.system_nav_settings_button).performClick();
        Home.waitFor("the system settings", 10000, () -> main.findViewById(R.id.system_settings_pin_lock) != null);
        main.findViewById(R.id.system_settings_pin_lock).performClick();
        // Until the PIN dialog shows, getLatestDialog may return some other dialog, so the wait
        // also requires pin_config_txt inside it.
        Home.waitFor("the PIN lock dialog", 5000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pin_config_txt) != null);
        Dialog config = ShadowDialog.getLatestDialog();

        ((EditText) config.findViewById(R.id.pin_config_txt)).setText("13572468");
        config.findViewById(R.id.activate_btn).performClick();
        Home.waitFor("the controller's answer", 10000, () -> "PIN lock activated.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13572468", home.controller.lockPin());
    }
}
