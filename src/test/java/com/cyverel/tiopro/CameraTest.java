package com.cyverel.tiopro;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.navigation.subsystems.CameraSubsystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import veg.mediaplayer.sdk.MediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (cameras), 24 (IP camera setup) and 27 (the debug menu's camera discovery) against the camera stand-ins. */
@RunWith(AppTestRunner.class)
public class CameraTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() {
        home.stop();
    }

    /** Job 12: the carousel's camera button lists the house's cameras and plays the first; a tap on the second plays it. */
    @Test
    public void camerasListAndWatchAStream() throws Exception {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        clickCarousel(main, CameraSubsystem.class);

        Home.waitFor("the first camera's stream", 20000, () -> playing(main, 18554));
        View screen = main.getWindow().getDecorView();
        TextView title = screen.findViewById(R.id.txt_camera_display_name);
        assertEquals("Front Door", title.getText().toString());
        String text = Home.textOf(screen);
        assertTrue(text, text.contains("Driveway"));

        android.widget.AdapterView<?> list = screen.findViewById(R.id.list_cameras);
        list.performItemClick(null, 1, 1);
        Home.waitFor("the second camera's stream", 20000, () -> playing(main, 18555));
        assertEquals("Driveway", title.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.nofeed_text).getVisibility());
    }

    /** Scrolls the carousel to the given subsystem's button and taps it. */
    static void clickCarousel(MainActivity main, Class<?> subsystem) {
        CarouselListView carousel = main.findViewById(R.id.listView);
        int position = carousel.getFirstVisiblePosition();
        while (!subsystem.isInstance(carousel.getAdapter().getItem(position))) position++;
        carousel.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View button = carousel.getChildAt(position - carousel.getFirstVisiblePosition());
        carousel.performItemClick(button, position, position);
    }

    /** Whether the camera feed shown plays the stream of the stand-in on the given RTSP port. */
    private static boolean playing(MainActivity main, int rtspPort) {
        Fragment feed = main.getSupportFragmentManager().findFragmentByTag("CameraFragment.CamFeed");
        if (feed == null || feed.getView() == null) return false;
        MediaPlayer player = feed.getView().findViewById(R.id.camera_stream);
        return player.getState() == MediaPlayer.PlayerState.Started
                && player.getConfig().getConnectionUrl().contains(":" + rtspPort + "/")
                && feed.getView().findViewById(R.id.buffering_text).getVisibility() == View.GONE;
    }
}
