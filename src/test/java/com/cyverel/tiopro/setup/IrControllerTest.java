/*
 * Runs the IR controller's Connect setup for element 1005 against an HTTPS IR database server
 * started in setUp from stubs/irdb.txt. setUp points the JVM's trust-store properties at a
 * temporary PKCS12 store that the server writes, and the irdb.url property at the server's
 * address. tearDown restores the earlier property values, stops the server and the home, and
 * deletes the store. One test downloads a driver from the database and puts it on port 2; the
 * other learns codes through the controller and saves them as a driver file. dialogOf and clickRow
 * wait for dialogs and list rows that appear asynchronously.
 */
package com.cyverel.tiopro.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyverel.jbas.connect.IR.IRDBHelper;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import standin.IrDatabaseStandIn;

import static org.junit.Assert.assertTrue;

/** Job 23: the IR controller's setup: IR mode and ports, a driver from the IR database, codes learned from a remote. */
@RunWith(AppTestRunner.class)
// the JDK's TLS, which takes the trust store below; Robolectric's Conscrypt trusts no store of this JVM
@ConscryptMode(ConscryptMode.Mode.OFF)
public class IrControllerTest {
    /**
     * The three trust-store system properties, index-aligned with saved and with the values array
     * in setUp.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};
    /**
     * Each property's value before the test, or null when it was unset, so tearDown can restore it
     * or clear it.
     */
    private final String[] saved = new String[TRUST.length];
    private Home home;
    private IrDatabaseStandIn irdb;
    private File trustStore;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
        // The server is given the same login and password constants that IRDBHelper holds.
        irdb = new IrDatabaseStandIn(new File("stubs/irdb.txt"), IRDBHelper.LOGIN, IRDBHelper.PASSWORD);
        irdb.start(0);
        // the database is reached over HTTPS: this JVM trusts the stand-in's CA, and the app's setting names it
        trustStore = Files.createTempFile("irdb-trust", ".p12").toFile();
        irdb.writeTrustStore(trustStore, "standin");
        String[] values = {trustStore.getPath(), "standin", "PKCS12"};
        // Saves each old value before overwriting it; values[i] pairs with TRUST[i] as path,
        // password and PKCS12 type.
        for (int i = 0; i < TRUST.length; i++) {
            saved[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], values[i]);
        }
        // The app takes the database address from this property, so it must be set before any
        // setup dialog opens.
        System.setProperty("irdb.url", irdb.url());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("irdb.url");
        for (int i = 0; i < TRUST.length; i++) {
            // A property that was unset before the test is cleared rather than set, because
            // System.setProperty throws on a null value.
            if (saved[i] == null) System.clearProperty(TRUST[i]);
            else System.setProperty(TRUST[i], saved[i]);
        }
        irdb.stop();
        home.stop();
        trustStore.delete();
    }

    /**
     * The supplier is evaluated on each poll, so a fragment added later is still found, and
     * instanceof also rejects a missing one. The dialog is returned once it is showing, looked up
     * again after the wait.
     */
    static Dialog dialogOf(Supplier<Fragment> fragment, String what) throws InterruptedException {
        Home.waitFor(what, 30000, () -> fragment.get() instanceof DialogFragment && ((DialogFragment) fragment.get()).getDialog() != null
                && ((DialogFragment) fragment.get()).getDialog().isShowing());
        return ((DialogFragment) fragment.get()).getDialog();
    }

    /** Waits for a list row showing the label and clicks it. */
    static void clickRow(ListView list, String label) throws InterruptedException {
        // One-element arrays carry the matched position and row out of the polling lambda.
        int[] at = {-1};
        View[] row = {null};
        Home.waitFor(label + " in the list", 30000, () -> {
            ListAdapter adapter = list.getAdapter();
            // The adapter may still be null while the list loads; that poll then reports no match
            // and the wait goes on.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View v = adapter.getView(i, null, list);
                if (Home.textOf(v).contains(label)) {
                    at[0] = i;
                    row[0] = v;
                    return true;
                }
            }
            return false;
        });
        // Clicks the row built in the last poll at its position, with the adapter's current id for
        // that position.
        list.performItemClick(row[0], at[0], list.getAdapter().getItemId(at[0]));
    }

    @Test
    public void triportControllerGetsADriverFromTheDatabaseOnItsPort() throws Exception {
        ManageElementsActivity manage = ManageElementsTest.openManageElements(1005);
        ManageElementsTest.row(manage, 1005).findViewById(R.id.btn_edit_element_item).performClick();
        Dialog setup = ConnectDevicesTest.connectDialog(manage);
        // The fragment is kept because the driver and port dialogs are its children, found through
        // its child fragment manager.
        Fragment setupFragment = manage.getSupportFragmentManager().findFragmentByTag("Connect Dialog");

        // three emitters, each appliance on its own port
        ((RadioGroup) setup.findViewById(R.id.ir_mode_holder)).check(R.id.ir_mode_triport);
        // The appliance list's last row is clicked as a plain view, after which the driver
        // selection is awaited.
        ListView appliances = setup.findViewById(R.id.controlled_appliances_list);
        appliances.getAdapter().getView(appliances.getAdapter().getCount() - 1, null, appliances).performClick();

        // the driver list: download one from the IR database
        Dialog selection = dialogOf(() -> setupFragment.getChildFragmentManager().findFragmentByTag("Driver Selection"), "the driver list");
        // The IR database dialog is nested one level deeper, under the driver selection fragment.
        Fragment selectionFragment = setupFragment.getChildFragmentManager().findFragmentByTag("Driver Selection");
        selection.findViewById(R.id.download_button).performClick();
        Dialog download = dialogOf(() -> selectionFragment.getChildFragmentManager().findFragmentByTag("IR Setup"), "the IR database dialog");
        ListView database = download.findViewById(R.id.ir_setup_listview);
        // Each click waits for its row, because each level of the database list loads after the
        // choice above it: brand, category, model, then one function.
        clickRow(database, "Sony");
        clickRow(database, "TV");
        clickRow(database, "KDL-40EX500");
        clickRow(database, "Power On");
        Button save = download.findViewById(R.id.ir_save_driver_button);
        // The save button is clicked only once its text equals the save string.
        Home.waitFor("the save button", 30000, () -> save.getText().toString().equals(manage.getString(R.string.as_save)));
        save.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // pick the downloaded driver; it goes on port 2
        clickRow(selection.findViewById(R.id.driver_list), "KDL-40EX500");
        // The saved driver now appears in the selection list. After it is picked, Next opens the
        // port dialog under the same parent fragment.
        selection.findViewById(R.id.next_button).performClick();
        Dialog port = dialogOf(() -> setupFragment.getChildFragmentManager().findFragmentByTag("Port Selection"), "the port dialog");
        ((RadioGroup) port.findViewById(R.id.ir_port_group)).check(R.id.port_two_radio);
        port.findViewById(R.id.ir_port_done_button).performClick();
        // Row 0 of the appliance list showing the model means the port choice was applied.
        Home.waitFor("the appliance", 30000, () -> Home.textOf(appliances.getAdapter().getView(0, null, appliances)).contains("KDL-40EX500"));

        // written and uploaded to the controller, which serves it
        setup.findViewById(R.id.tio_connect_next_button).performClick();
        TextView status = ShadowDialog.getLatestDialog().findViewById(R.id.send_file_dialog);
        String sent = manage.getString(R.string.add_connect_element_file_sent);
        Home.waitFor("the upload", 20000, () -> status.getText().toString().equals(sent));
        String xml = ConnectDevicesTest.read(new File(home.controller.getConnectDir(), "1005.xml"));
        // Each pattern uses (?s) so elements may span lines; the appliance element must carry
        // port="2" and be followed by its brand.
        assertTrue(xml, xml.matches("(?s).*<ir_mode>\\s*triport\\s*</ir_mode>.*"));
        assertTrue(xml, xml.matches("(?s).*<appliance port=\"2\"[^>]*>.*<brand>Sony</brand>.*"));
        // the database's power-on code is the appliance's command, sent from emitter 2
        assertTrue(xml, xml.matches("(?s).*<action>POWER-ON:0</action>\\s*<cmd>sendir,1:2,1,40000,1,1,96,24,48,24,24,24,48,24,24,24,48,.*"));
        // The test ends only once the database server reports no active keys, so the app's session
        // has closed before tearDown stops the server.
        Home.waitFor("the database session to end", 30000, () -> irdb.activeKeys().isEmpty());
    }

    @Test
    public void codesLearnedThroughTheControllerBecomeADriver() throws Exception {
        ManageElementsActivity manage = ManageElementsTest.openManageElements(1005);
        ManageElementsTest.row(manage, 1005).findViewById(R.id.btn_edit_element_item).performClick();
        Dialog setup = ConnectDevicesTest.connectDialog(manage);
        Fragment setupFragment = manage.getSupportFragmentManager().findFragmentByTag("Connect Dialog");
        ListView appliances = setup.findViewById(R.id.controlled_appliances_list);
        // As in the first test, the appliance list's last row opens the driver selection, this
        // time with no IR mode chosen.
        appliances.getAdapter().getView(appliances.getAdapter().getCount() - 1, null, appliances).performClick();
        Dialog selection = dialogOf(() -> setupFragment.getChildFragmentManager().findFragmentByTag("Driver Selection"), "the driver list");

        // learn power on and power off from the remote: the controller's learning mode reports each code
        selection.findViewById(R.id.driver_select_learn_button).performClick();
        // The learning dialog is a child of the Connect dialog's fragment, as the driver selection
        // is.
        Dialog learn = dialogOf(() -> setupFragment.getChildFragmentManager().findFragmentByTag("Learn IR"), "the learning dialog");
        ListView codes = learn.findViewById(R.id.choose_code_listview);
        TextView ready = learn.findViewById(R.id.ready_to_learn_text);
        for (String action : new String[]{"Power On", "Power Off"}) {
            // The ready text names the action being learned, so the wait checks that the action's
            // name has left it.
            clickRow(codes, action);
            // once learned, the dialog asks for the next action's code; back leaves learning mode
            Home.waitFor(action + " to be learned", 30000, () -> !ready.getText().toString().contains(action));
            learn.findViewById(R.id.ir_learning_back_button).performClick();
        }

        // saved as a driver under a brand and model
        learn.findViewById(R.id.ir_learning_save_button).performClick();
        // The brand and model form is the newest dialog after Save.
        Dialog name = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) name.findViewById(R.id.ir_learning_brand_field)).setText("Acme");
        ((android.widget.EditText) name.findViewById(R.id.ir_learning_model_field)).setText("Remote 7");
        name.findViewById(R.id.ir_learning_name_save_button).performClick();
        // The driver list must show the new model before the file check.
        clickRow(selection.findViewById(R.id.driver_list), "Remote 7");

        // Driver files sit in the app's files directory with a .tcd suffix; exactly one whose name
        // contains the model must exist.
        File[] drivers = manage.getFilesDir().listFiles((dir, n) -> n.endsWith(".tcd") && n.contains("Remote 7"));
        assertTrue(drivers != null && drivers.length == 1);
        // Read as UTF-8 and matched with (?s): one action and cmd pair for each learned action.
        String driver = new String(Files.readAllBytes(drivers[0].toPath()), "UTF-8");
        // the codes the controller learned (its stand-in reports the element's number in each)
        assertTrue(driver, driver.matches("(?s).*<action>POWER-ON</action>\\s*<cmd>sendir,1:1,5,38000,[^<]+</cmd>.*"));
        assertTrue(driver, driver.matches("(?s).*<action>POWER-OFF</action>\\s*<cmd>sendir,1:1,5,38000,[^<]+</cmd>.*"));
    }
}
