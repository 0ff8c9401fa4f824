/*
 * Checks that choosing a room from the rooms panel changes the room title and the state of the
 * carousel's Climate button. setUp starts the house and tearDown stops it, and the test drives the
 * UI and polls with Home.waitFor. The helpers find a carousel button by its content description,
 * read which resource a drawable was created from, and find a list row by its exact trimmed text.
 */
package com.cyverel.tiopro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: picking another room in the rooms panel changes the room name and the subsystems offered. */
@RunWith(AppTestRunner.class)
public class ChooseRoomTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    @Test
    public void pickingTheGarageShowsItsNameAndGreysOutClimate() throws Exception {
        MainActivity main = Home.startFromSplash(MainActivity.class);
        TextView roomName = main.findViewById(R.id.txt_room_name);
        ListView carousel = main.findViewById(R.id.listView);
        // Waits for the Climate button to exist, so the carousel is laid out before the first room
        // is checked.
        Home.waitFor("the carousel", 5000, () -> carouselButton(carousel, "Climate") != null);
        assertEquals("Living Room", roomName.getText().toString());
        // the living room has a thermostat
        assertEquals(R.drawable.button_climate, drawableOf(carouselButton(carousel, "Climate")));

        main.findViewById(R.id.spaces_nav_header).performClick();
        ListView rooms = main.findViewById(R.id.navigation_space_list);
        Home.waitFor("the rooms list", 5000, () -> rowWithText(rooms, "Garage") != null);
        View garage = rowWithText(rooms, "Garage");
        // The position comes from the row view itself, so the click carries the matching position
        // and id.
        int position = rooms.getPositionForView(garage);
        rooms.performItemClick(garage, position, rooms.getItemIdAtPosition(position));
        Home.waitFor("the room name", 5000, () -> roomName.getText().toString().equals("Garage"));

        // the garage holds only a light: no climate there
        Home.waitFor("the carousel to redraw", 5000, () -> carouselButton(carousel, "Climate") != null
                && drawableOf(carouselButton(carousel, "Climate")) == R.drawable.btn_climate_grey);
    }

    /**
     * Returns null when no laid-out child carries the label, which lets waitFor keep polling.
     */
    private static ImageView carouselButton(ListView carousel, String label) {
        for (int i = 0; i < carousel.getChildCount(); i++) {
            ImageView button = carousel.getChildAt(i).findViewById(R.id.carousel_item_button);
            // contentEquals compares the label with the CharSequence description without
            // converting it to a String.
            if (button != null && label.contentEquals(button.getContentDescription())) return button;
        }
        return null;
    }

    private static int drawableOf(ImageView view) {
        // Robolectric's shadow reports the resource id the drawable was created from, which is
        // then compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Scans only the children that are laid out now and needs the trimmed text to match exactly,
     * returning null so callers can retry.
     */
    private static View rowWithText(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Home.textOf(row).trim().equals(text)) return row;
        }
        return null;
    }
}
