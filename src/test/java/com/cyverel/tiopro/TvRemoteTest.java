package com.cyverel.tiopro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverel.jbas.connect.connectElement.commands.Command;
import com.cyverel.tiopro.carousel.CarouselAdapter;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;
import com.cyverel.tiopro.navigation.subsystems.IrSubsystem;
import com.cyverel.tiopro.tv.TvFragment;
import com.cyverel.tiopro.tv.actions.CreateActionSequenceDialogFragment;
import com.cyverel.tiopro.tv.sources.ManageIRSourcesDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 25: the TV remote of a room with an IR controller, its sources and start sequences (the TV settings are
 * offered on tablets), against the controller stand-in.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "sw600dp")
public class TvRemoteTest {
    private Home home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
        main = Home.startFromSplash(MainActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    /**
     * In the Living Room (IR controller 1005: a TV, appliance 0, and a set-top box, appliance 1): a new source
     * "Game" with its start sequence (the TV switched on) is added from the TV settings, picked on the
     * remote, and channel, volume and navigation buttons reach the controller as the Connect actions built
     * for the appliances the source names.
     */
    @Test
    public void addSourcePickItAndSendChannelVolumeAndNavigation() throws Exception {
        View window = main.getWindow().getDecorView();
        Dialog name = newSourceNameDialog();
        ((EditText) name.findViewById(R.id.editText)).setText("Game");
        name.findViewById(R.id.positive_button).performClick();

        // the start sequence: the TV's power on dragged onto the canvas, saved to the controller
        CreateActionSequenceDialogFragment sequence = fragment(CreateActionSequenceDialogFragment.class, "CreateActionSequence");
        Home.waitUntil("the explanation", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ExpandableListView actions = sequence.getView().findViewById(R.id.create_experience_moods_listview);
        actions.performItemClick(actions.getChildAt(0), 0, actions.getItemIdAtPosition(0));
        Home.waitUntil("the TV's actions", () -> withText(actions, "POWER-ON") != null);
        dragAndDrop(rowOf(actions, "POWER-ON"), sequence.getView().findViewById(R.id.create_experience_canvas_listview));
        sequence.getView().findViewById(R.id.btn_create_startup_sequence_save).performClick();

        assertTrue(pickAppliancesAndSave().contains("Game+Startup"));

        // the controller holds the source and its start sequence
        String xml = uploadedDefinition();
        assertTrue(xml, xml.replaceAll("\\s+", "").contains("<name>Game+Startup</name><sequencenum=\"0\"><action>POWER-ON:0</action>"));
        assertTrue(xml, xml.replaceAll("\\s+", "").contains("<name>Game</name><initial_sequence>Game+Startup</initial_sequence>"));

        // back on the remote: pick the new source, then channel, volume and navigation
        main.findViewById(R.id.ir_settings_save).performClick();
        Home.waitUntil("the new source on the remote", () -> withText(window, "Game") instanceof Button);
        withText(window, "Game").performClick();
        Home.waitUntil("the start sequence at the controller", () -> home.controller.connectActions(1005).size() == 1);
        for (int id : new int[]{R.id.tv_button_channel_up, R.id.tv_button_volume_up, R.id.tv_button_nav_up}) {
            int sent = home.controller.connectActions(1005).size();
            main.findViewById(id).performClick();
            Home.waitUntil("the button's action at the controller", () -> home.controller.connectActions(1005).size() == sent + 1);
        }
        assertEquals(Arrays.asList("Game+Startup", "CHANNEL-UP:1", "VOLUME-UP:0", "CURSOR-UP:1"), home.controller.connectActions(1005));
    }

    /** Editing the buttons of the controller's source Cable uploads the source once, not beside a copy of itself. */
    @Test
    public void editingASourceKeepsItOnce() throws Exception {
        ListView sources = sourceList();
        View cable = rowOf(sources, "Cable");
        sources.performItemClick(cable, sources.getPositionForView(cable), 0);
        shownAlert("Edit Cable").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        pickAppliancesAndSave();
        assertEquals(1, uploadedDefinition().split("<name>Cable</name>", -1).length - 1);
    }

    /**
     * In the wizard's button steps, picks the navigation, transport, audio and channel appliances (the box, the
     * box, the TV, the box) and confirms the summary: returns the summary's message once the wizard is done.
     */
    private String pickAppliancesAndSave() throws InterruptedException {
        for (int appliance : new int[]{1, 1, 0, 1}) {
            Home.waitUntil("the wizard's device list", () -> main.findViewById(R.id.create_source_listview) != null
                    && main.findViewById(R.id.create_source_listview).isShown() && ((ListView) main.findViewById(R.id.create_source_listview)).getChildCount() == 2);
            ListView devices = main.findViewById(R.id.create_source_listview);
            devices.performItemClick(devices.getChildAt(appliance), appliance, appliance);
            main.findViewById(R.id.btn_step_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog summary = shownAlert(main.getString(R.string.ir_source_create_source_done_header));
        String message = shadowOf(summary).getMessage().toString();
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.waitUntil("the wizard to finish", () -> main.getSupportFragmentManager().findFragmentByTag("CreateIRSourceWizard") == null);
        return message;
    }

    /** The shown alert with the title (the app's update notice may show over it at any time). */
    private static AlertDialog shownAlert(String title) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        Home.waitUntil("the dialog " + title, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing() && title.contentEquals(shadowOf((AlertDialog) d).getTitle())) found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The IR controller's definition as uploaded to the controller. */
    private String uploadedDefinition() throws Exception {
        return new String(Files.readAllBytes(new File(home.controller.getConnectDir(), "1005.xml").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Opens the remote of the Living Room from the carousel, then the TV settings from the systems panel, the
     * sources dialog and its footer's new source: returns the dialog that asks the new source's name.
     */
    private Dialog newSourceNameDialog() throws InterruptedException {
        ListView sources = sourceList();
        // the list's footer adds a source: its name first
        sources.getChildAt(sources.getChildCount() - 1).performClick();
        Home.waitUntil("the name dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.editText) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the remote, then the TV settings from the systems panel: returns the list of the sources dialog. */
    private ListView sourceList() throws InterruptedException {
        Home.openFromCarousel(main, IrSubsystem.class, TvFragment.class);
        View window = main.getWindow().getDecorView();
        Home.waitUntil("the remote with the controller's source", () -> withText(window, "Cable") != null);
        main.findViewById(R.id.system_nav_header).performClick();
        Home.waitUntil("the systems panel", () -> main.findViewById(R.id.system_nav_settings_button).isShown());
        main.findViewById(R.id.system_nav_settings_button).performClick();
        Home.waitUntil("the TV settings", () -> main.findViewById(R.id.ir_manage_sources_button) != null);
        main.findViewById(R.id.ir_manage_sources_button).performClick();
        ManageIRSourcesDialogFragment manage = fragment(ManageIRSourcesDialogFragment.class, "ManageSources");
        ListView sources = manage.getDialog().findViewById(R.id.sources_listview);
        Home.waitUntil("the source list", () -> withText(sources, "Cable") != null);
        return sources;
    }

    /** The dialog asking a new source's name takes no empty name and no name of a source the room has (in any case). */
    @Test
    public void aNewSourceNeedsANameOfItsOwn() throws Exception {
        Dialog name = newSourceNameDialog();
        name.findViewById(R.id.positive_button).performClick();
        Home.waitUntil("the empty name refused", () -> main.getString(R.string.ir_create_source_no_name_warning).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) name.findViewById(R.id.editText)).setText("cable");
        name.findViewById(R.id.positive_button).performClick();
        Home.waitUntil("the taken name refused", () -> main.getString(R.string.ir_create_source_unique_name_warning).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(name.isShowing());
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("CreateActionSequence"));
    }

    // ---- helpers ----

    /**
     * Host: Robolectric has no drag and drop. The long press starts the app's drag (its listener builds the clip
     * from the row's command); the drag's events are then handed to the drop target as the system does.
     */
    private static void dragAndDrop(View row, View target) throws Exception {
        ExpandableListView list = (ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        ClipData clip = new ClipData("Action", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                new ClipData.Item(String.valueOf(((Command) row.getTag(R.id.command_field)).action)));
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            target.dispatchDragEvent(dragEvent(action, clip));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DragEvent dragEvent(int action, ClipData clip) throws Exception {
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && m.getParameterCount() == 12) obtain = m;
        }
        obtain.setAccessible(true);
        return (DragEvent) obtain.invoke(null, action, 1f, 1f, 0f, 0f, 0, null, clip.getDescription(),
                action == DragEvent.ACTION_DROP ? clip : null, null, null, action == DragEvent.ACTION_DROP);
    }

    /** The first view under root showing exactly the text (a TextView or Button), or null. */
    private static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list's row that holds the text. */
    private static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    private <T extends Fragment> T fragment(Class<T> type, String tag) throws InterruptedException {
        Home.waitUntil("the " + tag + " screen", () -> type.isInstance(main.getSupportFragmentManager().findFragmentByTag(tag))
                && main.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
