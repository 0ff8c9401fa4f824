/*
 * Edits when a mood or an experience runs: at a fixed time of day, or a number of minutes before
 * or after sunrise or sunset, on chosen days of the week. onStart reads the item's stored day
 * string and start string into mDaysOfWeek and mStartTime, sets the widgets from them and attaches
 * the listeners. The save button encodes the widgets back into those two strings, writes them into
 * the mood or experience and passes it to the matching listener. Day letters are M, T, W, R, F, S,
 * U; start strings take the forms D@HH:MM, SR±NN and SS±NN, and "0" is stored when no day is
 * chosen.
 */
package com.cyverel.tiopro.dialogs;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.R;

/**
 * Dialog for scheduling a mood or an experience, either at a fixed time
 * or relative to sunrise/sunset, on selected days of the week.
 */
public class ScheduleMoodExperienceDialogFragment extends AppCompatDialogFragment {

    /**
     * Listener to notify that the mood scheduling is complete.
     */
    public interface OnMoodScheduleListener {
        void onScheduleComplete(Mood object);
    }

    /**
     * Listener to notify that the experience scheduling is complete.
     */
    public interface OnExperienceScheduleListener {
        void onScheduleComplete(Experience object);
    }

    private final Experience experience;
    private final OnExperienceScheduleListener experienceScheduleListener;
    private final Mood mood;
    private final OnMoodScheduleListener moodScheduleListener;
    /**
     * Decides whether a day string holding "0" preselects all seven days in onStart.
     */
    private final boolean isNew;
    /**
     * Day letters in Monday-to-Sunday order, loaded from the item in onStart and rebuilt by the
     * save button; onStart calls contains on it, so the item must supply a non-null value.
     */
    private String mDaysOfWeek;
    /**
     * Encoded start, loaded in onStart and replaced on save; like the day string, it must be
     * non-null when onStart runs.
     */
    private String mStartTime;

    /**
     * The framework recreates fragments through this constructor. The item to schedule isn't kept,
     * so the restored dialog closes in onCreate.
     */
    public ScheduleMoodExperienceDialogFragment() {
        this(null, null, null, null);
    }

    public ScheduleMoodExperienceDialogFragment(Experience experience, ScheduleMoodExperienceDialogFragment.OnExperienceScheduleListener experienceScheduleListener) {
        this(experience, experienceScheduleListener, null, null);
    }

    public ScheduleMoodExperienceDialogFragment(Mood mood, ScheduleMoodExperienceDialogFragment.OnMoodScheduleListener moodScheduleListener) {
        this(null, null, mood, moodScheduleListener);
    }

    /**
     * The two item constructors each fill one item/listener pair and leave the other pair null,
     * and the rest of the class relies on that.
     */
    private ScheduleMoodExperienceDialogFragment(Experience experience, ScheduleMoodExperienceDialogFragment.OnExperienceScheduleListener experienceScheduleListener, Mood mood, ScheduleMoodExperienceDialogFragment.OnMoodScheduleListener moodScheduleListener) {
        this.experience = experience;
        this.experienceScheduleListener = experienceScheduleListener;
        this.mood = mood;
        this.moodScheduleListener = moodScheduleListener;
        // An ID of 0 counts as not yet saved: a mood with ID 0 and no experience gives true, while
        // a mood with ID 12 gives false.
        this.isNew = ((experience == null || experience.getID() == 0) && (mood == null || mood.getID() == 0));
    }

    /**
     * Needs a non-null experience and listener, which the experience constructor supplies; the
     * listener is called before the dialog closes.
     */
    private void updateExperience() {
        // update experience and notify parent
        experience.setDaysOfWeek(mDaysOfWeek);
        experience.setStartTime(mStartTime);
        experienceScheduleListener.onScheduleComplete(experience);
        getDialog().dismiss();
    }

