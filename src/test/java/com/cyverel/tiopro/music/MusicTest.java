/*
 * Drives the app's music screen and audio settings end to end under Robolectric. Each test clicks
 * real views in MainActivity, then checks both the UI and the state of the SpeakerStandIn objects
 * in home.speakers, read directly or through their HTTP API. Every wait goes through waitFor,
 * which moves the main looper's clock on each poll, so the app's delayed posts run while the
 * condition is retried. openMusic and openAudioSettings bring up the screens. The menu helpers
 * read and click the browse list by entry name, and clickSource picks a source by its display
 * name.
 */
package com.cyverel.tiopro.music;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.tiopro.dialogs.EditMusicAccountDialogFragment;
import com.cyverel.tiopro.dialogs.LogoutMusicAccountDialog;
import com.cyverel.tiopro.fragments.ManageAccountFragment;
import com.cyverel.tiopro.fragments.NewAccountFragment;
import com.cyverel.tiopro.music.fragment.WifiSettingsDialogFragment;
import com.cyverel.tiopro.settings.AudioSettingsFragment;
import com.cyverel.tiopro.setup.GoogleTosDialogFragment;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.navigation.subsystems.MusicSubsystem;
import com.valnovia.remotebrowser.RowEntry;

import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.SpeakerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 17: music from the main screen against the speaker stand-ins. */
@RunWith(AppTestRunner.class)
public class MusicTest {
    /**
     * The started home whose speakers list and controller the tests inspect; it is stopped after
     * each test.
     */
    private Home home;
    /**
     * The activity under test, reached through its splash screen; its fragment managers hold the
     * screens and dialogs the tests wait for.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test and gives it a fresh Home and MainActivity. The tests expect
        // home.speakers index 0 to be the room the music screen connects to.
        home = Home.start("main", false);
        main = Home.startFromSplash(MainActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        // Stops home after each test, including a test that has already stopped one of its
        // speakers.
        home.stop();
    }

    /** Job 13: the room's speaker, a source, browse, back, home, search and play. */
    @Test
    public void browseSearchAndPlay() throws Exception {
        // openMusic returns once the menus child fragment is resumed, but its list may still be
        // empty, which is why the next wait follows.
        MusicMainFragment music = openMusic();
        // the last used source (none yet: TuneIn) opens at its home menu
        waitForMenu(music, "Favorites");

        // pick My Music from the source list and browse into the server's albums
        View sources = child(music, R.id.music_fragment_sources_holder).getView();
        // The source button opens the source list inside the sources holder; clickSource then
        // picks an entry by display name, not by position.
        sources.findViewById(R.id.music_service_button).performClick();
        clickSource((ListView) sources.findViewById(R.id.music_service_list_view), "My Music");
        // A waitForMenu must come before each clickMenu. clickMenu finds the row by the name's
        // index in the current list, and that index is -1 until the new level has loaded.
        waitForMenu(music, "Stand-in Media Server");
        clickMenu(music, "Stand-in Media Server");
        waitForMenu(music, "Albums");
        clickMenu(music, "Albums");
        waitForMenu(music, "Evening Tide");
        // The back button goes up one level, from the album's tracks to the level that listed
        // Albums; the bread-crumb home button then returns to the source's top level.
        menuView(music).findViewById(R.id.music_back_button).performClick();
        waitForMenu(music, "Albums");
        menuView(music).findViewById(R.id.music_bread_crumb_home).performClick();
        waitForMenu(music, "Stand-in Media Server");

        // back to TuneIn, search, play what was found
        sources.findViewById(R.id.music_service_button).performClick();
        // Returns to the first source through the same list.
        clickSource((ListView) sources.findViewById(R.id.music_service_list_view), "TuneIn");
        // as a user does, once the menu has settled (a late reply of the old source sends it home again)
        waitForMenu(music, "Favorites");
        // settle is an absolute deadline 1500 ms ahead. The waitFor, with its 5000 ms limit, only
        // lets the looper run until then, and the menu is checked once more afterwards.
        long settle = System.currentTimeMillis() + 1500;
        waitFor("a moment", 5000, () -> System.currentTimeMillis() > settle);
        waitForMenu(music, "Favorites");
        // The search box belongs to the menus fragment's view, which menuView looks up afresh on
        // each call.
        EditText search = menuView(music).findViewById(R.id.music_search_box);
        search.setText("loop");
        // Sending IME_ACTION_SEARCH to the box starts the search the way the keyboard's search key
        // does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForMenu(music, "Jazz Loop FM");
        clickMenu(music, "Jazz Loop FM");
        SpeakerStandIn speaker = home.speakers.get(0);
        // Playback is checked at the speaker first; the title is then checked both there and in
        // the now playing view, which is polled separately.
        waitFor("the speaker to play", 10000, () -> speaker.getState().equals("playing"));
        assertEquals("Jazz Loop FM", speaker.getTitle());
        View now = child(music, R.id.music_fragment_now_playing_holder).getView();
        waitFor("now playing", 10000, () -> text(now, R.id.music_song_title).equals("Jazz Loop FM"));
    }

