package com.cyverel.tiopro.music;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyverel.jbas.services.MusicService;
import com.cyverel.tiopro.Home;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.navigation.subsystems.MusicSubsystem;
import com.valnovia.remotebrowser.RowEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.SpeakerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 13 to 17: music from the main screen against the speaker stand-ins. */
@RunWith(AppTestRunner.class)
public class MusicTest {
    private Home home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
        main = Home.startFromSplash(MainActivity.class);
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /** Job 13: the room's speaker, a source, browse, back, home, search and play. */
    @Test
    public void browseSearchAndPlay() throws Exception {
        MusicMainFragment music = openMusic();
        // the last used source (none yet: TuneIn) opens at its home menu
        waitForMenu(music, "Favorites");

        // pick My Music from the source list and browse into the server's albums
        View sources = child(music, R.id.music_fragment_sources_holder).getView();
        sources.findViewById(R.id.music_service_button).performClick();
        clickSource((ListView) sources.findViewById(R.id.music_service_list_view), "My Music");
        waitForMenu(music, "Stand-in Media Server");
        clickMenu(music, "Stand-in Media Server");
        waitForMenu(music, "Albums");
        clickMenu(music, "Albums");
        waitForMenu(music, "Evening Tide");
        menuView(music).findViewById(R.id.music_back_button).performClick();
        waitForMenu(music, "Albums");
        menuView(music).findViewById(R.id.music_bread_crumb_home).performClick();
        waitForMenu(music, "Stand-in Media Server");

        // back to TuneIn, search, play what was found
        sources.findViewById(R.id.music_service_button).performClick();
        clickSource((ListView) sources.findViewById(R.id.music_service_list_view), "TuneIn");
        waitForMenu(music, "Favorites");
        EditText search = menuView(music).findViewById(R.id.music_search_box);
        search.setText("loop");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForMenu(music, "Jazz Loop FM");
        clickMenu(music, "Jazz Loop FM");
        SpeakerStandIn speaker = home.speakers.get(0);
        Home.waitFor("the speaker to play", 10000, () -> speaker.getState().equals("playing"));
        assertEquals("Jazz Loop FM", speaker.getTitle());
    }

    // ------------------------------------------------------------------ screens

    private MusicMainFragment openMusic() throws InterruptedException {
        ListView carousel = main.findViewById(R.id.listView);
        int first = Math.max(0, carousel.getFirstVisiblePosition());
        int position = first;
        while (!(carousel.getAdapter().getItem(position) instanceof MusicSubsystem)) position++;
        carousel.performItemClick(null, position, carousel.getAdapter().getItemId(position));
        Home.waitFor("the music screen", 10000, () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_holder) instanceof MusicMainFragment);
        MusicMainFragment music = (MusicMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        Home.waitFor("the speaker's connection", 20000, () -> child(music, R.id.music_fragment_menus_holder) != null
                && child(music, R.id.music_fragment_menus_holder).isResumed());
        return music;
    }

    private static Fragment child(MusicMainFragment music, int holder) {
        return music.getChildFragmentManager().findFragmentById(holder);
    }

    private static View menuView(MusicMainFragment music) {
        return child(music, R.id.music_fragment_menus_holder).getView();
    }

    private static List<String> menu(MusicMainFragment music) {
        ListAdapter adapter = ((ListView) menuView(music).findViewById(R.id.music_entry_listview)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof RowEntry) names.add(((RowEntry) item).get_name());
        }
        return names;
    }

    private static void waitForMenu(MusicMainFragment music, String name) throws InterruptedException {
        try {
            Home.waitFor("the menu to show " + name, 15000, () -> menu(music).contains(name));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; menu: " + menu(music));
        }
    }

    private static void clickMenu(MusicMainFragment music, String name) {
        ListView list = menuView(music).findViewById(R.id.music_entry_listview);
        int position = menu(music).indexOf(name);
        list.performItemClick(null, position, position);
    }

    private static void clickSource(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MusicService) list.getAdapter().getItem(i)).getDisplayName().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no source " + name);
    }
}
