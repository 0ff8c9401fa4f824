package com.cyverel.tiopro.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 21: manage elements from system settings: pair, locate, name and move, delete. */
@RunWith(AppTestRunner.class)
public class ManageElementsTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /** Opens Manage elements the way the system settings' button does; waits for the list to hold the element. */
    static ManageElementsActivity openManageElements(int waitForElementId) throws InterruptedException {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        Home.waitFor("the system settings", 10000, () -> main.findViewById(R.id.system_settings_manage_elements) != null);
        main.findViewById(R.id.system_settings_manage_elements).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageElementsActivity.class.getName(), next.getComponent().getClassName());
        ManageElementsActivity manage = Robolectric.buildActivity(ManageElementsActivity.class, next).setup().get();
        Home.waitFor("element " + waitForElementId + " in the list", 15000, () -> position(manage, waitForElementId) >= 0);
        return manage;
    }

    static int position(ManageElementsActivity manage, int elementId) {
        ManageElementsAdapter adapter = manage.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i).getId() == elementId) return i;
        return -1;
    }

    static View row(ManageElementsActivity manage, int elementId) {
        ListView list = manage.findViewById(R.id.setup_element_lv);
        int p = position(manage, elementId);
        return manage.getAdapter().getView(p, null, list);
    }

    static void clickRow(ManageElementsActivity manage, int elementId) {
        ListView list = manage.findViewById(R.id.setup_element_lv);
        int p = position(manage, elementId);
        list.performItemClick(row(manage, elementId), p, manage.getAdapter().getItemId(p));
    }

    static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
    }

    @Test
    public void pairLocateNameMoveAndDelete() throws Exception {
        ManageElementsActivity manage = openManageElements(108);

        // pair: the pairing popup opens the controller's association window; the Wi-Fi drop moves it
        // to its second step, whose button closes the window again
        manage.findViewById(R.id.btn_start_pairing).performClick();
        Home.waitFor("the pairing prompt", 5000, () -> ShadowAlertDialog.getLatestDialog() != null);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Home.waitFor("the association window", 5000, () -> home.controller.association() == 2);
        ConnectivityManager connectivity = (ConnectivityManager) manage.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manage.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        Dialog pairing = ShadowDialog.getLatestDialog();
        Home.waitFor("the pairing complete button", 5000,
                () -> pairing.findViewById(R.id.setup_pairing_complete_btn).getVisibility() == View.VISIBLE);
        pairing.findViewById(R.id.setup_pairing_complete_btn).performClick();
        Home.waitFor("the association window to close", 5000, () -> home.controller.association() == 0);

        // locate the new dimmer: its row opens the beacon dialog and the element blinks
        clickRow(manage, 108);
        Home.waitFor("the beacon", 5000, () -> home.controller.beacon(108) == 1);
        DialogFragment beacon = (DialogFragment) manage.getSupportFragmentManager().findFragmentByTag(BeaconElementDialogFragment.TAG);
        beacon.getDialog().findViewById(R.id.beacon_dialog_yes_btn).performClick();

        // name it and put it in the kitchen
        Home.waitFor("the name dialog", 5000, () -> manage.getSupportFragmentManager().findFragmentByTag("Name Dialog") != null);
        Dialog name = ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Name Dialog")).getDialog();
        ((EditText) name.findViewById(R.id.setup_dialog_edit_name)).setText("Pantry Light");
        ((AutoCompleteTextView) name.findViewById(R.id.setup_dialog_edit_room)).setText("Kitchen");
        name.findViewById(R.id.name_element_dialog_save_btn).performClick();
        Home.waitFor("the named element at the controller", 5000, () -> "3|108|4|Pantry Light".equals(home.controller.record(3, 108)));
        Home.waitFor("the kitchen to hold it", 5000, () -> home.controller.record(2, 2).matches("2\\|2\\|Kitchen\\|4(\\|\\d+)*")
                && home.controller.record(2, 2).contains("|108"));
        assertEquals(0, home.controller.beacon(108));
        assertTrue(Home.textOf(row(manage, 108)), Home.textOf(row(manage, 108)).contains("Kitchen"));

        // delete it again
        row(manage, 108).findViewById(R.id.btn_delete_element_item).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Home.waitFor("the element gone at the controller", 5000, () -> home.controller.record(3, 108) == null);
        assertEquals(-1, position(manage, 108));
    }
}