    /** Job 14: play, pause, next, previous, shuffle, repeat; now playing with art; volume and mute. */
    @Test
    public void transportNowPlayingVolumeAndMute() throws Exception {
        MusicMainFragment music = openMusic();
        SpeakerStandIn speaker = home.speakers.get(0);
        // playFromMyMusic only clicks the track, so the speaker's state is polled rather than
        // assumed.
        playFromMyMusic(music, "Morning Light", "Coffee Steam");
        waitFor("the speaker to play", 10000, () -> speaker.getState().equals("playing"));

        View now = child(music, R.id.music_fragment_now_playing_holder).getView();
        // The art check passes only once the album art ImageView holds a BitmapDrawable; a
        // drawable of another type does not count.
        waitFor("now playing with its art", 10000, () -> text(now, R.id.music_song_title).equals("Coffee Steam")
                && ((ImageView) now.findViewById(R.id.music_album_art)).getDrawable() instanceof BitmapDrawable);
        // The artist check only requires the name to be part of the shown text.
        assertEquals("Morning Light", text(now, R.id.music_album_name));
        assertTrue(text(now, R.id.music_artist_name).contains("The Stand-ins"));

        View transport = child(music, R.id.music_fragment_transport_holder).getView();
        // The pause check also requires the play button to be visible, so both the speaker and the
        // UI must have switched.
        transport.findViewById(R.id.music_button_pause).performClick();
        waitFor("pause", 10000, () -> speaker.getState().equals("paused")
                && transport.findViewById(R.id.music_button_play).getVisibility() == View.VISIBLE);
        transport.findViewById(R.id.music_button_play).performClick();
        waitFor("play", 10000, () -> speaker.getState().equals("playing"));
        // Next and previous are checked by the shown title: the track after the first one, then
        // back to the first one, which is then confirmed at the speaker.
        transport.findViewById(R.id.music_button_next).performClick();
        waitFor("the next track", 10000, () -> text(now, R.id.music_song_title).equals("Open Windows"));
        transport.findViewById(R.id.music_button_previous).performClick();
        waitFor("the previous track", 10000, () -> text(now, R.id.music_song_title).equals("Coffee Steam"));
        assertEquals("Coffee Steam", speaker.getTitle());

        transport.findViewById(R.id.music_button_shuffle).performClick();
        // Shuffle is read from the speaker's play mode; the prefix check leaves room for a repeat
        // part after it, which the next check matches by suffix.
        waitFor("shuffle", 10000, () -> playMode(speaker).startsWith("shuffle"));
        transport.findViewById(R.id.music_button_repeat).performClick();
        // The suffix match holds whether the mode is the plain repeat-all value or one with
        // shuffle in front, and shuffle is still on at this point.
        waitFor("repeat all", 10000, () -> playMode(speaker).endsWith("epeatAll"));
        // repeat one turns shuffle off as well
        transport.findViewById(R.id.music_button_repeat).performClick();
        // The exact match proves that the second repeat press left no shuffle part in the mode.
        waitFor("repeat one", 10000, () -> playMode(speaker).equals("repeatOne"));

        // The volume bar sits in the now playing view, not in the transport view.
        SeekBar volume = now.findViewById(R.id.music_volume_seekbar);
        // drag reports the change as coming from the user. The speaker's volume must then read
        // exactly 64, and the label shows the same number as a percentage.
        drag(volume, 64);
        waitFor("the volume", 10000, () -> speaker.getValue("player:volume").getAsInt() == 64);
        assertEquals("Main Volume - 64%", text(now, R.id.music_volume_text));
        // Mute is a separate toggle; the check reads the speaker's mute setting as a boolean.
        now.findViewById(R.id.music_mute_toggle).performClick();
        waitFor("mute", 10000, () -> speaker.getValue("settings:/mediaPlayer/mute").getAsBoolean());
    }

