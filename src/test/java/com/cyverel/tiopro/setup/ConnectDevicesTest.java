/*
 * Drives the Manage elements screen through Robolectric to set up Connect modules, then checks
 * what reaches the controller. Each test opens the list waiting on one element id and presses that
 * element's edit button. It then walks the Connect setup dialog and its follow-up dialogs, and
 * waits for the sending dialog's status to equal the file-sent string before reading <id>.xml from
 * the controller's Connect directory. setUp calls Home.start and tearDown calls home.stop around
 * every test, and connectDialog and read are static so the sibling setup tests reuse them.
 */
package com.cyverel.tiopro.setup;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: a new Connect module set up from Manage elements, written as Connect XML, uploaded and served. */
@RunWith(AppTestRunner.class)
public class ConnectDevicesTest {
    /**
     * The home started in setUp; its controller field gives the Connect directory and the module
     * and element lists the assertions read.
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

    /**
     * Polls for up to 30 s until the fragment tagged "Connect Dialog" exists and has created its
     * dialog. The lambda only yields a boolean, so the dialog is looked up once more afterwards;
     * stopping at the fragment alone could return a null dialog.
     */
    static Dialog connectDialog(ManageElementsActivity manage) throws InterruptedException {
        Home.waitFor("the Connect setup dialog", 30000, () -> manage.getSupportFragmentManager().findFragmentByTag("Connect Dialog") != null
                && ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Connect Dialog")).getDialog() != null);
        return ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Connect Dialog")).getDialog();
    }

    /** Clicks the row of a list in the dialog whose text contains the label. */
    static void clickItem(Dialog dialog, int listId, String label) {
        ListView list = dialog.findViewById(listId);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is inflated fresh with no recycled view, so its text comes from the adapter
            // item. The first row whose text contains the label wins, which is why "Garage" works
            // in both the type list and the model list.
            android.view.View row = adapter.getView(i, null, list);
            if (Home.textOf(row).contains(label)) {
                // The built row, its position and the adapter's id go to performItemClick, which
                // fires the list's item-click listener as a tap would.
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        // Reached only when no row matched; the message carries the whole list's text so a failed
        // run shows the choices that were offered.
        throw new AssertionError("no " + label + " in the list: " + Home.textOf(list));
    }

    static String read(File f) throws Exception {
        // Reads the whole file as UTF-8; DebugMenuTest and IrControllerTest read the controller's
        // files through it too.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void garageDoorOverRelayIsUploadedAndServed() throws Exception {
        // The list must hold element 1006 before its row is touched, because row() looks the
        // element up by id, not by position.
        ManageElementsActivity manage = ManageElementsTest.openManageElements(1006);
        ManageElementsTest.row(manage, 1006).findViewById(R.id.btn_edit_element_item).performClick();
        Dialog setup = connectDialog(manage);

        ((RadioButton) setup.findViewById(R.id.connect_relay)).setChecked(true);
        // The relay radio is checked before the first Next, so the type, brand and model lists
        // that follow are reached on the relay path; the second Next leaves the lists.
        setup.findViewById(R.id.tio_connect_next_button).performClick();
        clickItem(setup, R.id.tio_connect_type_lv, "Garage");
        clickItem(setup, R.id.tio_connect_brand_lv, "Generic");
        clickItem(setup, R.id.tio_connect_model_lv, "Garage");
        setup.findViewById(R.id.tio_connect_next_button).performClick();

        // the garage's name, then the upload
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editText)).setText("Two Car Door");
        name.findViewById(R.id.positive_button).performClick();
        // Once the name is confirmed, the newest dialog is the sending dialog, whose status
        // TextView changes to the file-sent string resource when the upload ends.
        Dialog sending = ShadowDialog.getLatestDialog();
        TextView status = sending.findViewById(R.id.send_file_dialog);
        String sent = manage.getString(R.string.add_connect_element_file_sent);
        Home.waitFor("the upload", 20000, () -> status.getText().toString().equals(sent));

        // The XML and its .md5 companion must both land in the controller's Connect directory,
        // named after element id 1006.
        File xml = new File(home.controller.getConnectDir(), "1006.xml");
        assertTrue(xml.exists());
        // The XML itself is the failure message, so a mismatch prints what was written.
        assertTrue(read(xml), read(xml).contains("Two Car Door"));
        // (?s) lets . cross line breaks and \s* allows whitespace around the value, so a type
        // element spread over several lines also passes.
        assertTrue(read(xml).matches("(?s).*<type>\\s*garage\\s*</type>.*"));
        assertTrue(new File(home.controller.getConnectDir(), "1006.md5").exists());

        // the module is set up at the controller, which serves the garage door to the app
        Home.waitFor("the module to leave the new ones", 30000, () -> home.controller.newConnectModules().isEmpty());
        BASClient cli = new BASClient();
        Home.waitFor("the garage element", 30000, () -> cli.getGarageElements().get(1006) != null);
        // The name typed in the dialog comes back from the client, which shows it travelled
        // through the uploaded XML.
        assertEquals("Two Car Door", cli.getGarageElements().get(1006).getName());
    }

