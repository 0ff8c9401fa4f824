/*
 * Lets the user save the current room's audio, lighting and thermostat elements as a new Mood
 * through the BAS client. onCreateView inflates the layout and builds the ViewHolder, which wires
 * the three buttons. It then shows and pre-checks one row for each element type the room actually
 * has. onStart closes the dialog through an alert when the room has none of these types. Capture
 * checks the name, gathers the elements of each checked type, adds any schedule chosen in the
 * scheduling dialog and sends the mood. Every dismissal asks the client for mood definitions
 * again.
 */
package com.cyverel.tiopro.moods;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.dialogs.ScheduleMoodExperienceDialogFragment;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

public class CaptureMoodDialog extends AppCompatDialogFragment {
    /**
     * Only serves as the input handed to the scheduling dialog; the saved mood is built separately
     * at capture time and takes its schedule through daysOfWeek and startTime.
     */
    final Mood newMood = new Mood();

    private final BASClient mClient = new BASClient();
    ViewHolder holder;
    /**
     * Both stay "0" unless the scheduling dialog reports back, and MoodAdapter shows a start date
     * of "0" as the clock-off icon.
     */
    String daysOfWeek = "0", startTime = "0";

    /**
     * True when the room has at least one audio, lighting or climate element. Audio and climate
     * are counted by room ID, while lighting is checked against the Room object.
     */
    private boolean supportsMoods(Room room) {
        return (mClient.getAudioElements(room.getID()).size() > 0) ||
                mClient.hasLightingElements(room) ||
                mClient.getClimateElements(room.getID()).size() > 0;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Keeps a stray tap outside from closing the dialog and throwing away what was entered.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("Capture Mood");
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_capture_mood, container);
        holder = new ViewHolder(v);
        // getDialog() is already set here because a DialogFragment runs onCreateDialog before
        // onCreateView; the cancel and capture listeners dismiss this dialog.
        holder.init(getDialog());

        final SparseArray<Element> audioElements = mClient.getElementsByRoom(SpacesNavFragment.CurrentRoom.getID(), Element.Type.AUDIO);

        final SparseArray<Element> lightElements = mClient.getElementsByRoom(SpacesNavFragment.CurrentRoom.getID(), Element.Type.LIGHT);

        final SparseArray<Element> climateElements = mClient.getElementsByRoom(SpacesNavFragment.CurrentRoom.getID(), Element.Type.THERMOSTAT);


