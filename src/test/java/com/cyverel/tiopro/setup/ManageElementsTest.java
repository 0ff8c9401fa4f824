/*
 * Drives the Manage elements screen against the controller that Home.start brings up and checks
 * each user step by polling the controller's records. The static helpers open the screen from
 * MainActivity's system settings button and find rows by element id; the Connect and IR setup
 * tests use them too. One test pairs, locates, names and deletes dimmer 108. The other checks the
 * name dialog's room rules with dimmer 108 and thermostat 302.
 */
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
import org.robolectric.android.controller.ActivityController;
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
    public void tearDown() throws Exception {
        home.stop();
    }

    /** Opens Manage elements the way the system settings' button does; waits for the list to hold the element. */
    static ManageElementsActivity openManageElements(int waitForElementId) throws InterruptedException {
        // Returns the started activity; manageElements returns the ActivityController for callers
        // that drive the activity's lifecycle.
        return manageElements(waitForElementId).get();
    }

    static ActivityController<ManageElementsActivity> manageElements(int waitForElementId) throws InterruptedException {
        // Reaches MainActivity through the splash, then waits for the system settings button.
        MainActivity main = Home.startFromSplash(MainActivity.class);
        Home.waitFor("the system settings", 30000, () -> main.findViewById(R.id.system_settings_manage_elements) != null);
        main.findViewById(R.id.system_settings_manage_elements).performClick();
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent by hand after its target class is checked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ManageElementsActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ManageElementsActivity> manage = Robolectric.buildActivity(ManageElementsActivity.class, next).setup();
        // The list fills asynchronously; position gives -1 until the element is there.
        Home.waitFor("element " + waitForElementId + " in the list", 30000, () -> position(manage.get(), waitForElementId) >= 0);
        return manage;
    }

    /**
     * Linear scan over the adapter by element id, returning the first match's position or -1 when
     * the id is absent.
     */
    static int position(ManageElementsActivity manage, int elementId) {
        ManageElementsAdapter adapter = manage.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItem(i).getId() == elementId) return i;
        return -1;
    }

    static View row(ManageElementsActivity manage, int elementId) {
        ListView list = manage.findViewById(R.id.setup_element_lv);
        int p = position(manage, elementId);
        // Precondition: the element is listed, as openManageElements ensures for the id it waited
        // on. The row is a fresh view from the adapter, not the one on screen.
        return manage.getAdapter().getView(p, null, list);
    }

    static void clickRow(ManageElementsActivity manage, int elementId) {
        ListView list = manage.findViewById(R.id.setup_element_lv);
        int p = position(manage, elementId);
        // Fires the list's item-click listener for the element's row as a tap would.
        list.performItemClick(row(manage, elementId), p, manage.getAdapter().getItemId(p));
    }

    static void clickDialogButton(int which) {
        // Acts on the newest AlertDialog, so it must be called right after the wanted dialog
        // opens.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
    }

    @Test
    public void pairLocateNameMoveAndDelete() throws Exception {
        ManageElementsActivity manage = openManageElements(108);

        // pair: the pairing popup opens the controller's association window; the Wi-Fi drop moves it
        // to its second step, whose button closes the window again
        manage.findViewById(R.id.btn_start_pairing).performClick();
        // The controller's association() goes to 2 once the popup is confirmed and back to 0 after
        // the complete button.
        Home.waitFor("the pairing prompt", 30000, () -> ShadowAlertDialog.getLatestDialog() != null);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Home.waitFor("the association window", 30000, () -> home.controller.association() == 2);
        ConnectivityManager connectivity = (ConnectivityManager) manage.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and sending the Wi-Fi state broadcast makes the device look
        // disconnected to the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        manage.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // The pairing dialog is taken as the newest dialog after the broadcast.
        Dialog pairing = ShadowDialog.getLatestDialog();
        Home.waitFor("the pairing complete button", 30000,
                () -> pairing.findViewById(R.id.setup_pairing_complete_btn).getVisibility() == View.VISIBLE);
        pairing.findViewById(R.id.setup_pairing_complete_btn).performClick();
        Home.waitFor("the association window to close", 30000, () -> home.controller.association() == 0);

        // locate the new dimmer: its row opens the beacon dialog and the element blinks
        clickRow(manage, 108);
        // Clicking the element's row starts its beacon, read as 1 at the controller, and opens the
        // beacon dialog; after naming, beacon(108) is checked to be 0 again.
        Home.waitFor("the beacon", 30000, () -> home.controller.beacon(108) == 1);
        DialogFragment beacon = (DialogFragment) manage.getSupportFragmentManager().findFragmentByTag(BeaconElementDialogFragment.TAG);
        beacon.getDialog().findViewById(R.id.beacon_dialog_yes_btn).performClick();

        // name it and put it in the kitchen
        Home.waitFor("the name dialog", 30000, () -> manage.getSupportFragmentManager().findFragmentByTag("Name Dialog") != null);
        Dialog name = ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Name Dialog")).getDialog();
        ((EditText) name.findViewById(R.id.setup_dialog_edit_name)).setText("Pantry Light");
        ((AutoCompleteTextView) name.findViewById(R.id.setup_dialog_edit_room)).setText("Kitchen");
        name.findViewById(R.id.name_element_dialog_save_btn).performClick();
        // The element's record must read exactly "3|108|4|Pantry Light", and the Kitchen room
        // record (id 2) must list 108 among its trailing ids.
        Home.waitFor("the named element at the controller", 30000, () -> "3|108|4|Pantry Light".equals(home.controller.record(3, 108)));
        Home.waitFor("the kitchen to hold it", 30000, () -> home.controller.record(2, 2).matches("2\\|2\\|Kitchen\\|4(\\|\\d+)*")
                && home.controller.record(2, 2).contains("|108"));
        assertEquals(0, home.controller.beacon(108));
        // The row is built anew, so its text shows the element's current room.
        assertTrue(Home.textOf(row(manage, 108)), Home.textOf(row(manage, 108)).contains("Kitchen"));

        // delete it again
        row(manage, 108).findViewById(R.id.btn_delete_element_item).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The record for 108 turning null shows the delete reached the controller.
        Home.waitFor("the element gone at the controller", 30000, () -> home.controller.record(3, 108) == null);
        // gone from the list, or back only as a device waiting to be set up (it is still powered)
        int p = position(manage, 108);
        // p < 0 is tested first, so getItem is only called with a valid position.
        assertTrue(p < 0 || !manage.getAdapter().getItem(p).isConfigured());
    }

    /** The name dialog's room rules: a room name not yet known makes a new room; a room keeps one thermostat. */
    @Test
    public void namingMakesNewRoomsAndKeepsOneThermostatARoom() throws Exception {
        ManageElementsActivity manage = openManageElements(108);

        // the new dimmer, named into a room that doesn't exist yet
        clickRow(manage, 108);
        // Element 108 goes through the beacon dialog before naming, whereas for 302 below the test
        // waits on the name dialog right after the click.
        Home.waitFor("the beacon dialog", 30000, () -> manage.getSupportFragmentManager().findFragmentByTag(BeaconElementDialogFragment.TAG) != null);
        ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag(BeaconElementDialogFragment.TAG)).getDialog()
                .findViewById(R.id.beacon_dialog_yes_btn).performClick();
        Dialog name = nameDialog(manage);
        ((EditText) name.findViewById(R.id.setup_dialog_edit_name)).setText("Pantry Light");
        ((AutoCompleteTextView) name.findViewById(R.id.setup_dialog_edit_room)).setText("Pantry");
        name.findViewById(R.id.name_element_dialog_save_btn).performClick();
        // Typing an unknown room name is enough to create the room; roomHolding finds it once a
        // room record with that name lists 108.
        Home.waitFor("the pantry at the controller", 30000, () -> roomHolding("Pantry", 108) != null);

        // the bedroom thermostat can't join the living room's, but can go to the kitchen
        clickRow(manage, 302);
        name = nameDialog(manage);
        AutoCompleteTextView room = name.findViewById(R.id.setup_dialog_edit_room);
        View save = name.findViewById(R.id.name_element_dialog_save_btn);
        room.setText("Living Room");
        // The save button's visibility follows the room text with no wait: it is gone for the room
        // that already has a thermostat and visible for the kitchen.
        assertEquals(View.GONE, save.getVisibility());
        room.setText("Kitchen");
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        Home.waitFor("the thermostat in the kitchen", 30000, () -> roomHolding("Kitchen", 302) != null);
    }

    private Dialog nameDialog(ManageElementsActivity manage) throws InterruptedException {
        // The dialog must exist and be showing; a fragment whose dialog is not yet created or not
        // shown does not end the wait.
        Home.waitFor("the name dialog", 30000, () -> manage.getSupportFragmentManager().findFragmentByTag("Name Dialog") != null
                && ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Name Dialog")).getDialog() != null
                && ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Name Dialog")).getDialog().isShowing());
        return ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Name Dialog")).getDialog();
    }

    /** The controller's room record with that name holding the element, or null. */
    private String roomHolding(String roomName, int elementId) {
        // Scans room ids 1 to 99 and skips missing records. Field 2 of the '|'-split record is the
        // name, and the element id must be followed by '|' or the end. For example,
        // "2|2|Kitchen|4|108" matches Kitchen and 108, while an id of 1080 would not match 108.
        for (int id = 1; id < 100; id++) {
            String r = home.controller.record(2, id);
            if (r != null && r.split("\\|")[2].equals(roomName) && r.matches(".*\\|" + elementId + "(\\|.*|$)")) return r;
        }
        return null;
    }
}