    /** Job 15: stream share from the playing room: the kitchen follows it, then leaves. */
    @Test
    public void streamShareGroupsRooms() throws Exception {
        MusicMainFragment music = openMusic();
        SpeakerStandIn living = home.speakers.get(0);
        SpeakerStandIn kitchen = home.speakers.get(1);
        // The wait below requires both the living room to be playing and the stream button to be
        // visible.
        playFromMyMusic(music, "Evening Tide", "Low Water");
        View transport = child(music, R.id.music_fragment_transport_holder).getView();
        waitFor("the stream share button", 10000, () -> living.getState().equals("playing")
                && transport.findViewById(R.id.music_button_stream).getVisibility() == View.VISIBLE);
        transport.findViewById(R.id.music_button_stream).performClick();

        // The share dialog is hosted by the activity's fragment manager, not by the music
        // fragment's children.
        StreamShareDialogFragment dialog = (StreamShareDialogFragment) waitForFragment(main.getSupportFragmentManager(), StreamShareDialogFragment.class);
        ListView rooms = dialog.getView().findViewById(R.id.streamshare_listview);
        // With two speakers the list holds exactly one room, because the playing room itself is
        // not listed.
        assertEquals(1, rooms.getAdapter().getCount());
        // Builds the first row view from the adapter; clicks on its views go to the listeners the
        // adapter attached.
        View row = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("Kitchen", text(row, R.id.streamshare_room_toggle_text));
        row.findViewById(R.id.streamshare_room_toggle_text).performClick();
        // Following means the kitchen's master id equals the living room's member id. Leaving,
        // checked below, means the kitchen is its own master again.
        waitFor("the kitchen to follow", 10000, () -> kitchen.getMasterId().equals(living.getMemberId()));
        // The checkbox in the same row view shows the join.
        assertTrue(((CheckBox) row.findViewById(R.id.streamshare_room_checkbox)).isChecked());

        row.findViewById(R.id.streamshare_room_toggle_text).performClick();
        waitFor("the kitchen to leave", 10000, () -> kitchen.getMasterId().equals(kitchen.getMemberId()));
        dialog.getView().findViewById(R.id.streamshare_okay_button).performClick();
        // Any one of the three conditions counts as closed: the fragment removed, no dialog, or a
        // hidden dialog.
        waitFor("the dialog to close", 5000, () -> !dialog.isAdded() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** Job 16: music accounts in the room's audio settings: add Napster, edit it, add Deezer and log it out. */
    @Test
    public void musicAccountsAddEditLogOut() throws Exception {
        SpeakerStandIn speaker = home.speakers.get(0);
        AudioSettingsPageFragment page = openAudioSettings();
        // Opening manage accounts shows the new-account form first; addAccount waits for it.
        page.getView().findViewById(R.id.as_button_manage_accounts).performClick();
        addAccount(page, R.id.as_na_ib_napster, "anna", "secret");
        // The account is confirmed through the speaker's getData on the account node, whose value
        // text must include the user name.
        waitFor("the napster account at the speaker", 10000, () -> speakerData(speaker, "services:/rhapsody/userNode", "value").contains("anna"));

        // The manage list is a fragment in the same manager as the settings page.
        ManageAccountFragment manage = (ManageAccountFragment) waitForFragment(page.getFragmentManager(), ManageAccountFragment.class);
        ListView accounts = manage.getView().findViewById(R.id.accountSettings_list_view);
        // accountRow returns -1 until a MusicService of that type is listed, so this wait also
        // meets clickEdit's precondition.
        waitFor("the napster row", 5000, () -> accountRow(accounts, MusicServiceType.NAPSTER) >= 0);
        clickEdit(accounts, MusicServiceType.NAPSTER);
        EditMusicAccountDialogFragment edit = (EditMusicAccountDialogFragment) waitForFragment(page.getFragmentManager(), EditMusicAccountDialogFragment.class);
        // The edit dialog is prefilled with the stored user name, which is checked before both
        // fields are replaced.
        EditText user = edit.getDialog().findViewById(R.id.edit_music_account_username_et);
        assertEquals("anna", user.getText().toString());
        user.setText("anna.b");
        ((EditText) edit.getDialog().findViewById(R.id.edit_music_account_password_et)).setText("secret2");
        edit.getDialog().findViewById(R.id.edit_music_account_save_button).performClick();
        // The first name is a prefix of the new one, so only this check, against the longer name,
        // shows that the edit reached the speaker.
        waitFor("the edited account at the speaker", 10000, () -> speakerData(speaker, "services:/rhapsody/userNode", "value").contains("anna.b"));

        // Deezer, added from the list's own add row, is an airable service: its row logs out
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.service_edit_ib).performClick();
        // The same addAccount flow adds the second service through its own button.
        addAccount(page, R.id.as_na_ib_deezer, "dora", "pass");
        waitFor("the deezer row", 10000, () -> accountRow(accounts, MusicServiceType.DEEZER) >= 0);
        // For this service the row's edit button opens a logout dialog instead of the edit form.
        clickEdit(accounts, MusicServiceType.DEEZER);
        LogoutMusicAccountDialog logout = (LogoutMusicAccountDialog) waitForFragment(page.getFragmentManager(), LogoutMusicAccountDialog.class);
        // Kept so the wait can tell the confirmation apart from any alert shown earlier.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        logout.getView().findViewById(R.id.logout_account_logout_button).performClick();
        waitFor("the confirmation", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The positive button confirms the logout; the row must then leave the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the deezer row to go", 10000, () -> accountRow(accounts, MusicServiceType.DEEZER) < 0);
        // After the logout, the service's node at the speaker offers a login entry again.
        assertTrue(speakerData(speaker, "airable:http://YOUR_PARTNER_ID.airable.io/deezer", "title").contains("Login"));
    }

    /** Job 17: Google Cast terms on first use, then the device's name, LED, auto input and Wi-Fi in its settings. */
    @Test
    public void audioDeviceSettings() throws Exception {
        SpeakerStandIn speaker = home.speakers.get(0);
        openMusic();
        // On first use, opening music shows the terms dialog in the activity's manager.
        GoogleTosDialogFragment tos = (GoogleTosDialogFragment) waitForFragment(main.getSupportFragmentManager(), GoogleTosDialogFragment.class);
        tos.getDialog().findViewById(R.id.button_google_tos_accept).performClick();
        // The acceptance must reach every speaker in home, and each one gets up to 15 s.
        for (SpeakerStandIn s : home.speakers) {
            waitFor("the terms accepted on " + s.getMemberId(), 15000, () -> s.getValue("settings:/googlecast/tosAccepted").getAsBoolean());
        }

        AudioSettingsPageFragment page = openAudioSettings();
        View v = page.getView();
        v.findViewById(R.id.as_btn_rename_element_val).performClick();
        // The rename button opens a plain dialog, taken as the latest dialog Robolectric has seen.
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText newName = rename.findViewById(R.id.as_rae_et_name);
        // The field is prefilled with exactly the name the button shows.
        assertEquals(newName.getText().toString(), text(v, R.id.as_btn_rename_element_val));
        newName.setText("Den Speaker");
        rename.findViewById(R.id.as_rae_btn_save).performClick();
        waitFor("the new name", 10000, () -> speaker.getValue("settings:/deviceName").getAsString().equals("Den Speaker"));
        assertEquals("Den Speaker", text(v, R.id.as_btn_rename_element_val));

        // Clicking the switch turns the LED off, so index 2 of the controller's record for the
        // page must become 0.
        v.findViewById(R.id.as_switch_led).performClick();
        // the LED level is an audio setting the controller keeps (19|id|led|...)
        waitFor("the LED off", 10000, () -> home.controller.record(19, 201).split("\\|")[2].equals("0"));

        // accepting the terms switched auto input off; the page shows it and turns it back on
        waitFor("auto input shown off", 10000, () -> !((Switch) v.findViewById(R.id.as_switch_audio_input_sensing)).isChecked());
        v.findViewById(R.id.as_switch_audio_input_sensing).performClick();
        waitFor("auto input on", 10000, () -> speaker.getValue("settings:/mediaPlayer/audioDetectEnable").getAsBoolean());
        // The timeout picker opens in its own dialog. The value 25 is expected at the speaker as
        // 25000, the picker's number times 1000, and the button's label must then include 25.
        v.findViewById(R.id.as_button_audio_input_timeout).performClick();
        Dialog timeout = ShadowDialog.getLatestDialog();
        ((NumberPicker) timeout.findViewById(R.id.as_np_ait_audio_timeout)).setValue(25);
        timeout.findViewById(R.id.as_button_ait_save).performClick();
        waitFor("the auto input timeout", 10000, () -> speaker.getValue("settings:/mediaPlayer/audioDetectTimeout").getAsInt() == 25000);
        waitFor("the timeout shown", 10000, () -> text(v, R.id.as_button_audio_input_timeout).contains("25"));

        v.findViewById(R.id.as_wifi_settings).performClick();
        WifiSettingsDialogFragment wifi = (WifiSettingsDialogFragment) waitForFragment(page.getFragmentManager(), WifiSettingsDialogFragment.class);
        EditText ssid = wifi.getDialog().findViewById(R.id.wifi_ssid);
        // The Wi-Fi dialog opens with the speaker's current network name filled in.
        assertEquals("StandInWifi", ssid.getText().toString());
        ssid.setText("LoopNet");
        ((EditText) wifi.getDialog().findViewById(R.id.wifi_pass)).setText("hunter22");
        // The positive button sends both the network name and the key, which are checked together
        // at the speaker.
        wifi.getDialog().findViewById(R.id.positive_button).performClick();
        waitFor("the Wi-Fi network", 10000, () -> speaker.getValue("networkwizard:wireless/manual/ssid").getAsString().equals("LoopNet")
                && speaker.getValue("networkwizard:wireless/manual/key").getAsString().equals("hunter22"));

        // Done sends the page's settings (the default volume) with the LED as the page shows it
        v.findViewById(R.id.as_switch_led).performClick();
        // The LED is switched back and checked before Done, so index 2 already reads 1 when Done
        // sends the page.
        waitFor("the LED on", 10000, () -> home.controller.record(19, 201).split("\\|")[2].equals("1"));
        ((SeekBar) v.findViewById(R.id.as_sb_volume)).setProgress(50);
        // Done is a button of the activity, outside the page. Index 4 of the record must then
        // carry the bar's 50, while index 2 stays 1 and the name stays as renamed.
        main.findViewById(R.id.button_AcceptSystemSettings).performClick();
        waitFor("the settings sent by Done", 10000, () -> home.controller.record(19, 201).split("\\|")[4].equals("50"));
        assertEquals("1", home.controller.record(19, 201).split("\\|")[2]);
        assertEquals("Den Speaker", speaker.getValue("settings:/deviceName").getAsString());
    }

    // ------------------------------------------------------------------ rules and branches

    /** Seeking is offered only for a source that has it: not for My Music; for Spotify, started on the speaker by its own app. */
    @Test
    public void seekOnlyWhereTheSourceHasIt() throws Exception {
        MusicMainFragment music = openMusic();
        SpeakerStandIn speaker = home.speakers.get(0);
        playFromMyMusic(music, "Morning Light", "First Rays");
        View now = child(music, R.id.music_fragment_now_playing_holder).getView();
        SeekBar elapsed = now.findViewById(R.id.elapsedSB);
        waitFor("now playing", 10000, () -> text(now, R.id.music_song_title).equals("First Rays"));
        // For a track from the media server, the elapsed seek bar stays disabled.
        assertFalse(elapsed.isEnabled());

        // Spotify Connect: the Spotify app makes the speaker play, the app follows
        speakerGet(speaker, "/api/setData?path=/player/control&roles=activate&value=" + URLEncoder.encode(
                "{\"control\":\"play\",\"trackRoles\":{\"title\":\"Connected\",\"type\":\"audio\",\"mediaData\":"
                        + "{\"metaData\":{\"serviceID\":\"spotify\",\"artist\":\"Remote\",\"album\":\"Far\"},"
                        + "\"resources\":[{\"mimeType\":\"audio/ogg\",\"duration\":300000}]}}}", "UTF-8"));
        // The setData call above starts playback at the speaker directly, with metadata naming
        // another service and a duration of 300000 ms. The app must show the track and enable the
        // seek bar.
        waitFor("the Spotify track, seekable", 10000, () -> text(now, R.id.music_song_title).equals("Connected") && elapsed.isEnabled());
        // The test expects a drag to 500 to seek to half of the track: 150000 ms of 300000.
        drag(elapsed, 500);
        waitFor("the seek", 10000, () -> {
            // playTime comes back as a JSON array whose first element holds the milliseconds in
            // its i64_ field.
            long ms = JsonParser.parseString(speakerData(speaker, "/player/data/playTime", "value"))
                    .getAsJsonArray().get(0).getAsJsonObject().get("i64_").getAsLong();
            // The window of 10000 ms above 150000 allows for playback that continues between the
            // seek and the read.
            return ms >= 150000 && ms < 160000;
        });
    }

    /** A source that needs an account, picked without one, asks for it and falls back to TuneIn. */
    @Test
    public void sourceWithoutItsAccountFallsBackToTuneIn() throws Exception {
        MusicMainFragment music = openMusic();
        waitForMenu(music, "Favorites");
        View sources = child(music, R.id.music_fragment_sources_holder).getView();
        sources.findViewById(R.id.music_service_button).performClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        clickSource((ListView) sources.findViewById(R.id.music_service_list_view), "Napster");
        // accountPrompt skips the alert held in before and matches by the need-login title, since
        // another alert may be shown around it.
        waitFor("the account prompt", 10000, () -> accountPrompt(before) != null);
        AlertDialog prompt = accountPrompt(before);
        assertEquals(main.getString(R.string.music_need_login_title), shadowOf(prompt).getTitle().toString());
        // The neutral button declines. The sources view must then name the first source again, and
        // that source's top menu must return.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor("TuneIn again", 10000, () -> text(sources, R.id.music_service_text).equals("TuneIn"));
        waitForMenu(music, "Favorites");
    }

    /** Entries the settings refuse: an empty device name, Wi-Fi without a password, an account without a password. */
    @Test
    public void incompleteEntriesAreRefused() throws Exception {
        SpeakerStandIn speaker = home.speakers.get(0);
        AudioSettingsPageFragment page = openAudioSettings();
        View v = page.getView();
        v.findViewById(R.id.as_btn_rename_element_val).performClick();
        // An empty name is refused with a toast, and the rename dialog stays open.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.as_rae_et_name)).setText("");
        rename.findViewById(R.id.as_rae_btn_save).performClick();
        // idle runs 100 ms of posted work, so the toast and the dialog state are current before
        // the asserts.
        idle();
        assertEquals(main.getString(R.string.rename_audio_element_warning), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        v.findViewById(R.id.as_wifi_settings).performClick();
        WifiSettingsDialogFragment wifi = (WifiSettingsDialogFragment) waitForFragment(page.getFragmentManager(), WifiSettingsDialogFragment.class);
        ((EditText) wifi.getDialog().findViewById(R.id.wifi_ssid)).setText("LoopNet");
        // The password error appears in a dialog of its own, read through Home.textOf on its decor
        // view, while the Wi-Fi dialog stays shown.
        wifi.getDialog().findViewById(R.id.positive_button).performClick();
        idle();
        assertTrue(Home.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.wifi_pass_error_message)));
        assertTrue(wifi.getDialog().isShowing());

        v.findViewById(R.id.as_button_manage_accounts).performClick();
        NewAccountFragment add = (NewAccountFragment) waitForFragment(page.getFragmentManager(), NewAccountFragment.class);
        add.getView().findViewById(R.id.as_na_ib_napster).performClick();
        ((EditText) add.getView().findViewById(R.id.as_na_et_username)).setText("anna");
        // Saving without a password opens an alert whose title is the enter-password prompt.
        add.getView().findViewById(R.id.as_na_btn_save).performClick();
        idle();
        assertEquals(main.getString(R.string.as_na_enter_pass), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A last idle before the speaker is read. None of the three refused entries may have
        // changed its name or network, and its account node still contains an empty JSON string.
        idle();
        assertEquals("Living Room Speaker", speaker.getValue("settings:/deviceName").getAsString());
        assertEquals("StandInWifi", speaker.getValue("networkwizard:wireless/manual/ssid").getAsString());
        assertTrue(speakerData(speaker, "services:/rhapsody/userNode", "value").contains("\"\""));
    }

    /** Declined Google Cast terms: the app says they are needed and offers them again; nothing is accepted. */
    @Test
    public void declinedTermsAreOfferedAgain() throws Exception {
        openMusic();
        GoogleTosDialogFragment tos = (GoogleTosDialogFragment) waitForFragment(main.getSupportFragmentManager(), GoogleTosDialogFragment.class);
        tos.getDialog().findViewById(R.id.button_google_tos_decline).performClick();
        waitFor("the declined notice", 5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Declined Terms".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Confirming the notice must open a new terms dialog, a different instance from the
        // declined one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GoogleTosDialogFragment again = (GoogleTosDialogFragment) waitForFragment(main.getSupportFragmentManager(), GoogleTosDialogFragment.class);
        assertNotSame(tos, again);
        // The speaker's accepted flag stays false.
        assertFalse(home.speakers.get(0).getValue("settings:/googlecast/tosAccepted").getAsBoolean());
    }

    /** A speaker that does not answer: the music screen reports the failed connection. */
    @Test
    public void unreachableSpeakerIsReported() throws Exception {
        // Speaker 0 is stopped before the music screen opens, so the connection attempt fails.
        home.speakers.get(0).stop();
        ListView carousel = main.findViewById(R.id.listView);
        // Scans from the first visible carousel item to the first MusicSubsystem, as openMusic
        // does; the test assumes one exists at or after that item.
        int position = Math.max(0, carousel.getFirstVisiblePosition());
        while (!(carousel.getAdapter().getItem(position) instanceof MusicSubsystem)) position++;
        carousel.performItemClick(null, position, position);
        // Up to 20 s is allowed for the attempt to fail and for the alert with its message to
        // show.
        waitFor("the connection error", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Error connecting to device.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    // ------------------------------------------------------------------ screens

    private static void idle() {
        // Moves the main looper's clock on by 100 ms and runs anything posted within that time,
        // for checks that have no condition to poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The music screen, then the nav panel's settings button: the room's audio settings, first page loaded. */
    private AudioSettingsPageFragment openAudioSettings() throws InterruptedException {
        openMusic();
        // The nav panel's settings button opens AudioSettingsFragment, whose first page is a child
        // fragment, so two managers are searched in turn.
        main.findViewById(R.id.system_nav_settings_button).performClick();
        AudioSettingsFragment settings = (AudioSettingsFragment) waitForFragment(main.getSupportFragmentManager(), AudioSettingsFragment.class);
        AudioSettingsPageFragment page = (AudioSettingsPageFragment) waitForFragment(settings.getChildFragmentManager(), AudioSettingsPageFragment.class);
        // The page's scroll view is taken as the sign that its settings have loaded; up to 15 s.
        waitFor("the audio settings", 15000, () -> page.getView().findViewById(R.id.scrollView1).getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Expects the new-account form to be showing. It selects the service by its button, fills both
     * fields and saves, without waiting for any result.
     */
    private void addAccount(AudioSettingsPageFragment page, int serviceButton, String user, String password) throws InterruptedException {
        NewAccountFragment add = (NewAccountFragment) waitForFragment(page.getFragmentManager(), NewAccountFragment.class);
        View v = add.getView();
        v.findViewById(serviceButton).performClick();
        ((EditText) v.findViewById(R.id.as_na_et_username)).setText(user);
        ((EditText) v.findViewById(R.id.as_na_et_password)).setText(password);
        v.findViewById(R.id.as_na_btn_save).performClick();
    }

    /**
     * Linear search that returns the adapter position of the first MusicService item of the type,
     * or -1. Items of other classes, such as the add row, are skipped.
     */
    private static int accountRow(ListView accounts, MusicServiceType type) {
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            Object item = accounts.getAdapter().getItem(i);
            if (item instanceof MusicService && ((MusicService) item).getService() == type) return i;
        }
        return -1;
    }

    private static void clickEdit(ListView accounts, MusicServiceType type) {
        // Precondition: the type must already be listed, because accountRow's position is passed
        // to getView as it is.
        accounts.getAdapter().getView(accountRow(accounts, type), null, accounts).findViewById(R.id.service_edit_ib).performClick();
    }

    /**
     * Polls until fm holds a resumed fragment of the type; found is a one-element array so the
     * lambda can store its result. If several match, the last in getFragments order wins. Once
     * set, found is kept even if that fragment later stops being resumed.
     */
    private static Fragment waitForFragment(FragmentManager fm, Class<?> type) throws InterruptedException {
        Fragment[] found = new Fragment[1];
        waitFor("a " + type.getSimpleName(), 10000, () -> {
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && f.isResumed()) found[0] = f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String speakerGet(SpeakerStandIn speaker, String pathAndQuery) {
        try {
            // A plain GET against the speaker's port on the loopback address; pathAndQuery must
            // already be encoded.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + speaker.getPort() + pathAndQuery).openConnection();
            // For a status of 400 or above the error stream is read, so HTTP errors return their
            // body as text instead of throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Wrapped as unchecked so the helper can run inside BooleanSupplier lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /** What the speaker's HTTP API answers for the path (its getData, as any of its clients reads it). */
    private static String speakerData(SpeakerStandIn speaker, String path, String roles) {
        try {
            // Only path is URL-encoded; roles is inserted as given. The catch is there for the
            // checked exception that encode declares.
            return speakerGet(speaker, "/api/getData?roles=" + roles + "&path=" + URLEncoder.encode(path, "UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }


    /** From the source list: My Music, the stand-in's server, its albums, the album, the track. */
    private static void playFromMyMusic(MusicMainFragment music, String album, String track) throws InterruptedException {
        // Starts once the first source's top menu has loaded, then switches to the media source.
        waitForMenu(music, "Favorites");
        View sources = child(music, R.id.music_fragment_sources_holder).getView();
        sources.findViewById(R.id.music_service_button).performClick();
        clickSource((ListView) sources.findViewById(R.id.music_service_list_view), "My Music");
        // Four levels in order: the server, the album list, the album and the track. Each one is
        // waited for before it is clicked.
        for (String name : new String[]{"Stand-in Media Server", "Albums", album, track}) {
            waitForMenu(music, name);
            clickMenu(music, name);
        }
    }

    /** A user's drag of the seek bar to the value. */
    private static void drag(SeekBar bar, int value) {
        // Uses the listener the app registered, reached through Robolectric's shadow.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // setProgress alone reports the change as not from the user. So onProgressChanged is
        // called again with fromUser true, between the start and stop tracking calls that a real
        // drag makes.
        bar.setProgress(value);
        listener.onProgressChanged(bar, value, true);
        listener.onStopTrackingTouch(bar);
    }

    private static String text(View root, int id) {
        // Expects the view with that id under root to be a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String playMode(SpeakerStandIn speaker) {
        // The speaker's play mode as a string; the transport test matches on its prefix and
        // suffix.
        return speaker.getValue("settings:/mediaPlayer/playMode").getAsString();
    }

    /** The shown account prompt other than before, or null; the controller's update notice may open around it. */
    private AlertDialog accountPrompt(AlertDialog before) {
        // Looks through every dialog shown so far, not only the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d != before && d instanceof AlertDialog && d.isShowing()
                    && main.getString(R.string.music_need_login_title).equals(shadowOf((AlertDialog) d).getTitle().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private MusicMainFragment openMusic() throws InterruptedException {
        ListView carousel = main.findViewById(R.id.listView);
        int first = Math.max(0, carousel.getFirstVisiblePosition());
        // Starts at the first visible carousel item, or 0, and walks forward to the first
        // MusicSubsystem entry.
        int position = first;
        while (!(carousel.getAdapter().getItem(position) instanceof MusicSubsystem)) position++;
        // Clicks that entry, passing the adapter's item id for its position.
        carousel.performItemClick(null, position, carousel.getAdapter().getItemId(position));
        waitFor("the music screen", 10000, () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_holder) instanceof MusicMainFragment);
        MusicMainFragment music = (MusicMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        // Returns once the menus child fragment exists and is resumed, which the tests treat as a
        // connected speaker; up to 20 s.
        waitFor("the speaker's connection", 20000, () -> child(music, R.id.music_fragment_menus_holder) != null
                && child(music, R.id.music_fragment_menus_holder).isResumed());
        return music;
    }

    /** Home.waitFor, with the main looper's clock moved on as it goes, so the app's delayed posts run. */
    private static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        // Each poll moves the main looper on by 50 ms before testing the condition, so the app's
        // clock advances along with the wait.
        Home.waitFor(what, timeoutMs, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static Fragment child(MusicMainFragment music, int holder) {
        // Looks up a child fragment of the music screen by its holder id.
        return music.getChildFragmentManager().findFragmentById(holder);
    }

    private static View menuView(MusicMainFragment music) {
        return child(music, R.id.music_fragment_menus_holder).getView();
    }

    private static List<String> menu(MusicMainFragment music) {
        // A null adapter gives an empty list, and only RowEntry items give names.
        ListAdapter adapter = ((ListView) menuView(music).findViewById(R.id.music_entry_listview)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Names keep their list order. clickMenu uses these indexes as adapter positions,
            // which match only while every earlier item is a RowEntry.
            if (item instanceof RowEntry) names.add(((RowEntry) item).get_name());
        }
        return names;
    }

    private static void waitForMenu(MusicMainFragment music, String name) throws InterruptedException {
        try {
            waitFor("the menu to show " + name, 15000, () -> menu(music).contains(name));
        } catch (AssertionError e) {
            // Rethrows with the menu's current names added, so a failed wait shows what was
            // listed.
            throw new AssertionError(e.getMessage() + "; menu: " + menu(music));
        }
    }

    private static void clickMenu(MusicMainFragment music, String name) {
        ListView list = menuView(music).findViewById(R.id.music_entry_listview);
        int position = menu(music).indexOf(name);
        // position is -1 if the name is missing, which is why callers wait for it first with
        // waitForMenu.
        list.performItemClick(null, position, position);
    }

    private static void clickSource(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item is cast to MusicService, and the first one whose display name matches is
            // clicked.
            if (((MusicService) list.getAdapter().getItem(i)).getDisplayName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry had the name.
        throw new AssertionError("no source " + name);
    }
}