    /** Uploads the configured security panel 1001 again as the given model; returns the XML the controller got. */
    private String setUpSecurityPanel(ManageElementsActivity manage, String brand, String model, String... functionNames) throws Exception {
        // Precondition: element 1001 is in the list, because the caller opened Manage elements
        // waiting on it.
        ManageElementsTest.row(manage, 1001).findViewById(R.id.btn_edit_element_item).performClick();
        Dialog setup = connectDialog(manage);
        // a configured module opens on the devices of its interface (serial)
        clickItem(setup, R.id.tio_connect_type_lv, "Security");
        clickItem(setup, R.id.tio_connect_brand_lv, brand);
        clickItem(setup, R.id.tio_connect_model_lv, model);
        setup.findViewById(R.id.tio_connect_next_button).performClick();
        // Without names the function-name dialog is not waited for. With names, exactly four are
        // read, one per field, so one to three names throw ArrayIndexOutOfBoundsException and any
        // beyond four are ignored.
        if (functionNames.length > 0) {
            Home.waitFor("the function names", 30000, () -> manage.getSupportFragmentManager().findFragmentByTag("Function Names") != null
                    && ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Function Names")).getDialog() != null);
            Dialog functions = ((DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Function Names")).getDialog();
            int[] fields = {R.id.security_function_one, R.id.security_function_two, R.id.security_function_three, R.id.security_function_four};
            for (int i = 0; i < fields.length; i++) ((EditText) functions.findViewById(fields[i])).setText(functionNames[i]);
            functions.findViewById(R.id.security_function_continue_button).performClick();
        }
        // The sending dialog is taken as the newest dialog after the last click.
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.send_file_dialog);
        String sent = manage.getString(R.string.add_connect_element_file_sent);
        Home.waitFor("the upload", 30000, () -> status.getText().toString().equals(sent));
        // Each call rewrites 1001.xml, so the returned text is that of the latest upload.
        return read(new File(home.controller.getConnectDir(), "1001.xml"));
    }

    /** The keypad's function buttons: named by the user for most panels, fixed (away, stay) for DSC ones. */
    @Test
    public void securityPanelFunctionNamesFollowTheBrand() throws Exception {
        ManageElementsActivity manage = ManageElementsTest.openManageElements(1001);

        // The first brand takes four user-given names; the loop checks three of them as button
        // labels.
        String xml = setUpSecurityPanel(manage, "Honeywell", "Vista-15P", "Away", "Night", "Chime", "Panic");
        assertTrue(xml, xml.matches("(?s).*<brand>\\s*Honeywell\\s*</brand>.*"));
        for (String name : new String[]{"Night", "Chime", "Panic"}) assertTrue(xml, xml.contains("<button_label>" + name + "</button_label>"));

        // No names are passed, so the helper skips the function-name dialog. This brand's labels
        // are fixed, and the first run's names being gone shows the file was replaced.
        xml = setUpSecurityPanel(manage, "DSC", "DSC 1616");
        assertTrue(xml, xml.matches("(?s).*<brand>\\s*DSC\\s*</brand>.*"));
        assertTrue(xml, xml.contains("<button_label>Away</button_label>") && xml.contains("<button_label>Stay</button_label>"));
        assertTrue(xml, !xml.contains("Chime") && !xml.contains("Night"));
    }

    /** Shades on the serial module: a new channel named and put in a room, then the module uploaded. */
    @Test
    public void shadeChannelAddedInARoomIsUploaded() throws Exception {
        ManageElementsActivity manage = ManageElementsTest.openManageElements(1004);
        ManageElementsTest.row(manage, 1004).findViewById(R.id.btn_edit_element_item).performClick();
        // The shade module's edit button opens its channel dialog directly; dialogOf re-queries
        // the tag until that dialog shows.
        Dialog shades = IrControllerTest.dialogOf(() -> manage.getSupportFragmentManager().findFragmentByTag("ShadeDialog"), "the shade channels");
        ListView channels = shades.findViewById(R.id.shade_channel_list);
        // The adapter's last row is clicked as a plain view rather than as a list item, and the
        // channel editor is awaited next.
        channels.getAdapter().getView(channels.getAdapter().getCount() - 1, null, channels).performClick();

        Dialog edit = IrControllerTest.dialogOf(() -> manage.getSupportFragmentManager().findFragmentByTag("Edit Shade Channel"), "the channel dialog");
        ((EditText) edit.findViewById(R.id.shade_channel_name)).setText("Kitchen Blind");
        edit.findViewById(R.id.shade_edit_next_button).performClick();
        Dialog rooms = IrControllerTest.dialogOf(() -> manage.getSupportFragmentManager().findFragmentByTag("Room Selection Dialog"), "the room selection");
        Spinner spinner = rooms.findViewById(R.id.room_selection_spinner);
        // Selects each row whose Room is named Kitchen, so the last match wins; with no match the
        // spinner keeps its current room.
        for (int i = 0; i < spinner.getCount(); i++) if (((Room) spinner.getItemAtPosition(i)).getName().equals("Kitchen")) spinner.setSelection(i);
        rooms.findViewById(R.id.room_selection_save).performClick();
        // The scan stops before the last row, the one clicked to add a channel, so only the
        // channel rows above it can end the wait.
        Home.waitFor("the channel in the list", 30000, () -> {
            for (int i = 0; i < channels.getAdapter().getCount() - 1; i++) {
                if (Home.textOf(channels.getAdapter().getView(i, null, channels)).contains("Kitchen Blind")) return true;
            }
            return false;
        });
        shades.findViewById(R.id.add_shades_finished_button).performClick();

        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.send_file_dialog);
        String sent = manage.getString(R.string.add_connect_element_file_sent);
        Home.waitFor("the upload", 30000, () -> status.getText().toString().equals(sent));
        String xml = read(new File(home.controller.getConnectDir(), "1004.xml"));
        // The new channel must appear as channel 4, followed by its name, room id 2 and room name
        // in that order, with only whitespace between them.
        assertTrue(xml, xml.matches("(?s).*<channel>4</channel>\\s*<name>Kitchen Blind</name>\\s*<room>2</room>\\s*<room_name>Kitchen</room_name>.*"));
        // A channel that already existed is still in the file, so adding one keeps the others.
        assertTrue(xml, xml.contains("<name>Bedroom Blackout</name>"));
    }
}
