package com.cyverel.tiopro;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyverel.tiopro.carousel.CarouselAdapter;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.climate.ClimateFragment;
import com.cyverel.tiopro.garage.GarageFragment;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;
import com.cyverel.tiopro.navigation.subsystems.ClimateSubsystem;
import com.cyverel.tiopro.navigation.subsystems.GarageSubsystem;
import com.cyverel.tiopro.navigation.subsystems.SecuritySubsystem;
import com.cyverel.tiopro.navigation.subsystems.ShadesSubsystem;
import com.cyverel.tiopro.security.SecurityFragment;
import com.cyverel.tiopro.shades.ShadesFragment;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 8 to 11 (climate and weather, security keypad, garage, shades): from the app's start against the
 * controller stand-in, through the room list and the carousel as a user opens them.
 */
@RunWith(AppTestRunner.class)
public class ClimateSecurityGarageShadesTest {
    private Home home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        home = Home.start("main", false);
        main = Home.startFromSplash(MainActivity.class);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("standin.garageTravelMs");
        home.stop();
    }

    /** Job 8: the Living Room thermostat's state and the forecast show; set point, mode and fan changes reach the controller. */
    @Test
    public void climateShowsStateAndForecastAndSendsModeFanAndSetPoints() throws Exception {
        ClimateFragment climate = Home.openFromCarousel(main, ClimateSubsystem.class, ClimateFragment.class);
        View v = climate.getView();
        TextView heat = v.findViewById(R.id.climate_inside_heat_temp);
        TextView cool = v.findViewById(R.id.climate_inside_cool_temp);
        Spinner mode = v.findViewById(R.id.operatingSpinner);
        Spinner fan = v.findViewById(R.id.fanSpinner);
        // thermostat 301: auto 68..74, fan auto, 71.5 inside, humidity 40
        Home.waitUntil("the thermostat's state", () -> "68".equals(heat.getText().toString()) && mode.getSelectedItemPosition() == 3);
        assertEquals("74", cool.getText().toString());
        assertEquals(View.VISIBLE, heat.getVisibility());
        assertEquals(0, fan.getSelectedItemPosition());
        assertEquals(4, mode.getCount());
        assertEquals(3, fan.getCount());
        assertEquals("Springfield", text(v, R.id.climateLocation));
        // the weather in degrees Celsius, shown in the thermostat's Fahrenheit: today 8.1 -> 8 -> 46, day 1 low 3.3 -> 38, high 9.4 -> 49
        assertEquals("46", text(v, R.id.climateDay0Temp));
        assertEquals("38", text(v, R.id.climateDay1Low));
        assertEquals("49", text(v, R.id.climateDay1High));

        v.findViewById(R.id.raise_heat_temp_button).performClick();
        Home.waitUntil("the heat set point at the controller", () -> field(301, 3).equals("69.0"));
        assertEquals("69", heat.getText().toString());

        mode.setSelection(1);
        Home.waitUntil("heat mode at the controller", () -> field(301, 5).equals("1"));
        TextView target = v.findViewById(R.id.climate_inside_temp);
        Home.waitUntil("the single set point", () -> target.getVisibility() == View.VISIBLE && heat.getVisibility() != View.VISIBLE);
        v.findViewById(R.id.raise_temp_button).performClick();
        Home.waitUntil("the target at the controller", () -> field(301, 2).equals("71.0"));
        assertEquals("71", target.getText().toString());

        fan.setSelection(1);
        Home.waitUntil("fan on at the controller", () -> field(301, 7).equals("1"));
    }

    /** Job 9: keypad digits and functions reach the panel; the armed, alarm and ready states it pushes show. */
    @Test
    public void securityKeypadArmsDisarmsAndShowsPushedStates() throws Exception {
        SecurityFragment security = Home.openFromCarousel(main, SecuritySubsystem.class, SecurityFragment.class);
        View v = security.getView();
        TextView status = v.findViewById(R.id.security_status_text);
        Home.waitUntil("the panel's state", () -> status.getText().toString().equals(main.getString(R.string.security_status_ready)));
        assertEquals("Stay", text(v, R.id.security_button_function_1));

        // the panel's code 4321 arms it away
        pressKeys(v, R.id.security_button_4, R.id.security_button_3, R.id.security_button_2, R.id.security_button_1);
        Home.waitUntil("armed away", () -> status.getText().toString().equals(main.getString(R.string.security_status_away)));
        assertEquals("AWAY", home.controller.connectState(1001));

        // panic (function 4), then the code again disarms
        pressKeys(v, R.id.security_button_function_4);
        Home.waitUntil("the alarm", () -> status.getText().toString().equals(main.getString(R.string.security_status_alarm)));
        pressKeys(v, R.id.security_button_4, R.id.security_button_3, R.id.security_button_2, R.id.security_button_1);
        Home.waitUntil("ready again", () -> status.getText().toString().equals(main.getString(R.string.security_status_ready)));
        assertEquals(Arrays.asList("KEYPAD4", "KEYPAD3", "KEYPAD2", "KEYPAD1", "FUNCTION-4", "KEYPAD4", "KEYPAD3", "KEYPAD2", "KEYPAD1"),
                home.controller.connectActions(1001));
    }

    /** Job 10: in the Garage, each door is opened or closed; the door state the controller pushes back shows. */
    @Test
    public void garageDoorsToggleAndShowPushedState() throws Exception {
        chooseRoom("Garage");
        GarageFragment garage = Home.openFromCarousel(main, GarageSubsystem.class, GarageFragment.class);
        ViewGroup doors = garage.getView().findViewById(R.id.linearScrollLayout);
        Home.waitUntil("both doors", () -> cardOf(doors, "Left Garage Door") != null && cardOf(doors, "Right Garage Door") != null);
        View left = cardOf(doors, "Left Garage Door");
        View right = cardOf(doors, "Right Garage Door");
        // the right door is open at the controller: its card shows it from the start
        assertEquals(100, ((SeekBar) right.findViewById(R.id.garage_slider)).getProgress());
        // the stand-in's doors take 1 s to travel; the app waits out its 10 s moving window
        System.setProperty("standin.garageTravelMs", "1000");

        left.findViewById(R.id.garage_toggle_button).performClick();
        assertEquals(View.VISIBLE, left.findViewById(R.id.processing_circle).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Home.waitUntil("the left door open", () -> ((SeekBar) left.findViewById(R.id.garage_slider)).getProgress() == 100
                && left.findViewById(R.id.processing_circle).getVisibility() == View.GONE);
        assertEquals("open", home.controller.connectState(1002));

        right.findViewById(R.id.garage_toggle_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Home.waitUntil("the right door closed", () -> ((SeekBar) right.findViewById(R.id.garage_slider)).getProgress() == 0
                && right.findViewById(R.id.processing_circle).getVisibility() == View.GONE);
        assertEquals("closed", home.controller.connectState(1003));
        assertEquals(Arrays.asList("TOGGLE-DOOR"), home.controller.connectActions(1003));
    }

    /** Job 11: the Living Room's shade channels move up, down and stop. */
    @Test
    public void shadesChannelsMoveUpDownAndStop() throws Exception {
        ShadesFragment shades = Home.openFromCarousel(main, ShadesSubsystem.class, ShadesFragment.class);
        HorizontalListView list = shades.getView().findViewById(R.id.list_shades);
        Home.waitUntil("the room's shades", () -> cardOf(list, "Front Window") != null && cardOf(list, "Side Window") != null);
        assertEquals(null, cardOf(list, "Bedroom Blackout"));

        cardOf(list, "Front Window").findViewById(R.id.btn_shade_open).performClick();
        Home.waitUntil("the first move at the controller", () -> home.controller.connectActions(1004).size() == 1);
        cardOf(list, "Side Window").findViewById(R.id.btn_shade_close).performClick();
        Home.waitUntil("the second move at the controller", () -> home.controller.connectActions(1004).size() == 2);
        cardOf(list, "Side Window").findViewById(R.id.btn_shade_stop).performClick();
        Home.waitUntil("the stop at the controller", () -> home.controller.connectActions(1004).size() == 3);
        assertEquals(Arrays.asList("1-UP", "2-DOWN", "2-STOP"), home.controller.connectActions(1004));
    }

    /** The shades offered follow the room: the Kitchen has none (greyed, a tap opens nothing); the bedroom shows only its own channel. */
    @Test
    public void shadesFollowTheChosenRoom() throws Exception {
        chooseRoom("Kitchen");
        CarouselListView carousel = main.findViewById(R.id.listView);
        Home.waitUntil("the carousel", () -> carousel.getChildCount() > 0 && carousel.isClickable());
        int position = carousel.getFirstVisiblePosition();
        while (!(((CarouselAdapter) carousel.getAdapter()).getItem(position) instanceof ShadesSubsystem)) position++;
        carousel.setSelection(position);
        int shades = position;
        Home.waitUntil("the shades button", () -> carousel.getFirstVisiblePosition() <= shades && shades < carousel.getFirstVisiblePosition() + carousel.getChildCount());
        carousel.performItemClick(carousel.getChildAt(shades - carousel.getFirstVisiblePosition()), shades, shades);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder));

        chooseRoom("Master Bedroom");
        ShadesFragment bedroom = Home.openFromCarousel(main, ShadesSubsystem.class, ShadesFragment.class);
        HorizontalListView list = bedroom.getView().findViewById(R.id.list_shades);
        Home.waitUntil("the bedroom's shade", () -> cardOf(list, "Bedroom Blackout") != null);
        assertEquals(1, list.getAdapter().getCount());
        cardOf(list, "Bedroom Blackout").findViewById(R.id.btn_shade_open).performClick();
        Home.waitUntil("the move at the controller", () -> home.controller.connectActions(1004).size() == 1);
        assertEquals(Arrays.asList("3-UP"), home.controller.connectActions(1004));
    }

    // ---- helpers ----

    /** Taps the keypad's keys one after the other, as a user does (each reaches the panel before the next). */
    private void pressKeys(View keypad, int... keys) throws InterruptedException {
        for (int key : keys) {
            int sent = home.controller.connectActions(1001).size();
            keypad.findViewById(key).performClick();
            Home.waitUntil("the key at the panel", () -> home.controller.connectActions(1001).size() == sent + 1);
        }
    }

    /** Field k of the thermostat's state at the controller (18|ctrl|target|low|high|mode|modes|fan|...). */
    private String field(int elementId, int k) {
        return home.controller.currentState(elementId).split("[|]+")[k];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the rooms panel and taps the room, as a user picks it. */
    private void chooseRoom(String name) throws InterruptedException {
        main.findViewById(R.id.spaces_nav_header).performClick();
        ListView rooms = main.findViewById(R.id.navigation_space_list);
        Home.waitUntil("the room " + name, () -> cardOf(rooms, name) != null);
        View row = cardOf(rooms, name);
        int position = rooms.getPositionForView(row);
        rooms.performItemClick(row, position, rooms.getItemIdAtPosition(position));
        TextView roomName = main.findViewById(R.id.txt_room_name);
        Home.waitUntil("the room name", () -> roomName.getText().toString().equals(name));
    }

    /** The child of the list whose visible text contains the name (a card or a row), or null. */
    private static View cardOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            List<String> lines = Arrays.asList(Home.textOf(child).split("\n"));
            if (lines.contains(name)) return child;
        }
        return null;
    }
}
