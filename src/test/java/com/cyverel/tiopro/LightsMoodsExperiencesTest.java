package com.cyverel.tiopro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.cyverel.tiopro.carousel.CarouselAdapter;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.experiences.CreateExperienceDialog;
import com.cyverel.tiopro.experiences.ExperienceFragment;
import com.cyverel.tiopro.experiences.ExperienceSettingsFragment;
import com.cyverel.tiopro.lighting.ActionGroupDialogFragment;
import com.cyverel.tiopro.lighting.LightFragment;
import com.cyverel.tiopro.lighting.LightSettingsButtonFragment;
import com.cyverel.tiopro.lighting.LightSettingsPageFragment;
import com.cyverel.tiopro.moods.CaptureMoodDialog;
import com.cyverel.tiopro.moods.MoodFragment;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;
import com.cyverel.tiopro.navigation.subsystems.LightingSubsystem;
import com.cyverel.tiopro.navigation.subsystems.MoodsSubsystem;
import com.cyverel.tiopro.settings.LightSettingsFragment;
import com.cyverel.tiopro.settings.MoodSettingsFragment;
import com.devsmart.android.ui.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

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
        // update notices off (a user setting), so no update dialog comes up over the screens
        RuntimeEnvironment.getApplication().getSharedPreferences("System Settings", Context.MODE_PRIVATE).edit()
                .putBoolean("Notify Updates", false).commit();
        main = Home.startFromSplash(MainActivity.class);
        // a first start has no cached definitions: 5 s after its hash requests the client asks for every list
        // again (DefinitionFetcher's hash timers); the screens are opened once those replies are in
        pause(7000);
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    /** Job 4: in the Living Room, switch the lamp on, dim the ceiling light; a keypad press pushed by the controller shows. */
    @Test
    public void lightsSwitchDimAndShowPushedState() throws Exception {
        LightFragment lights = Home.openFromCarousel(main, LightingSubsystem.class, LightFragment.class);
        HorizontalListView list = lights.getView().findViewById(R.id.light_list);
        Home.waitUntil("the room's lights", () -> cardOf(list, "Living Room Lamp") != null && cardOf(list, "Living Room Ceiling") != null);
        View lamp = cardOf(list, "Living Room Lamp");
        View ceiling = cardOf(list, "Living Room Ceiling");
        ToggleButton lampToggle = lamp.findViewById(R.id.lightingList_ToggleButton);
        SeekBar ceilingBar = ceiling.findViewById(R.id.seekBar1);
        Home.waitUntil("the pushed state", () -> !lampToggle.isChecked() && ceilingBar.getProgress() == 75);
        pause(500); // the rest of the pushes (a user looks before tapping)

        lampToggle.performClick();
        Home.waitUntil("the lamp on at the controller", () -> power(102) == 100);
        assertTrue(lampToggle.isChecked());

        drag(ceilingBar, 0.3f);
        Home.waitUntil("the ceiling dimmed at the controller", () -> power(101) > 20 && power(101) < 40);
        ToggleButton ceilingToggle = ceiling.findViewById(R.id.lightingList_ToggleButton);
        assertTrue(ceilingToggle.isChecked());

        // keypad button 1 of the ceiling light is "S - 101": the controller switches it off and pushes the state
        home.controller.pressButton(101, 0);
        Home.waitUntil("the pushed off state", () -> !ceilingToggle.isChecked() && ceilingBar.getProgress() == 0);
        assertEquals(0, power(101));
    }

    /**
     * Job 5: lighting settings of the Living Room: a mood dropped on keypad button 2 of the ceiling light is added to
     * what the button did, as a new action group; saved, the controller holds the group and the assignment.
     */
    @Test
    public void lightSettingsAssignActionGroupToKeypadButton() throws Exception {
        Home.openFromCarousel(main, LightingSubsystem.class, LightFragment.class);
        LightSettingsFragment settings = openSettings(LightSettingsFragment.class);
        LightSettingsPageFragment page = (LightSettingsPageFragment) settings.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LightSettingsPageFragment && f.getView() != null).findFirst().orElse(null);
        View pageView = page.getView();
        assertEquals("Evening", text(pageView, R.id.ls_button_2_label));
        pageView.findViewById(R.id.ls_hide_show_button).performClick();
        pageView.findViewById(R.id.ls_button_2_edit).performClick();

        LightSettingsButtonFragment edit = waitForFragment(main.getSupportFragmentManager(), "Light Button Edit", LightSettingsButtonFragment.class);
        View editView = edit.getView();
        editView.findViewById(R.id.moods_rb).performClick();
        // the user drags the mood "Cooking" (3) from the list onto button 2
        drop(editView.findViewById(R.id.button_2), "M - 3");
        AlertDialog addOrReplace = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Add or replace?", String.valueOf(shadowOf(addOrReplace).getTitle()));
        addOrReplace.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        ActionGroupDialogFragment group = waitForFragment(edit.getChildFragmentManager(), "ACTION_DIALOG", ActionGroupDialogFragment.class);
        ((EditText) group.getDialog().findViewById(R.id.name_edit_text)).setText("Evening Cooking");
        group.getDialog().findViewById(R.id.actiongroup_save_button).performClick();
        Home.waitUntil("the group on button 2", () -> text(editView, R.id.textView2).equals("ActionGroup Evening Cooking 2 actions"));
        editView.findViewById(R.id.edit_button_save).performClick();
        Home.waitUntil("the page's label", () -> text(pageView, R.id.ls_button_2_label).equals("ActionGroup Evening Cooking 2 actions"));

        settings.getView().findViewById(R.id.save_btn).performClick();
        Home.waitUntil("the settings at the controller", () -> home.controller.records(20).stream()
                .anyMatch(r -> r.startsWith("20|101|") && r.contains("|AG - 3|")));
        assertTrue(home.controller.records(56).toString(), home.controller.records(56).contains("56|3|Evening Cooking|2|M - 1|M - 3"));
    }

    /**
     * Job 6: moods of the Living Room: run one, capture the room as a new scheduled mood, schedule another from its
     * clock, then in the moods settings rename one and delete the captured one; the controller holds each change.
     */
    @Test
    public void moodsRunCaptureScheduleRenameDelete() throws Exception {
        MoodFragment moods = Home.openFromCarousel(main, MoodsSubsystem.class, MoodFragment.class);
        ListView list = moods.getView().findViewById(R.id.list_moods);
        Home.waitUntil("the room's moods", () -> rowOf(list, "Evening") != null && rowOf(list, "Living Off") != null);

        clickRow(list, R.id.txt_name, "Evening");
        Home.waitUntil("the mood's light levels", () -> power(101) == 40 && power(102) == 100);

        main.findViewById(R.id.capture_mood_button).performClick();
        CaptureMoodDialog capture = waitForFragment(main.getSupportFragmentManager(), "Main Activity", CaptureMoodDialog.class);
        ((EditText) capture.getView().findViewById(R.id.capture_mood_name_field)).setText("Reading");
        capture.getView().findViewById(R.id.capture_mood_button_schedule).performClick();
        scheduleAt(21, 15);
        capture.getView().findViewById(R.id.capture_mood_button_capture).performClick();
        Home.waitUntil("the captured mood in the list", () -> rowOf(list, "Reading") != null);
        // all days (a new mood starts with every day on) at 21:15, with the room's elements in the states they are in
        // now: the lights under the control ids of the Evening states (11, 12)
        String reading = record(4, "Reading");
        assertTrue(reading, reading.startsWith("4|5|Reading|1|MTWRFSU|D@21:15|") && reading.contains("|101|11|102|12|"));

        rowOf(list, "Living Off").findViewById(R.id.clock_holder).performClick();
        scheduleAt(6, 5, R.id.schedule_mood_toggle_button_saturday, R.id.schedule_mood_toggle_button_sunday);
        Home.waitUntil("the schedule at the controller", () -> record(4, "Living Off").startsWith("4|2|Living Off|1|SU|D@06:05|"));

        MoodSettingsFragment settings = openSettings(MoodSettingsFragment.class);
        ListView settingsList = settings.getView().findViewById(R.id.mood_settings_list_view);
        Home.waitUntil("the settings rows", () -> rowOf(settingsList, "Reading") != null);
        rowOf(settingsList, "Living Off").findViewById(R.id.mood_settings_edit).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText name = (EditText) shadowOf(rename).getView();
        name.setText("All Off");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        rowOf(settingsList, "Reading").findViewById(R.id.mood_settings_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.waitUntil("the rename and the delete at the controller", () -> record(4, "All Off") != null && record(4, "Reading") == null);
        assertTrue(record(4, "All Off").startsWith("4|2|All Off|1|"));

        settings.getView().findViewById(R.id.mood_settings_save).performClick();
        Home.waitUntil("the list after the settings", () -> rowOf(list, "All Off") != null && rowOf(list, "Reading") == null);
    }

    /**
     * Job 7: create an experience with a delay and a schedule, run one from the experiences screen, then in the
     * experiences settings change the new one and delete another; the controller holds each change.
     */
    @Test
    public void experiencesCreateRunChangeDelete() throws Exception {
        main.findViewById(R.id.create_experience_button).performClick();
        CreateExperienceDialog create = waitForFragment(main.getSupportFragmentManager(), "Create Experience", CreateExperienceDialog.class);
        View createView = create.getView();
        ((EditText) createView.findViewById(R.id.create_experience_name_field)).setText("Movie Night");
        ListView canvas = createView.findViewById(R.id.create_experience_canvas_listview);
        // dragged from the moods list onto the canvas: the mood Evening (1), then a delay of 30 s, then Kitchen off
        drop(canvas, "Mood", "1");
        createView.findViewById(R.id.btn_create_startup_sequence_add_delay).performClick();
        DialogFragment delay = waitForFragment(main.getSupportFragmentManager(), "Delay Dialog", DialogFragment.class);
        ((NumberPicker) delay.getDialog().findViewById(R.id.create_experience_delay_seconds_picker)).setValue(1);
        delay.getDialog().findViewById(R.id.create_experience_done_button).performClick();
        drop(canvas, "Room Off", "2");
        createView.findViewById(R.id.create_experience_schedule_button).performClick();
        scheduleAt(19, 30);
        createView.findViewById(R.id.btn_create_startup_sequence_save).performClick();
        Home.waitUntil("the new experience at the controller", () -> record(5, "Movie Night") != null);
        assertEquals("5|3|Movie Night|MTWRFSU|D@19:30|0|2|1|30|32002|0", record(5, "Movie Night"));

        main.findViewById(R.id.experience_sidebar).performClick();
        ExperienceFragment experiences = Home.waitForControlScreen(main, ExperienceFragment.class);
        ListView list = experiences.getView().findViewById(R.id.experience_activity_list_view);
        Home.waitUntil("the experiences", () -> rowOf(list, R.id.experienceNameTV, "Movie Night") != null);
        // Bedtime: the Living Room off, then 5 s later the mood Goodnight (its states under control ids 17, 18)
        clickRow(list, R.id.experienceNameTV, "Bedtime");
        Home.waitUntil("the living room off", () -> power(101) == 0 && power(102) == 0);
        Home.waitUntil("the mood after the delay", () -> home.controller.currentState(105).startsWith("17|17|"));

        ExperienceSettingsFragment settings = openSettings(ExperienceSettingsFragment.class);
        ListView settingsList = settings.getView().findViewById(R.id.mood_settings_list_view);
        Home.waitUntil("the settings rows", () -> rowOf(settingsList, "Movie Night") != null);
        rowOf(settingsList, "Welcome Home").findViewById(R.id.mood_settings_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Home.waitUntil("the delete at the controller", () -> record(5, "Welcome Home") == null);

        rowOf(settingsList, "Movie Night").findViewById(R.id.mood_settings_edit).performClick();
        CreateExperienceDialog change = waitForFragment(main.getSupportFragmentManager(), "Create Experience", CreateExperienceDialog.class);
        ((EditText) change.getView().findViewById(R.id.create_experience_name_field)).setText("Late Movie");
        drop(change.getView().findViewById(R.id.create_experience_canvas_listview), "Mood", "2");
        change.getView().findViewById(R.id.btn_create_startup_sequence_save).performClick();
        Home.waitUntil("the change at the controller", () -> record(5, "Late Movie") != null);
        assertEquals("5|3|Late Movie|MTWRFSU|D@19:30|0|3|1|30|32002|0|2|0", record(5, "Late Movie"));

        settings.getView().findViewById(R.id.mood_settings_save).performClick();
        Home.waitUntil("the list after the settings", () -> rowOf(list, R.id.experienceNameTV, "Late Movie") != null
                && rowOf(list, R.id.experienceNameTV, "Welcome Home") == null);
    }

    /**
     * The light cards keep to a light's load limits (Kitchen Pendants: 10 to 100): the bar shows the power within
     * them, a drag sends a power within them, and a drag to the left end switches the light off rather than down
     * to 10. A switch's bar snaps back without a command.
     */
    @Test
    public void lightCardsKeepToTheLoadLimits() throws Exception {
        main.findViewById(R.id.spaces_nav_header).performClick();
        ListView rooms = main.findViewById(R.id.navigation_space_list);
        Home.waitUntil("the rooms", () -> rowOf(rooms, R.id.txtTitle, "Kitchen") != null);
        clickRow(rooms, R.id.txtTitle, "Kitchen");
        LightFragment lights = Home.openFromCarousel(main, LightingSubsystem.class, LightFragment.class);
        HorizontalListView list = lights.getView().findViewById(R.id.light_list);
        Home.waitUntil("the kitchen's lights", () -> cardOf(list, "Kitchen Pendants") != null && cardOf(list, "Kitchen Lights") != null);
        SeekBar pendants = cardOf(list, "Kitchen Pendants").findViewById(R.id.seekBar1);
        SeekBar switchBar = cardOf(list, "Kitchen Lights").findViewById(R.id.seekBar1);
        // power 40 of 10..100
        Home.waitUntil("the pushed state", () -> pendants.getProgress() == 33 && switchBar.getProgress() == 100);
        pause(500);

        drag(pendants, 0.5f);
        Home.waitUntil("half way within the limits", () -> power(103) == 55);
        pause(7500); // the card takes input again after the light reached the level or after 7 s
        drag(pendants, 0f);
        Home.waitUntil("the pendants off", () -> power(103) == 0);

        drag(switchBar, 0.2f);
        pause(500);
        assertEquals(100, switchBar.getProgress());
        assertEquals(100, power(104));
    }

    // ---- helpers ----

    private int power(int elementId) {
        String state = home.controller.currentState(elementId);
        return Integer.parseInt(state.split("[|]+")[2]);
    }

    private static void pause(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        Home.waitUntil("a pause", () -> System.currentTimeMillis() > end);
    }

    /** The definition record of the list with the given name (field 2), or null. */
    private String record(int code, String name) {
        for (String r : home.controller.records(code)) if (r.split("[|]+")[2].equals(name)) return r;
        return null;
    }

    /** The shown row of the list whose txt_name is the text, or null. */
    private static View rowOf(ListView list, String name) {
        return rowOf(list, R.id.txt_name, name);
    }

    private static View rowOf(ListView list, int labelId, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(labelId);
            if (label != null && name.contentEquals(label.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static void clickRow(ListView list, int labelId, String name) {
        View row = rowOf(list, labelId, name);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** In the schedule dialog that opens: the day toggles clicked, at a time of day, saved. */
    private void scheduleAt(int hour, int minute, int... dayToggles) throws InterruptedException {
        DialogFragment schedule = waitForFragment(main.getSupportFragmentManager(), "Schedule", DialogFragment.class);
        Dialog dialog = schedule.getDialog();
        for (int day : dayToggles) dialog.findViewById(day).performClick();
        dialog.findViewById(R.id.schedule_mood_radio_at_time).performClick();
        TimePicker time = dialog.findViewById(R.id.schedule_mood_time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        dialog.findViewById(R.id.schedule_mood_button_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    private static <T extends Fragment> T waitForFragment(FragmentManager fm, String tag, Class<T> type) throws InterruptedException {
        Home.waitUntil(tag, () -> type.isInstance(fm.findFragmentByTag(tag)) && (fm.findFragmentByTag(tag).getView() != null
                || (fm.findFragmentByTag(tag) instanceof DialogFragment && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null)));
        return type.cast(fm.findFragmentByTag(tag));
    }

    /** The settings entry of the systems panel (for the subsystem now shown); returns the settings screen. */
    private <T extends Fragment> T openSettings(Class<T> screen) throws InterruptedException {
        View button = main.findViewById(R.id.system_nav_settings_button);
        Home.waitUntil("the settings entry", () -> button.isShown());
        button.performClick();
        Fragment[] shown = new Fragment[1];
        Home.waitUntil("the settings screen", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (screen.isInstance(f) && f.getView() != null) { shown[0] = f; return true; }
            }
            return false;
        });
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

    /**
     * A drop of a dragged list item ("M - 3" as the mood list's long click starts it) on the view. Handed to the
     * view's drag listener: under Robolectric (no drag started), View.dispatchDragEvent returned without calling it.
     */
    private static void drop(View target, String dragged) {
        drop(target, "Button", dragged);
    }

    private static void drop(View target, String label, String dragged) {
        ClipData clip = ClipData.newPlainText(label, dragged);
        DragEvent event = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setClipDescription(clip.getDescription()).setClipData(clip).build();
        Object listeners = ReflectionHelpers.getField(target, "mListenerInfo");
        View.OnDragListener listener = ReflectionHelpers.getField(listeners, "mOnDragListener");
        listener.onDrag(target, event);
        shadowOf(Looper.getMainLooper()).idle();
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
