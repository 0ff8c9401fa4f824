package com.cyverel.tiopro.setup;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 24 (Nest and Honeywell): the browser step, then the PIN or the redirect, given to the controller. */
@RunWith(AppTestRunner.class)
public class ThermostatAccountsTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    static View ipSetup(ManageElementsActivity manage) throws InterruptedException {
        manage.findViewById(R.id.setup_element_add_ip_button).performClick();
        Home.waitFor("the IP setup dialog", 30000, () -> manage.getSupportFragmentManager().findFragmentByTag("IP Setup") != null);
        return ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("IP Setup")).getView();
    }

    static boolean hasElementOf(ManageElementsActivity manage, BASProductType type) {
        for (int i = 0; i < manage.getAdapter().getCount(); i++) if (manage.getAdapter().getItem(i).getProductType() == type) return true;
        return false;
    }

    @Test
    public void nestPinAndHoneywellRedirectReachTheController() throws Exception {
        ActivityController<ManageElementsActivity> controller = ManageElementsTest.manageElements(108);
        ManageElementsActivity manage = controller.get();

        // Nest: the browser, then back in the app the PIN it gave
        View ip = ipSetup(manage);
        ip.findViewById(R.id.ip_setup_add_nest).performClick();
        ip.findViewById(R.id.btn_nest_launch_browser).performClick();
        Intent browser = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(manage.getString(R.string.nest_setup_uri), browser.getDataString());
        controller.pause().stop().restart().start().resume();
        EditText pin = ip.findViewById(R.id.txt_nest_pin_input);
        assertEquals(View.VISIBLE, pin.getVisibility());
        pin.setText("4Q7K2ZPX");
        ip.findViewById(R.id.btn_nest_launch_browser).performClick();
        Home.waitFor("the PIN at the controller", 30000, () -> "4Q7K2ZPX".equals(home.controller.account(25)));
        // the controller's new Nest thermostat turns up among the elements to set up
        Home.waitFor("the Nest thermostat in the list", 30000, () -> hasElementOf(manage, BASProductType.NEST));

        // Honeywell: the sign-in page in the browser; the screen closes
        ip = ipSetup(manage);
        ip.findViewById(R.id.ip_setup_add_honeywell).performClick();
        ip.findViewById(R.id.btn_honeywell_launch_browser).performClick();
        Uri signIn = shadowOf(manage).getNextStartedActivity().getData();
        assertEquals("tiopro://honeywell", signIn.getQueryParameter("redirect_uri"));
        assertTrue(manage.isFinishing());

        // the sign-in page redirects back with its code and the state it was given: the manifest takes it to
        // Manage elements, which gives the code to the controller
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("tiopro://honeywell?code=hw-Auth.7x9&state=" + signIn.getQueryParameter("state")));
        ResolveInfo target = manage.getPackageManager().resolveActivity(redirect, 0);
        assertNotNull(target);
        assertEquals(ManageElementsActivity.class.getName(), target.activityInfo.name);
        redirect.setClassName(manage, target.activityInfo.name);
        Robolectric.buildActivity(ManageElementsActivity.class, redirect).setup();
        Home.waitFor("the code at the controller", 30000, () -> "hw-Auth.7x9".equals(home.controller.account(26)));
    }

    /**
     * The redirect is taken only with the state this app stored at the browser step and a well-formed code, and
     * only once: the stored state is dropped when a code is sent.
     */
    @Test
    public void honeywellRedirectNeedsOurStateAndAWellFormedCode() throws Exception {
        ManageElementsTest.manageElements(108);
        android.content.SharedPreferences honeywell = RuntimeEnvironment.getApplication().getSharedPreferences("Honeywell", 0);
        honeywell.edit().putString("tio.honeywell.nonce", "Q7xw93Lm").commit();
        String refused = RuntimeEnvironment.getApplication().getString(R.string.ip_setup_thermostat_no_code_title);
        String accepted = RuntimeEnvironment.getApplication().getString(R.string.ip_setup_honeywell_trying_pin_title);

        assertEquals(refused, redirect("tiopro://honeywell?code=abc123&state=Xx00Yy11"));
        assertEquals(refused, redirect("tiopro://honeywell?code=abc123"));
        assertEquals(refused, redirect("tiopro://honeywell?code=abc%20123&state=Q7xw93Lm"));
        assertEquals(refused, redirect("tiopro://honeywell?state=Q7xw93Lm"));
        assertNull(home.controller.account(26));

        assertEquals(accepted, redirect("tiopro://honeywell?code=abc123&state=Q7xw93Lm"));
        Home.waitFor("the code at the controller", 30000, () -> "abc123".equals(home.controller.account(26)));
        assertEquals(refused, redirect("tiopro://honeywell?code=def456&state=Q7xw93Lm"));
        Thread.sleep(500);
        assertEquals("abc123", home.controller.account(26));
    }

    /** Manage elements opened by the redirect; returns the title of the alert it shows. */
    private static String redirect(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClassName(RuntimeEnvironment.getApplication(), ManageElementsActivity.class.getName());
        Robolectric.buildActivity(ManageElementsActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