        // A type the room lacks is hidden and unchecked, so capture skips it; a type it has starts
        // checked, so by default every available type goes into the mood.
        if (climateElements.size() > 0) {
            holder.climateHolder.setVisibility(View.VISIBLE);
            holder.climateBox.setChecked(true);
        } else {
            holder.climateHolder.setVisibility(View.GONE);
            holder.climateBox.setChecked(false);
        }
        if (lightElements.size() > 0) {
            holder.lightingHolder.setVisibility(View.VISIBLE);
            holder.lightingBox.setChecked(true);
        } else {
            holder.lightingHolder.setVisibility(View.GONE);
            holder.lightingBox.setChecked(false);
        }
        if (audioElements.size() > 0) {
            holder.audioHolder.setVisibility(View.VISIBLE);
            holder.audioBox.setChecked(true);
        } else {
            holder.audioHolder.setVisibility(View.GONE);
            holder.audioBox.setChecked(false);
        }

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Runs on every dismissal (cancel, capture or the not-available alert) before the
        // framework's own dismissal handling.
        mClient.sendMoodDefinitionRequest();
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Checked on each start, so the alert comes back whenever the dialog restarts in a room
        // without elements. The alert cannot be cancelled, so its Okay button, which dismisses
        // this dialog, is the only way out.
        if (!supportsMoods(SpacesNavFragment.CurrentRoom)) {
            new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                    .setTitle("Moods Not Available Here")
                    .setMessage("The currently selected room has no elements that can be included in a Mood.")
                    .setNeutralButton("Okay", (dialogInterface, which) -> {
                        dismiss();
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    class ViewHolder {

        Dialog dialog;

        final EditText nameField;
        RelativeLayout audioHolder,
                climateHolder,
                lightingHolder;
        CheckBox audioBox,
                climateBox,
                lightingBox;
        Button cancelButton,
                scheduleButton,
                captureButton;

        private final View.OnClickListener cancelButton_onClick =
                view -> dialog.dismiss();

        private final View.OnClickListener scheduleButton_onClick =
                view -> {
                    // show the scheduling fragment
                    ScheduleMoodExperienceDialogFragment scheduleFrag = new ScheduleMoodExperienceDialogFragment(newMood,
                            mood -> {
                                // Stores the chosen schedule in the outer fields, where the
                                // capture listener later reads it when it builds the mood.
                                daysOfWeek = mood.getDaysOfWeek();
                                startTime = mood.getStartDate();
                            });
                    FragmentManager fm = getActivity().getSupportFragmentManager();

                    // Added to the back stack so that Back closes the scheduling dialog and
                    // returns here.
                    fm.beginTransaction().add(scheduleFrag, "Schedule").addToBackStack(null).commit();
                };

        private final View.OnClickListener captureButton_onClick =
                view -> {
                    String name = "";
                    try {
                        // Surrounding spaces are removed, so "  Evening " is saved as "Evening".
                        // If reading the field throws, the name stays empty and the empty-name
                        // check below stops the capture.
                        name = holder.nameField.getText().toString().trim();
                    } catch (Exception e) {
                    }

                    final SparseArray<Mood> sa = mClient.getMoods();
                    // A mood with the same name in this room blocks the capture, while the same
                    // name in another room is allowed. The match is case-sensitive, and this check
                    // runs before the empty-name check.
                    for (int i = 0; i < sa.size(); i++) {
                        Mood mood = sa.valueAt(i);
                        if (mood.getName().equals(name)) {
                            if (mood.getRoomID() == SpacesNavFragment.CurrentRoom.getID()) {// check if the names of the moods for this room are the same
                                new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                                        .setTitle(R.string.capture_mood_same_name_title)
                                        .setMessage(R.string.capture_mood_same_name_message).create().show();
                                return;
                            }
                        }
                    }

                    if (name.equals("")) {
                        new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                                .setTitle("No name entered!")
                                .setMessage("Please enter a name for your Mood.").create().show();
                        return;
                    }

                    final Mood m = new Mood();
                    final int roomID = SpacesNavFragment.CurrentRoom.getID();
                    m.setMoodName(name);
                    m.setRoomId(roomID);
                    // The element lists are fetched again here rather than reused from
                    // onCreateView, so the mood holds whatever the client reports at the moment of
                    // capture.
                    if (audioBox.isChecked()) {
                        // add all available audio sources
                        final SparseArray<Element> audioElements = mClient.getElementsByRoom(roomID, Element.Type.AUDIO);
                        for (int i = 0; i < audioElements.size(); i++) {
                            // get(keyAt(i)) yields the i-th stored value of the SparseArray.
                            final Element e = audioElements.get(audioElements.keyAt(i));
                            m.addElement(e);
                        }
                    }

                    if (lightingBox.isChecked()) {
                        // add all available lights
                        final SparseArray<Element> lightingElements = mClient.getElementsByRoom(roomID, Element.Type.LIGHT);
                        for (int i = 0; i < lightingElements.size(); i++) {
                            final Element e = lightingElements.get(lightingElements.keyAt(i));
                            m.addElement(e);
                        }
                    }

                    if (climateBox.isChecked()) {
                        // add all available thermostats
                        final SparseArray<Element> climateElements = mClient.getElementsByRoom(roomID, Element.Type.THERMOSTAT);
                        for (int i = 0; i < climateElements.size(); i++) {
                            final Element e = climateElements.get(climateElements.keyAt(i));
                            m.addElement(e);
                        }
                    }

                    m.setDaysOfWeek(daysOfWeek);
                    m.setStartDate(startTime);

                    // If every box is unchecked, or the checked types have no elements now, the
                    // count is 0: the alert shows and the dialog stays open.
                    if (m.getNumberofElements() <= 0) {
                        new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                                .setTitle("No elements selected!")
                                .setMessage("Please choose at least one type of element to include in this mood or press cancel to close.")
                                .create().show();
                        return;
                    }

                    mClient.addSystemDefinition(m);

                    try {
                        // If no fragment has the tag "Mood Fragment" or the cast fails, the
                        // exception is swallowed and the dialog still closes.
                        MoodFragment frag = (MoodFragment) getActivity().getSupportFragmentManager().findFragmentByTag("Mood Fragment");
                        frag.showWaitForUpdatesPopup(R.string.mood_fragment_please_wait, true);
                    } catch (Exception e) {
                    }

                    dialog.dismiss();
                };

        /**
         * Java runs field initializers before the constructor body, so the three listener fields
         * are already set when they are attached here.
         */
        public ViewHolder(View view) {
            nameField = (EditText) view.findViewById(R.id.capture_mood_name_field);
            audioHolder = (RelativeLayout) view.findViewById(R.id.audio_holder);
            climateHolder = (RelativeLayout) view.findViewById(R.id.climate_holder);
            lightingHolder = (RelativeLayout) view.findViewById(R.id.lighting_holder);
            audioBox = (CheckBox) view.findViewById(R.id.capture_mood_audio_checkbox);
            climateBox = (CheckBox) view.findViewById(R.id.capture_mood_climate_checkbox);
            lightingBox = (CheckBox) view.findViewById(R.id.capture_mood_light_checkbox);
            cancelButton = (Button) view.findViewById(R.id.capture_mood_button_cancel);
            cancelButton.setOnClickListener(cancelButton_onClick);

            scheduleButton = (Button) view.findViewById(R.id.capture_mood_button_schedule);
            scheduleButton.setOnClickListener(scheduleButton_onClick);

            captureButton = (Button) view.findViewById(R.id.capture_mood_button_capture);
            captureButton.setOnClickListener(captureButton_onClick);

        }

        /**
         * Must run before any button is pressed, because the cancel and capture listeners dismiss
         * the dialog stored here.
         */
        public void init(Dialog d) {
            dialog = d;
        }
    }

}
