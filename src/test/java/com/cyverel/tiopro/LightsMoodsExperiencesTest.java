package com.cyverel.tiopro;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyverel.tiopro.carousel.CarouselAdapter;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.lighting.LightFragment;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;
import com.cyverel.tiopro.navigation.subsystems.LightingSubsystem;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 to 7 (lights, lighting settings, moods, experiences): from the app's start against the controller
 * stand-in, through the screens a user opens from the main screen.
 */
@RunWith(AppTestRunner.class)
public class LightsMoodsExperiencesTest {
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

    /** Job 4: in the Living Room, switch the lamp on, dim the ceiling light; a keypad press pushed by the controller shows. */
    @Test
    public void lightsSwitchDimAndShowPushedState() throws Exception {
        LightFragment lights = openFromCarousel(LightingSubsystem.class, LightFragment.class);
        HorizontalListView list = lights.getView().findViewById(R.id.light_list);
        waitUntil("the room's lights", () -> cardOf(list, "Living Room Lamp") != null && cardOf(list, "Living Room Ceiling") != null);
        View lamp = cardOf(list, "Living Room Lamp");
        View ceiling = cardOf(list, "Living Room Ceiling");
        ToggleButton lampToggle = lamp.findViewById(R.id.lightingList_ToggleButton);
        SeekBar ceilingBar = ceiling.findViewById(R.id.seekBar1);
        try { waitUntil("the pushed state", () -> !lampToggle.isChecked() && ceilingBar.getProgress() == 75); } finally {
        System.out.println("T6 lamp=" + lampToggle.isChecked() + " ceiling=" + ceilingBar.getProgress() + " w=" + ceilingBar.getWidth()); }

        lampToggle.performClick();
        waitUntil("the lamp on at the controller", () -> power(102) == 100);
        assertTrue(lampToggle.isChecked());

        drag(ceilingBar, 0.3f);
        waitUntil("the ceiling dimmed at the controller", () -> power(101) > 20 && power(101) < 40);
        ToggleButton ceilingToggle = ceiling.findViewById(R.id.lightingList_ToggleButton);
        assertTrue(ceilingToggle.isChecked());

        // keypad button 1 of the ceiling light is "S - 101": the controller switches it off and pushes the state
        home.controller.pressButton(101, 0);
        waitUntil("the pushed off state", () -> !ceilingToggle.isChecked() && ceilingBar.getProgress() == 0);
        assertEquals(0, power(101));
    }

    // ---- helpers ----

    private int power(int elementId) {
        String state = home.controller.currentState(elementId);
        return Integer.parseInt(state.split("[|]+")[2]);
    }

    /** Runs the main looper, moving its clock on (animations, delayed posts), until the condition holds. */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    /** Clicks the carousel item of the subsystem, as a user taps it, and returns the control screen it opens. */
    private <T extends Fragment> T openFromCarousel(Class<? extends BaseSubsystem> system, Class<T> screen) throws InterruptedException {
        CarouselListView carousel = main.findViewById(R.id.listView);
        waitUntil("the carousel", () -> carousel.getChildCount() > 0);
        ListAdapter adapter = carousel.getAdapter();
        int first = carousel.getFirstVisiblePosition();
        int position = -1;
        for (int p = first; p < first + 20 && position < 0; p++) {
            if (system.isInstance(((CarouselAdapter) adapter).getItem(p))) position = p;
        }
        if (position >= carousel.getFirstVisiblePosition() + carousel.getChildCount()) {
            final int target = position;
            carousel.setSelection(target);
            waitUntil("the carousel to scroll", () -> carousel.getFirstVisiblePosition() <= target
                    && target < carousel.getFirstVisiblePosition() + carousel.getChildCount());
        }
        View item = carousel.getChildAt(position - carousel.getFirstVisiblePosition());
        assertTrue(carousel.performItemClick(item, position, adapter.getItemId(position)));
        Fragment[] shown = new Fragment[1];
        waitUntil("the control screen", () -> screen.isInstance(shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder))
                && shown[0].getView() != null);
        return screen.cast(shown[0]);
    }

    /** The light card whose name is shown, or null. */
    private static View cardOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            TextView label = card.findViewById(R.id.lightSwitchName);
            if (label != null && name.contentEquals(label.getText())) return card;
        }
        return null;
    }

    /** A finger put down on the bar at the given fraction of its width, and lifted there. */
    private static void drag(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0);
        bar.dispatchTouchEvent(down);
        bar.dispatchTouchEvent(move);
        bar.dispatchTouchEvent(up);
    }
}
