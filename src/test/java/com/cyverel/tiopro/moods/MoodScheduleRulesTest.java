package com.cyverel.tiopro.moods;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cyverel.jbas.packet.appdata.definitions.BASMoodDefinition;
import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.AppTestRunner;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The schedule of moods (jobs 6 and 7): how the schedule dialog writes and reads it, and how a mood row shows it. */
@RunWith(AppTestRunner.class)
public class MoodScheduleRulesTest {
    /**
     * Monday to Sunday, the same order as the letters MTWRFSU. Index 6 is Sunday, written "U".
     */
    private static final int[] DAYS = {R.id.schedule_mood_toggle_button_monday, R.id.schedule_mood_toggle_button_tuesday,
            R.id.schedule_mood_toggle_button_wednesday, R.id.schedule_mood_toggle_button_thursday, R.id.schedule_mood_toggle_button_friday,
            R.id.schedule_mood_toggle_button_saturday, R.id.schedule_mood_toggle_button_sunday};

    private FragmentActivity activity;
    /**
     * Kept beside the activity so the test can recreate it. After recreate, controller.get()
     * returns the new activity, while the activity field still holds the old one.
     */
    private ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() creates the activity, so the views it inflates see the
        // app's theme.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    private static Mood mood(String record) {
        // The pipe is escaped because split takes a regex. In "4|1|Evening|1|MWU|SR+15|1|0", the
        // MWU and SR+15 fields are the schedule that the assertions below expect.
        return new Mood(new BASMoodDefinition(record.split("\\|")));
    }

    private Dialog show(ScheduleMoodExperienceDialogFragment fragment) {
        // commitNow adds the fragment at once, and idling then runs its posted work, so getDialog
        // is set by the time it is read.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "Schedule").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getDialog();
    }

    private static boolean checked(Dialog dialog, int id) {
        // Casts to CompoundButton, so it works for the day toggles, radios and checkboxes alike.
        return ((CompoundButton) dialog.findViewById(id)).isChecked();
    }

    /** At sunrise/sunset with an offset, and the days: a new mood starts on every day; no day at all is unscheduled. */
    @Test
    public void scheduleDialogWritesAndReadsTheSchedule() {
        // One-element array, so the save lambda can hand back the mood it receives.
        Mood[] saved = new Mood[1];
        Dialog dialog = show(new ScheduleMoodExperienceDialogFragment(new Mood(), m -> saved[0] = m));
        // A new mood opens with all seven days on.
        for (int day : DAYS) assertTrue(checked(dialog, day));
        dialog.findViewById(R.id.schedule_mood_radio_at_event).performClick();
        dialog.findViewById(R.id.schedule_mood_checkbox_sunset).performClick();
        dialog.findViewById(R.id.schedule_mood_radio_before).performClick();
        ((NumberPicker) dialog.findViewById(R.id.schedule_mood_delay_picker)).setValue(5);
        dialog.findViewById(R.id.schedule_mood_button_save).performClick();
        assertEquals("MTWRFSU", saved[0].getDaysOfWeek());
        // Sunset gives SS, before gives a minus sign, and the picker's 5 is written as two digits:
        // "SS-05".
        assertEquals("SS-05", saved[0].getStartDate());

        // a saved mood opens on its own schedule: 15 minutes after sunrise on Monday, Wednesday, Sunday
        saved[0] = null;
        dialog = show(new ScheduleMoodExperienceDialogFragment(mood("4|1|Evening|1|MWU|SR+15|1|0"), m -> saved[0] = m));
        assertTrue(checked(dialog, R.id.schedule_mood_radio_at_event));
        assertTrue(checked(dialog, R.id.schedule_mood_checkbox_sunrise));
        assertFalse(checked(dialog, R.id.schedule_mood_checkbox_sunset));
        assertTrue(checked(dialog, R.id.schedule_mood_radio_after));
        // SR+15 reads back as sunrise, after, and 15 on the picker.
        assertEquals(15, ((NumberPicker) dialog.findViewById(R.id.schedule_mood_delay_picker)).getValue());
        boolean[] on = new boolean[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) on[i] = checked(dialog, DAYS[i]);
        // MWU maps to indexes 0, 2 and 6 of DAYS.
        assertTrue(Arrays.equals(new boolean[]{true, false, true, false, false, false, true}, on));
        // its days switched off: saved unscheduled
        for (int day : new int[]{DAYS[0], DAYS[2], DAYS[6]}) dialog.findViewById(day).performClick();
        dialog.findViewById(R.id.schedule_mood_button_save).performClick();
        assertEquals("0", saved[0].getDaysOfWeek());
        // With no day on, both the days and the start are saved as "0".
        assertEquals("0", saved[0].getStartDate());

        // the system recreates the open dialog, as on a configuration change: it has no mood and closes
        show(new ScheduleMoodExperienceDialogFragment(new Mood(), m -> saved[0] = m));
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up through controller.get(), because the old activity has been replaced.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("Schedule"));
    }

    /** A mood row's clock: a fixed time in 12-hour form, a sunrise/sunset offset in hours, nothing when unscheduled. */
    @Test
    public void moodRowShowsItsSchedule() {
        // The six moods cover an afternoon time, just after midnight, noon, a sunset offset, a
        // sunrise offset and an unscheduled mood.
        List<Mood> moods = Arrays.asList(mood("4|1|A|1|MTWRFSU|D@13:45|1|0"), mood("4|2|B|1|MTWRFSU|D@00:05|1|0"),
                mood("4|3|C|1|MTWRFSU|D@12:00|1|0"), mood("4|4|D|1|MTWRFSU|SS-45|1|0"), mood("4|5|E|1|MTWRFSU|SR+30|1|0"),
                mood("4|6|F|1|0|0|1|0"));
        // 13:45 shows as 1:45pm, 00:05 as 12:05am and 12:00 as 12:00pm. SS-45 is 0.75 hours before
        // sunset, shown to one decimal as -0.8hr, and SR+30 is +0.5hr.
        String[] shown = {"1:45pm", "12:05am", "12:00pm", "-0.8hr", "+0.5hr", null};
        int[] icons = {R.drawable.ic_clock_on, R.drawable.ic_clock_on, R.drawable.ic_clock_on, R.drawable.ic_clock__sunset_on,
                R.drawable.ic_clock__sunrise_on, R.drawable.ic_clock_off};
        MoodAdapter adapter = new MoodAdapter(activity, moods, null);
        ListView parent = new ListView(activity);
        for (int i = 0; i < moods.size(); i++) {
            // With a null convertView, each row is inflated fresh for its mood.
            View row = adapter.getView(i, null, parent);
            TextView clock = row.findViewById(R.id.moods_clock_text);
            if (shown[i] == null) {
                // An unscheduled row hides the clock text entirely rather than leaving it blank.
                assertEquals(View.GONE, clock.getVisibility());
            } else {
                assertEquals(View.VISIBLE, clock.getVisibility());
                assertEquals(shown[i], clock.getText().toString());
            }
            // The start string is the failure message, so a wrong icon names its row.
            // getCreatedFromResId compares the drawable's source resource.
            assertEquals(moods.get(i).getStartDate(), icons[i],
                    shadowOf(((android.widget.ImageView) row.findViewById(R.id.moods_clock_image)).getDrawable()).getCreatedFromResId());
        }
    }
}
