/*
 * Drives the app end to end under Robolectric against the house that Home.start brings up, by
 * clicking views and polling with Home.waitFor until the screen or the controller's uploaded files
 * show the expected result. setUp starts a fresh house before every test. tearDown clears the
 * discovery port property that startExtraCamera sets, then stops the house, so each test begins
 * with the same cameras and the default discovery port. The helpers find carousel items and list
 * rows by scrolling and idling the main looper. playing() judges a stream live from the feed
 * fragment's player state, the port in its URL and the buffering notice.
 */
package com.cyverel.tiopro;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.onvif.DeviceDiscovery;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.navigation.subsystems.CameraSubsystem;
import com.cyverel.tiopro.setup.ManageElementsActivity;
import com.cyverel.tiopro.setup.ip.IPSetupDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import standin.CameraStandIn;
import veg.mediaplayer.sdk.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (cameras), 24 (IP camera setup) and 27 (the debug menu's camera discovery) against the camera stand-ins. */
@RunWith(AppTestRunner.class)
public class CameraTest {
    /**
     * Recreated in setUp; the tests read and extend its cameras list and read its controller.
     */
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared before home.stop runs, so a port set by startExtraCamera is gone even if
        // stopping throws.
        System.clearProperty(DeviceDiscovery.PORT_PROPERTY);
        home.stop();
    }

    /** Job 12: the carousel's camera button lists the house's cameras and plays the first; a tap on the second plays it. */
    @Test
    public void camerasListAndWatchAStream() throws Exception {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        // clickCarousel scrolls to the camera entry first, because only laid-out children can be
        // clicked.
        clickCarousel(main, CameraSubsystem.class);

        // playing() matches 18554 against the feed's connection URL and also requires the player
        // to be Started and the buffering text hidden; the wait allows up to 20 s.
        Home.waitFor("the first camera's stream", 20000, () -> playing(main.getSupportFragmentManager(), 18554));
        View screen = main.getWindow().getDecorView();
        TextView title = screen.findViewById(R.id.txt_camera_display_name);
        // The header names the playing camera, so this shows that the first entry started on its
        // own.
        assertEquals("Front Door", title.getText().toString());
        String text = Home.textOf(screen);
        // The whole screen text is the failure message, so a missing entry shows what was listed
        // instead.
        assertTrue(text, text.contains("Driveway"));

        AdapterView<?> list = screen.findViewById(R.id.list_cameras);
        // Passes a null view with position 1 to pick the second entry through the list's item
        // listener; the id repeats the position.
        list.performItemClick(null, 1, 1);
        Home.waitFor("the second camera's stream", 20000, () -> playing(main.getSupportFragmentManager(), 18555));
        assertEquals("Driveway", title.getText().toString());
        // After the switch the no-feed notice must be hidden as well as the new stream playing.
        assertEquals(View.GONE, screen.findViewById(R.id.nofeed_text).getVisibility());
    }

    /** A camera whose stream doesn't answer: the feed says so instead of buffering on. */
    @Test
    public void cameraWithoutStreamShowsNoFeed() throws Exception {
        // The house's second camera is stopped before the app starts, so its entry is listed but
        // its stream never answers.
        home.cameras.get(1).stop();
        MainActivity main = Home.startFromSplash(MainActivity.class);
        clickCarousel(main, CameraSubsystem.class);
        Home.waitFor("the first camera's stream", 20000, () -> playing(main.getSupportFragmentManager(), 18554));

        AdapterView<?> list = main.findViewById(R.id.list_cameras);
        list.performItemClick(null, 1, 1);
        View feed = main.getWindow().getDecorView();
        // visible() requires the notice to be actually shown, not just flagged VISIBLE.
        Home.waitFor("the no feed notice", 20000, () -> visible(feed.findViewById(R.id.nofeed_text)));
        // Buffering must also have ended, so the feed never shows both notices at once.
        assertEquals(View.GONE, feed.findViewById(R.id.buffering_text).getVisibility());
    }

    /**
     * Job 24: system settings, manage elements, add IP device, camera: the discovered camera, its credentials (the
     * stream address over ONVIF, previewed), a name, saved to the controller; then the camera's edit button renames it.
     */
    @Test
    public void addAndRenameAnIpCamera() throws Exception {
        // The same username and password are typed into the dialog further down.
        CameraStandIn garden = startExtraCamera("admin", "4321");
        ManageElementsActivity manage = openManageElements(Home.startFromSplash(MainActivity.class));

        manage.findViewById(R.id.setup_element_add_ip_button).performClick();
        // Idling lets the click's fragment transaction commit, so findFragmentByTag can find the
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        IPSetupDialogFragment setup = (IPSetupDialogFragment) manage.getSupportFragmentManager().findFragmentByTag("IP Setup");
        View dialog = setup.getView();
        dialog.findViewById(R.id.ip_setup_add_camera).performClick();
        ListView discovered = dialog.findViewById(R.id.list_onvif);
        // startExtraCamera pointed discovery at this camera's port, so exactly one result is
        // expected.
        Home.waitFor("the camera's discovery", 10000, () -> discovered.getCount() == 1);
        // A real row view built by the adapter is passed as the clicked view, unlike the null view
        // used for the camera list.
        discovered.performItemClick(discovered.getAdapter().getView(0, null, discovered), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.txt_camera_username)).setText("admin");
        ((EditText) dialog.findViewById(R.id.txt_camera_password)).setText("4321");
        // The preview plays in the dialog's child fragment manager, so playing() is asked there,
        // with the new camera's RTSP port.
        dialog.findViewById(R.id.btn_camera_next).performClick();
        Home.waitFor("the preview of the camera's stream", 20000,
                () -> playing(setup.getChildFragmentManager(), garden.getRtspPort()));

        ((EditText) dialog.findViewById(R.id.txt_camera_display_name)).setText("Garden");
        dialog.findViewById(R.id.btn_camera_save).performClick();
        // read() returns an empty string while the file is missing, so the wait below simply keeps
        // polling until the upload lands.
        File uploaded = new File(home.controller.getConnectDir(), "ip_cameras.xml");
        Home.waitFor("ip_cameras.xml with the new camera at the controller", 20000,
                () -> read(uploaded).contains(garden.getUuid().toString()));
        String xml = read(uploaded);
        // Both the new name and the house's existing Front Door must appear, so the save added to
        // the list rather than replacing it.
        assertTrue(xml, xml.contains("<displayName>Garden</displayName>") && xml.contains("Front Door"));
        // The XML holds the stream URI URL-encoded, so the same encoding is applied before
        // searching for it.
        assertTrue(xml, xml.contains(URLEncoder.encode(garden.getStreamUri(), "UTF-8")));
        // A dialog that is null (dismissed) and one that is no longer showing both count as
        // closed.
        Home.waitFor("the dialog to close", 10000, () -> setup.getDialog() == null || !setup.getDialog().isShowing());

        // the camera's row in the element list: edit, rename
        manage.refreshElementsList();
        // The list is refreshed just above, so the rows reflect the saved cameras before
        // rowWithText scans them.
        ListView elements = manage.findViewById(R.id.setup_element_lv);
        // Front Door is renamed here, so Garden's entry should come through unchanged for the last
        // check.
        View row = rowWithText(elements, "Front Door");
        row.findViewById(R.id.btn_edit_element_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rename dialog's fields are reached through its window's decor view, obtained from
        // getDialog().
        View rename = ((android.support.v4.app.DialogFragment) manage.getSupportFragmentManager().findFragmentByTag("Name Dialog"))
                .getDialog().getWindow().getDecorView();
        ((EditText) rename.findViewById(R.id.setup_dialog_edit_name)).setText("Porch");
        rename.findViewById(R.id.name_element_dialog_save_btn).performClick();
        Home.waitFor("ip_cameras.xml with the new name at the controller", 20000,
                () -> read(uploaded).contains("<displayName>Porch</displayName>"));
        // After the rewrite the camera added above must still be in the file.
        assertTrue(read(uploaded).contains("Garden"));
    }

    /** Job 27, camera discovery: the debug menu (splash with the debug button held, settings) finds the camera and fetches its stream address. */
    @Test
    public void debugMenuDiscoversCameras() throws Exception {
        // From here on, discovery probes go to this camera's port.
        CameraStandIn camera = startExtraCamera("admin", "admin");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // setPressed only sets the view's pressed state, holding the button down while the splash
        // runs; no click is fired.
        splash.get().findViewById(R.id.btn_debug_right).setPressed(true);
        // A one-element array lets the lambda store the intent, because locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Polls the splash's shadow for its next started activity and keeps that intent, with up
        // to 90 s allowed.
        Home.waitFor("the splash to open the main screen", 90000, () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        // MainActivity is built from the intent the splash started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        main.findViewById(R.id.system_nav_settings_button).performClick();
        // Waits until the debug menu entry is shown before clicking it.
        Home.waitFor("the debug menu button", 10000, () -> visible(main.findViewById(R.id.system_settings_debug_menu)));
        main.findViewById(R.id.system_settings_debug_menu).performClick();
        DebugModeMenuActivity debug = Robolectric.buildActivity(DebugModeMenuActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        debug.findViewById(R.id.find_cameras_button).performClick();
        // Success is a SoapResponse log entry, read through ShadowLog, whose message equals the
        // camera's stream URI.
        Home.waitFor("the camera's stream address in the log", 20000, () -> ShadowLog.getLogsForTag("SoapResponse").stream()
                .anyMatch(l -> l.msg.equals(camera.getStreamUri())));
    }

    /** A camera the house doesn't have yet, the one that discovery probes reach. */
    private CameraStandIn startExtraCamera(String username, String password) throws Exception {
        // A fixed UUID lets addAndRenameAnIpCamera find this camera in ip_cameras.xml.
        CameraStandIn camera = new CameraStandIn(UUID.fromString("6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b19"), username, password, 0, 0, 0);
        camera.start();
        home.cameras.add(camera);
        // Home's first camera holds the WS-Discovery port; the probe goes to this one's
        System.setProperty(DeviceDiscovery.PORT_PROPERTY, String.valueOf(camera.getDiscoveryPort()));
        return camera;
    }

    /** Settings button, then system settings' manage elements, which opens its activity. */
    static ManageElementsActivity openManageElements(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.system_nav_settings_button).performClick();
        // Waits until the manage-elements entry is shown, so the click lands on a laid-out view.
        Home.waitFor("system settings", 10000, () -> visible(main.findViewById(R.id.system_settings_manage_elements)));
        main.findViewById(R.id.system_settings_manage_elements).performClick();
        // Under Robolectric the click only records a started intent; the activity is built and set
        // up from that intent here.
        return Robolectric.buildActivity(ManageElementsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * A view that isn't found yet (null) counts as not visible, and isShown also requires every
     * ancestor to be visible.
     */
    static boolean visible(View view) {
        return view != null && view.isShown();
    }

    /** Scrolls the list row by row to the one showing the text. */
    private static View rowWithText(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Selecting row i scrolls it into view, and idling lets the list lay it out before
            // getChildAt is called.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Children are indexed from the first visible position, so i is offset by it; a row
            // still off screen gives null and is skipped.
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (row != null && Home.textOf(row).contains(text)) return row;
        }
        // Reached only when none of the list's getCount() rows contained the text.
        throw new AssertionError("no row " + text);
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any read failure, including a file not written yet, yields empty text, so callers
            // that poll simply retry.
            return "";
        }
    }

    /** Scrolls the carousel to the given subsystem's button and taps it. */
    static void clickCarousel(MainActivity main, Class<?> subsystem) {
        CarouselListView carousel = main.findViewById(R.id.listView);
        int position = carousel.getFirstVisiblePosition();
        while (!subsystem.isInstance(carousel.getAdapter().getItem(position))) position++;
        carousel.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        // After the scroll the button is taken relative to the new first visible position.
        View button = carousel.getChildAt(position - carousel.getFirstVisiblePosition());
        carousel.performItemClick(button, position, position);
    }

    /** Whether the camera feed shown plays the stream of the stand-in on the given RTSP port. */
    private static boolean playing(FragmentManager fragments, int rtspPort) {
        // The caller picks the manager: the activity's for the carousel feed, or the dialog's
        // child manager for the setup preview.
        Fragment feed = fragments.findFragmentByTag("CameraFragment.CamFeed");
        // Until the fragment's view exists there is no player to inspect, so the stream counts as
        // not playing.
        if (feed == null || feed.getView() == null) return false;
        MediaPlayer player = feed.getView().findViewById(R.id.camera_stream);
        // The URL must contain ":" + port + "/", so port 18554 matches ":18554/" but not
        // ":185540/".
        return player.getState() == MediaPlayer.PlayerState.Started
                && player.getConfig().getConnectionUrl().contains(":" + rtspPort + "/")
                && feed.getView().findViewById(R.id.buffering_text).getVisibility() == View.GONE;
    }
}