    /**
     * The mood takes the encoded start through setStartDate, while an experience uses
     * setStartTime; the string format is the same for both.
     */
    private void updateMood() {
        // update mood and notify parent
        mood.setDaysOfWeek(mDaysOfWeek);
        mood.setStartDate(mStartTime);
        moodScheduleListener.onScheduleComplete(mood);
        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        // A fragment restored through the no-argument constructor has nothing to schedule, so it
        // is closed right away.
        if (experience == null && mood == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate
        return inflater.inflate(R.layout.dialog_schedule_mood, container, false);
    }

    /**
     * Builds the content and sets every widget from the stored strings each time the dialog
     * starts. The atTime and atEvent listeners are attached before the stored start string is
     * applied, so the setChecked calls further down also switch which controls are visible.
     */
    @Override
    public void onStart() {
        super.onStart();

        int titleRes;
        if (mood != null)
            titleRes = R.string.schedule_mood;
        else
            titleRes = R.string.schedule_experience;
        getDialog().setTitle(titleRes);

        // Replaces the view from onCreateView with a fresh copy of the same layout, so all later
        // lookups go through the dialog rather than getView.
        getDialog().setContentView(R.layout.dialog_schedule_mood);

        // get string
        if (mood != null) {
            mStartTime = mood.getStartDate();
            mDaysOfWeek = mood.getDaysOfWeek();
        }
        // If both items were set, the experience's strings win here, while saving still goes to
        // the mood.
        if (experience != null) {
            mStartTime = experience.getStartTime();
            mDaysOfWeek = experience.getDaysOfWeek();
        }

        final TextView minutesTV = (TextView) getDialog().findViewById(R.id.minutes_text_view);
        RadioButton sunsetBox = (RadioButton) getDialog().findViewById(R.id.schedule_mood_checkbox_sunset);
        RadioButton sunriseBox = (RadioButton) getDialog().findViewById(R.id.schedule_mood_checkbox_sunrise);
        sunriseBox.setChecked(true);
        final RadioButton beforeRadioButton = (RadioButton) getDialog().findViewById(R.id.schedule_mood_radio_before);
        final RadioButton afterRadioButton = (RadioButton) getDialog().findViewById(R.id.schedule_mood_radio_after);
        afterRadioButton.setChecked(true);
        final NumberPicker eventDelayPicker = (NumberPicker) getDialog().findViewById(R.id.schedule_mood_delay_picker);
        // The delay is whole minutes from 0 to 60 and is written as two digits on save.
        eventDelayPicker.setMaxValue(60);
        eventDelayPicker.setMinValue(0);
        final TimePicker timePicker = (TimePicker) getDialog().findViewById(R.id.schedule_mood_time_picker);
        final ToggleButton monday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_monday);
        final ToggleButton tuesday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_tuesday);
        final ToggleButton wednesday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_wednesday);
        final ToggleButton thursday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_thursday);
        final ToggleButton friday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_friday);
        final ToggleButton saturday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_saturday);
        final ToggleButton sunday = (ToggleButton) getDialog().findViewById(R.id.schedule_mood_toggle_button_sunday);

        // A new item whose day string holds "0" starts with all seven days selected; for a saved
        // item, "0" leaves every day off.
        if (mDaysOfWeek.contains("0") && isNew) {
            monday.setChecked(true);
            tuesday.setChecked(true);
            wednesday.setChecked(true);
            thursday.setChecked(true);
            friday.setChecked(true);
            saturday.setChecked(true);
            sunday.setChecked(true);
        }
        final RadioButton atTime = (RadioButton) getDialog().findViewById(R.id.schedule_mood_radio_at_time);
        final RadioButton atEvent = (RadioButton) getDialog().findViewById(R.id.schedule_mood_radio_at_event);

        // initial state
        sunsetBox.setVisibility(View.GONE);
        sunriseBox.setVisibility(View.GONE);
        sunriseBox.setChecked(true);
        minutesTV.setVisibility(View.GONE);
        afterRadioButton.setVisibility(View.GONE);
        beforeRadioButton.setVisibility(View.GONE);
        eventDelayPicker.setVisibility(View.GONE);
        timePicker.setVisibility(View.GONE);

        // These two listeners keep the radio buttons exclusive by unchecking the other one. They
        // show only the controls for the chosen mode: the time picker, or the event choice, the
        // before/after buttons, the delay picker and the minutes label.
        atTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // enable time picker
                    timePicker.setVisibility(View.VISIBLE);
                    // disable at event radio button
                    atEvent.setChecked(false);
                } else {
                    // disable time picker
                    timePicker.setVisibility(View.GONE);
                }
            }
        });
        atEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // enable sunset and sunrise check box
                    sunsetBox.setVisibility(View.VISIBLE);
                    sunriseBox.setVisibility(View.VISIBLE);
                    // enable event delay picker
                    eventDelayPicker.setVisibility(View.VISIBLE);
                    // enable after and before radio buttons
                    afterRadioButton.setVisibility(View.VISIBLE);
                    beforeRadioButton.setVisibility(View.VISIBLE);
                    // enable minutes text view
                    minutesTV.setVisibility(View.VISIBLE);
                    // disable at time radio button
                    atTime.setChecked(false);
                } else {
                    // disable sunset and sunrise check box
                    sunsetBox.setVisibility(View.GONE);
                    sunriseBox.setVisibility(View.GONE);
                    // disable event delay picker
                    eventDelayPicker.setVisibility(View.GONE);
                    // disable after and before radio buttons
                    afterRadioButton.setVisibility(View.GONE);
                    beforeRadioButton.setVisibility(View.GONE);
                    // disable minutes text view
                    minutesTV.setVisibility(View.GONE);
                }
            }
        });
        // Neither mode is chosen on a fresh layout, so fixed time becomes the default, and its
        // listener makes the time picker visible.
        if (!atTime.isChecked() && !atEvent.isChecked()) {
            atTime.setChecked(true);
        }

        // Sunset and sunrise uncheck each other, so at most one event is chosen.
        sunsetBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    sunriseBox.setChecked(false);
            }
        });
        sunriseBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    sunsetBox.setChecked(false);
            }
        });
        // Each letter checks one day and nothing unchecks, so "MWF" turns on Monday, Wednesday and
        // Friday in addition to any days already checked above.
        if (mDaysOfWeek.length() > 0) {
            if (mDaysOfWeek.contains("M")) {
                monday.setChecked(true);
            }
            if (mDaysOfWeek.contains("T")) {
                tuesday.setChecked(true);
            }
            if (mDaysOfWeek.contains("W")) {
                wednesday.setChecked(true);
            }
            if (mDaysOfWeek.contains("R")) {
                thursday.setChecked(true);
            }
            if (mDaysOfWeek.contains("F")) {
                friday.setChecked(true);
            }
            if (mDaysOfWeek.contains("S")) {
                saturday.setChecked(true);
            }
            if (mDaysOfWeek.contains("U")) {
                sunday.setChecked(true);
            }
        }
        // A fixed time such as D@07:05 is read by position: characters 2 to 3 give hour 7 and
        // characters 5 to 6 give minute 5.
        if (mStartTime.contains("D@")) {
            int hour = Integer.parseInt(mStartTime.substring(2, 4));
            int minute = Integer.parseInt(mStartTime.substring(5, 7));
            // set at time radio
            atTime.setChecked(true);
            timePicker.setCurrentMinute(minute);
            timePicker.setCurrentHour(hour);
        }
        // An event start such as SR-15 is read by position: character 2 is the sign, where minus
        // means before and anything else means after, and the rest gives a delay of 15 minutes.
        if (mStartTime.contains("SR")) {
            // parse delay value
            int delay = Integer.parseInt(mStartTime.substring(3));
            // set at event radio
            atEvent.setChecked(true);
            // set sunrise
            sunriseBox.setChecked(true);
            // set before or after
            if (mStartTime.substring(2, 3).equals("-")) {
                beforeRadioButton.setChecked(true);
            } else {
                afterRadioButton.setChecked(true);
            }
            // set event delay picker value
            eventDelayPicker.setValue(delay);
        }
        // Same layout as the sunrise case, so SS+05 means five minutes after sunset.
        if (mStartTime.contains("SS")) {
            // parse delay value
            int delay = Integer.parseInt(mStartTime.substring(3));
            // set at event radio
            atEvent.setChecked(true);
            // set sunset
            sunsetBox.setChecked(true);
            // set before or after
            if (mStartTime.substring(2, 3).equals("-")) {
                beforeRadioButton.setChecked(true);
            } else {
                afterRadioButton.setChecked(true);
            }
            // set event delay picker value
            eventDelayPicker.setValue(delay);
        }
        // cancel button
        ((Button) getDialog().findViewById(R.id.schedule_mood_button_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();

            }
        });

        // save button
        ((Button) getDialog().findViewById(R.id.schedule_mood_button_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt from scratch in Monday-to-Sunday order, so Tuesday and Sunday alone give
                // "TU".
                mDaysOfWeek = (monday.isChecked() ? "M" : "") + (tuesday.isChecked() ? "T" : "") + (wednesday.isChecked() ? "W" : "") + (thursday.isChecked() ? "R" : "") + (friday.isChecked() ? "F" : "") + (saturday.isChecked() ? "S" : "") + (sunday.isChecked() ? "U" : "");
                // if no day selected use 0
                if (mDaysOfWeek.equals("")) {
                    mDaysOfWeek = "0";
                }
                // if at time is checked
                if (atTime.isChecked() && !mDaysOfWeek.equals("0")) {
                    int hour = timePicker.getCurrentHour();
                    int minute = timePicker.getCurrentMinute();
                    // add 0 before minutes if less than 10
                    // no minutes 00
                    String minutesStr;
                    // Pads to two digits, so 7 becomes 07 and 30 stays 30.
                    if (minute < 10) {
                        minutesStr = "0" + minute;
                    } else {
                        if (minute == 0)
                            minutesStr = "00";
                        else
                            minutesStr = minute + "";
                    }
                    // add 0 before hour if less than 10
                    String hoursStr = null;
                    // getCurrentHour returns 0 to 23 and is padded the same way, so 9:05 is stored
                    // as D@09:05.
                    if (hour < 10) {
                        hoursStr = "0" + hour;
                    } else {
                        hoursStr = hour + "";
                    }
                    // For 18:30 this gives D@18:30, the exact form that onStart parses back.
                    mStartTime = "D@" + hoursStr + ":" + minutesStr;
                }
                // if at event is checked
                if (atEvent.isChecked() && !mDaysOfWeek.equals("0")) {
                    int minutes = eventDelayPicker.getValue();
                    String minutesStr = null;
                    if (minutes < 10) {
                        minutesStr = "0" + minutes;
                    } else {
                        if (minutes == 0) {
                            minutesStr = "00";
                        } else {
                            minutesStr = minutes + "";
                        }
                    }
                    String beforeAfter = "";
                    if (afterRadioButton.isChecked()) {
                        beforeAfter = "+";
                    } else {
                        beforeAfter = "-";
                    }
                    // Sunrise and sunset exclude each other through their listeners, so at most
                    // one prefix is written.
                    mStartTime = (sunsetBox.isChecked() ? "SS" : "") + (sunriseBox.isChecked() ? "SR" : "") + beforeAfter + minutesStr;
                }
                // Replaces any earlier time, so an item with no days stores "0" for both strings.
                if (mDaysOfWeek.equals(("0"))) {
                    mStartTime = "0";
                }
                // The mood takes precedence; each public constructor with arguments sets only one
                // of the two items.
                if (mood != null) {
                    updateMood();
                } else if (experience != null) {
                    updateExperience();
                }
            }
        });
    }
}
