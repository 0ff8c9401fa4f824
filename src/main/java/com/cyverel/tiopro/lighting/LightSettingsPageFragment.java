/*
 * Shows and edits the settings of one LightElement: day and night backlight brightness, the number
 * of buttons and their assignments, ramp rate, minimum and maximum load, and a hide switch. The
 * element arrives through setArguments. onCreateView binds the views and restores a saved bundle.
 * onStart attaches the listeners and, on a fresh page only, fills the views from the element. The
 * page keeps edits in its views and in the fields mTempAssignments, minLoad, maxLoad and isHidden,
 * and the public getters read them from there, falling back to the element while no views exist.
 * Button assignments are edited in a separate LightSettingsButtonFragment whose result comes back
 * through a callback. onStop and onSaveInstanceState snapshot the same keys that onCreateView and
 * onViewStateRestored read back.
 */
package com.cyverel.tiopro.lighting;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Arrays;

/**
 * Lighting page in load settings
 */

public class LightSettingsPageFragment extends Fragment
{
    private static final String TAG = LightSettingsPageFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private SeekBar mDaytimeBacklightBrightness;
    private SeekBar mNighttimeBacklightBrightness;
    private RadioGroup numButtonsGroup;
    private RadioGroup rampRateGroup;
    private ToggleButton foldAssignmentsToggle;

    private Switch hideLightToggle;

    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView mDaytimeBrightnessTV;
    private TextView mNighttimeBrightnessTV;

    private RadioButton oneOption;
    private RadioButton twoOption;
    private RadioButton fourOption;
    private RadioButton slowOption;
    private RadioButton normalOption;
    private RadioButton fastOption;

    private ImageButton editButton1;
    private ImageButton editButton2;
    private ImageButton editButton3;
    private ImageButton editButton4;

    private View firstButton;
    private View secondButton;
    private View thirdButton;
    private View fourthButton;
    private RelativeLayout rampRateContainer, loadsContainer, hideLightContainer;
    private ViewGroup numButtonsContainer;
    private TextView dayBrightnessLabel;
    private TextView nightBrightnessLabel;

    private ViewGroup buttonAssignmentsContainer;

    private Button minLoadButton;
    private Button maxLoadButton;

    /**
     * Element being edited. It is set by setArguments and replaced by the saved copy when a bundle
     * is restored. It must be set before onCreateView, which calls refreshButtons on it.
     */
    private LightElement mElement;
    /**
     * Snapshot bundle rebuilt in onStop. onStart creates an empty one if none exists yet, because
     * the ramp and hide listeners write into it.
     */
    private Bundle mState;
    /**
     * Mirrors the fold toggle. While it is false, the number-of-buttons listener leaves the four
     * button rows alone.
     */
    private boolean showButtons = false;
    /**
     * False until the first onStop or a restore in onCreateView. While it is false, onStart loads
     * the labels and view values from the element.
     */
    private boolean isCreated = false;
    /**
     * Working copy of the button assignments. The four placeholders are replaced by the element's
     * array in onCreateView, so from then on its length follows the element. The edit dialog's
     * results are stored here.
     */
    private ButtonAssignment[] mTempAssignments = {new ButtonAssignment(new AssignableCommand("0")), new ButtonAssignment(
            new AssignableCommand("0")), new ButtonAssignment(new AssignableCommand("0")), new ButtonAssignment(
            new AssignableCommand("0"))};
    /**
     * Set as soon as setButtonLabels runs, even if that method then returns early; wasUsed reports
     * it.
     */
    private boolean pageLoaded = false;
    /**
     * Load limits in percent. getAllViews shows these defaults on the buttons until onStart or a
     * restore applies the element's or the saved values.
     */
    private int minLoad = 0;
    private int maxLoad = 100;

    /**
     * Mirrors the hide switch; setHidden keeps the field and the switch in step.
     */
    private boolean isHidden = false;

    /**
     * A restored Parcelable[] as a ButtonAssignment[]: the array itself when it already is one,
     * else a copy of it.
     */
    static ButtonAssignment[] toAssignments(Parcelable[] pArray)
    {
        // A null array passes through as null. An array whose runtime type is plain Parcelable[],
        // as a Bundle commonly returns after parceling, cannot be cast, so copyOf builds a typed
        // array instead. An element that is not a ButtonAssignment makes copyOf throw
        // ArrayStoreException.
        if (pArray == null || pArray instanceof ButtonAssignment[]) return (ButtonAssignment[]) pArray;
        return Arrays.copyOf(pArray, pArray.length, ButtonAssignment[].class);
    }

    /**
     * Binds every view field from the inflated layout and pushes minLoad, maxLoad and isHidden
     * onto their controls. No listeners are attached yet, since onStart does that, so these first
     * settings fire no callbacks that would touch mState.
     */
    private void getAllViews(View rootView)
    {
        mDaytimeBacklightBrightness = (SeekBar) rootView.findViewById(R.id.ls_backlight_slider);
        mNighttimeBacklightBrightness = (SeekBar) rootView.findViewById(R.id.ls_night_backlight_slider);
        mDaytimeBrightnessTV = (TextView) rootView.findViewById(R.id.ls_backlight_percent);
        mNighttimeBrightnessTV = (TextView) rootView.findViewById(R.id.ls_night_backlight_percent);
        numButtonsGroup = (RadioGroup) rootView.findViewById(R.id.ls_button_number_group);
        rampRateGroup = (RadioGroup) rootView.findViewById(R.id.ls_ramp_rate_group);
        foldAssignmentsToggle = (ToggleButton) rootView.findViewById(R.id.ls_hide_show_button);
        editButton1 = (ImageButton) rootView.findViewById(R.id.ls_button_1_edit);
        editButton2 = (ImageButton) rootView.findViewById(R.id.ls_button_2_edit);
        editButton3 = (ImageButton) rootView.findViewById(R.id.ls_button_3_edit);
        editButton4 = (ImageButton) rootView.findViewById(R.id.ls_button_4_edit);
        label1 = (TextView) rootView.findViewById(R.id.ls_button_1_label);
        label2 = (TextView) rootView.findViewById(R.id.ls_button_2_label);
        label3 = (TextView) rootView.findViewById(R.id.ls_button_3_label);
        label4 = (TextView) rootView.findViewById(R.id.ls_button_4_label);
        oneOption = (RadioButton) rootView.findViewById(R.id.ls_one_button);
        twoOption = (RadioButton) rootView.findViewById(R.id.ls_two_button);
        fourOption = (RadioButton) rootView.findViewById(R.id.ls_four_button);
        slowOption = (RadioButton) rootView.findViewById(R.id.ls_ramp_rate_slow);
        normalOption = (RadioButton) rootView.findViewById(R.id.ls_ramp_rate_normal);
        fastOption = (RadioButton) rootView.findViewById(R.id.ls_ramp_rate_fast);
        firstButton = rootView.findViewById(R.id.light_settings_button_1);
        secondButton = rootView.findViewById(R.id.light_settings_button_2);
        thirdButton = rootView.findViewById(R.id.light_settings_button_3);
        fourthButton = rootView.findViewById(R.id.light_settings_button_4);

        minLoadButton = (Button) rootView.findViewById(R.id.set_min_loadValue_button);
        // setMinLoad writes to minLoadButton, so it must come after that lookup. The same holds
        // for setMaxLoad and setHidden below.
        setMinLoad(minLoad);
        maxLoadButton = (Button) rootView.findViewById(R.id.set_max_loadValue_button);
        setMaxLoad(maxLoad);

        rampRateContainer = (RelativeLayout) rootView.findViewById(R.id.RelativeLayoutRampRate);
        loadsContainer = (RelativeLayout) rootView.findViewById(R.id.minMaxLoadRelativeLayout);
        numButtonsContainer = (ViewGroup) rootView.findViewById(R.id.grp_num_buttons);
        buttonAssignmentsContainer = (ViewGroup) rootView.findViewById(R.id.grp_button_assignments);
        dayBrightnessLabel = (TextView) rootView.findViewById(R.id.lbl_brightness);
        nightBrightnessLabel = (TextView) rootView.findViewById(R.id.lbl_night_brightness);
        hideLightContainer = (RelativeLayout) rootView.findViewById(R.id.hideLightGroup);
        hideLightToggle = (Switch) rootView.findViewById(R.id.hideLightToggle);
        setHidden(isHidden);
    }

    /**
     * If the element is a lamp, edit the page accordingly.
     */
    private void initAsLamp(LightElement element)
    {
        // Non-lamp elements keep the default brightness labels and all sections.
        if (!element.isLamp()) return;
        // Use the lamp brightness labels
        dayBrightnessLabel.setText(R.string.daytime_lamp_settings_brightness);
        nightBrightnessLabel.setText(R.string.nighttime_lamp_settings_brightness);
        // Hide the entire "control your buttons" section
        buttonAssignmentsContainer.setVisibility(View.GONE);
        // Hide "number of buttons"
        numButtonsContainer.setVisibility(View.GONE);
    }

    @NonNull
    private String nameFor(ButtonAssignment pBtnAsngmt) {
        if (pBtnAsngmt instanceof ActionGroup) {
            return ((ActionGroup) pBtnAsngmt).getDisplayName();
        } else if (pBtnAsngmt != null) {
            return pBtnAsngmt.getName();
        } else {
            LOG.warn("nameFor: no name for {}", pBtnAsngmt);
            return "";
        }
    }

    /**
     * Copies the element's current assignments into mTempAssignments and shows their names on the
     * four labels. If any of the element's assignments is null, it logs and returns before
     * changing anything, but pageLoaded is already set by then.
     */
    private void setButtonLabels() {

        pageLoaded = true;

        TextView[] allLabels = {label1, label2, label3, label4};
        ButtonAssignment[] allAssignments = mElement.getButtons();
        for (ButtonAssignment btnAsngmt : allAssignments){
            if (btnAsngmt == null){
                Log.e(TAG, "setButtonLabels: Got a null button assignment. This should never happen!");
                return;
            }
        }

        // The loop runs over the length of mTempAssignments, not the number of labels. An index
        // past 3 is copied but gets no label. A NullPointerException at one index is logged, and
        // the loop continues with the next.
        for (int i = 0; i < mTempAssignments.length; i++)
        {
            final ButtonAssignment btnAsngmt = mElement.getButton(i);
            mTempAssignments[i] = btnAsngmt;
            try
            {
                String name;
                if (btnAsngmt instanceof ActionGroup)
                    name = ((ActionGroup)btnAsngmt).getDisplayName();
                else
                    name = btnAsngmt.getName();
                if (i < allLabels.length)
                    allLabels[i].setText(name);
            } catch (NullPointerException e)
            {
                Log.e(TAG, "setButtonLabels: "+e.getMessage());
            }
        }
    }

    /**
     * Sets the field and the switch together. Once onStart has attached the hide listener, a
     * change in the switch state also runs that listener.
     */
    private void setHidden(boolean z) {
        isHidden = z;
        hideLightToggle.setChecked(isHidden);
    }

    /**
     * Stores the limit and shows it as a percentage; for example, 80 becomes "80%". setMinLoad
     * does the same for the minimum.
     */
    private void setMaxLoad(int load)
    {
        maxLoad = load;
        String maxLoadString = "" + String.format("%d", maxLoad) + "%";
        maxLoadButton.setText(maxLoadString);
    }

    private void setMinLoad(int load)
    {
        minLoad = load;
        String minLoadString = String.format("%d", minLoad) + "%";
        minLoadButton.setText(minLoadString);
    }

    /**
     * Opens LightSettingsButtonFragment over the activity content. It passes the element, the
     * selected button count and the working assignments under "element", "buttons" and
     * "assignment". Adding it to the back stack lets Back close it. Its result comes back through
     * editFragment_onUserDone.
     */
    private void showEditDialog()
    {
        // Creates a bundle for data passed to the edit fragment
        Bundle bundle = new Bundle();
        bundle.putParcelable("element", mElement);
        bundle.putInt("buttons", getNumberOfButtons());
        // Sends over the latest information from the current load settings fragment
        bundle.putParcelableArray("assignment", mTempAssignments);

        // Opens the dialog fragment
        Fragment editFragment = new LightSettingsButtonFragment();
        editFragment.setArguments(bundle);
        ((LightSettingsButtonFragment) editFragment).setListener(editFragment_onUserDone);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, editFragment, "Light Button Edit").addToBackStack(null).commit();
    }

    /**
     * Prefers the working assignment at index i. An index past the working array, or a null slot,
     * falls back to the element. For example, getButton(2) returns mTempAssignments[2] if that
     * slot is set, else mElement.getButton(2).
     */
    public ButtonAssignment getButton(int i)
    {
        // If we don't have a temp, then fall back to the element's assignment
        if (i < mTempAssignments.length && mTempAssignments[i] != null)
            return mTempAssignments[i];
        return mElement.getButton(i);
    }

    /**
     * Reads the slider while the views exist. Before onCreateView it returns the element's stored
     * level.
     */
    public int getDaytimeBacklightBrightness()
    {
        if (mDaytimeBacklightBrightness == null) return mElement.getDaytimeBacklightLevel();
        return mDaytimeBacklightBrightness.getProgress();
    }

    public int getMaxLoad()
    {
        return maxLoad;
    }

    public int getMinLoad()
    {
        return minLoad;
    }

    /**
     * Same fallback as the daytime getter, for the night slider.
     */
    public int getNighttimeBacklightBrightness()
    {
        if (mNighttimeBacklightBrightness == null) return mElement.getNighttimeBacklightLevel();
        return mNighttimeBacklightBrightness.getProgress();
    }

    /**
     * Maps the checked radio button to 1, 2 or 4. No selection (id -1) or an unknown id gives 1.
     * Before the views exist, the element's count is returned.
     */
    public int getNumberOfButtons()
    {
        if (numButtonsGroup == null) return mElement.getNumberOfButtons();

        int selectionID = numButtonsGroup.getCheckedRadioButtonId();
        switch (selectionID)
        {
            case R.id.ls_one_button:
                return 1;
            case R.id.ls_two_button:
                return 2;
            case R.id.ls_four_button:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Turns the checked ramp option into a duration: slow is 7, fast is 0, and normal or nothing
     * checked is 3. setRampDuration maps each of these back to the same option, so a
     * save-and-restore round trip keeps the choice. Before the views exist, the element's value is
     * returned.
     */
    public int getRampDuration()
    {
        if (rampRateGroup == null) return mElement.getRampDuration();

        int selectionID = rampRateGroup.getCheckedRadioButtonId();
        switch (selectionID)
        {
            case R.id.ls_ramp_rate_slow:
                return 7;
            case R.id.ls_ramp_rate_fast:
                return 0;
            case R.id.ls_ramp_rate_normal:
            default:
                return 3;
        }
    }

    /**
     * When a ramp option becomes checked, writes 4, 2 or 1 into mState under "Ramp Rate";
     * unchecking events are ignored. onStop later replaces mState with a fresh bundle that holds
     * getRampDuration's value under the same key.
     */
    private final CompoundButton.OnCheckedChangeListener rampRate_onCheckedChanged = new RadioButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (!isChecked) return;
            int id = buttonView.getId();

            switch (id)
            {
                case R.id.ls_ramp_rate_slow:
                    mState.putInt("Ramp Rate", 4);
                    break;
                case R.id.ls_ramp_rate_normal:
                    mState.putInt("Ramp Rate", 2);
                    break;
                case R.id.ls_ramp_rate_fast:
                    mState.putInt("Ramp Rate", 1);
                    break;
                default:
                    LOG.error("onCheckedChanged: unhandled case {}", id);
                    break;
            }
        }
    };
    /**
     * Shared by all four edit buttons; which button was tapped makes no difference, since each
     * opens the same dialog.
     */
    private final View.OnClickListener editButton_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showEditDialog();
        }
    };
    private final View.OnClickListener minLoadButton_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Builds a new dialog on every tap, so no picker state carries over from an earlier
            // one.
            final Dialog MinLoadDialog = new Dialog(getActivity(), R.style.TioTheme_Dialog); // Custom dialog
            MinLoadDialog.setContentView(R.layout.dialog_enter_min_loadvalue);
            MinLoadDialog.setTitle(R.string.light_settings_min_load_popup_title);

            final NumberPicker loadVal_NumberPicker = (NumberPicker) MinLoadDialog.findViewById(R.id.min_load_numberPicker);
            // The picker allows 0 to 25 and starts at 0 each time it opens.
            loadVal_NumberPicker.setMinValue(0);
            loadVal_NumberPicker.setMaxValue(25);
            loadVal_NumberPicker.setValue(0);
            Button done_button = (Button) MinLoadDialog.findViewById(R.id.min_load_done_button);
            done_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Only Done applies the value. Closing the dialog any other way leaves minLoad
                    // unchanged.
                    int loadVal = loadVal_NumberPicker.getValue();
                    setMinLoad(loadVal);
                    MinLoadDialog.dismiss();
                }
            });
            MinLoadDialog.show();
        }
    };
    private final View.OnClickListener maxLoadButton_onClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            final Dialog MaxLoadDialog = new Dialog(getActivity(), R.style.TioTheme_Dialog); // Custom dialog
            MaxLoadDialog.setContentView(R.layout.dialog_enter_max_loadvalue);
            MaxLoadDialog.setTitle(R.string.light_settings_max_load_popup_title);

            final NumberPicker loadVal_NumberPicker = (NumberPicker) MaxLoadDialog.findViewById(R.id.max_load_numberPicker);
            // The maximum is picked from 75 to 100, starting at 100. As with the minimum, only
            // Done applies it.
            loadVal_NumberPicker.setMinValue(75);
            loadVal_NumberPicker.setMaxValue(100);
            loadVal_NumberPicker.setValue(100);
            Button done_button = (Button) MaxLoadDialog.findViewById(R.id.max_load_done_button);
            done_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    int loadVal = loadVal_NumberPicker.getValue();
                    setMaxLoad(loadVal);
                    MaxLoadDialog.dismiss();
                }
            });
            MaxLoadDialog.show();
        }
    };

    /**
     * Keeps isHidden in step with the switch and records the value in mState. setHidden sets the
     * switch to the state it already has, so CompoundButton raises no second change event.
     */
    private final CompoundButton.OnCheckedChangeListener hideLight_onCheckedChanged = new Switch.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton pCompoundButton, final boolean pHide) {
            setHidden(pHide);
            mState.putBoolean("Hide Light", pHide);
        }
    };

    /**
     * Keeps the text next to the night slider equal to its progress, for user drags and for any
     * setProgress call after onStart attaches it. For example, progress 40 shows "40%".
     */
    private final SeekBar.OnSeekBarChangeListener nightBacklightSlider_onSeekbarChange = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            mNighttimeBrightnessTV.setText(Integer.toString(progress) + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // required for interface implementation
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // required for interface implementation
        }
    };

    /**
     * Same as the night listener, for the daytime slider and its text.
     */
    private final SeekBar.OnSeekBarChangeListener daytimeBacklightSlider_onSeekbarChange = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            mDaytimeBrightnessTV.setText(Integer.toString(progress) + "%");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // required for interface implementation
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // required for interface implementation
        }
    };
    /**
     * Folds or unfolds the button rows. All four rows are hidden first. Then, if the toggle is
     * checked, row 1, rows 1-2 or rows 1-4 are shown for one, two or four buttons. Unchecking
     * leaves every row hidden.
     */
    private final CompoundButton.OnCheckedChangeListener showHideToggle_onCheckedChanged = new ToggleButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.GONE);
            fourthButton.setVisibility(View.GONE);

            showButtons = isChecked;
            if (!showButtons) return;
            int selectedButton = numButtonsGroup.getCheckedRadioButtonId();
            switch (selectedButton)
            {
                case R.id.ls_one_button:
                    firstButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.ls_two_button:
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    break;
                case R.id.ls_four_button:
                    firstButton.setVisibility(View.VISIBLE);
                    secondButton.setVisibility(View.VISIBLE);
                    thirdButton.setVisibility(View.VISIBLE);
                    fourthButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    LOG.error("showHideToggle_onCheckedChanged: unhandled case {}", selectedButton);
            }
        }
    };

    /**
     * While the rows are unfolded, keeps the number of visible rows equal to the chosen button
     * count. While they are folded it does nothing, and the fold listener applies the count on the
     * next unfold.
     */
    private final RadioGroup.OnCheckedChangeListener numButtonsGroup_onCheckedChanged =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final RadioGroup pRadioGroup, final int pI) {
                    if (!showButtons) return;
                    int selectedButton = pRadioGroup.getCheckedRadioButtonId();
                    switch (selectedButton)
                    {
                        case R.id.ls_one_button:
                            firstButton.setVisibility(View.VISIBLE);
                            secondButton.setVisibility(View.GONE);
                            thirdButton.setVisibility(View.GONE);
                            fourthButton.setVisibility(View.GONE);
                            break;
                        case R.id.ls_two_button:
                            firstButton.setVisibility(View.VISIBLE);
                            secondButton.setVisibility(View.VISIBLE);
                            thirdButton.setVisibility(View.GONE);
                            fourthButton.setVisibility(View.GONE);
                            break;
                        case R.id.ls_four_button:
                            firstButton.setVisibility(View.VISIBLE);
                            secondButton.setVisibility(View.VISIBLE);
                            thirdButton.setVisibility(View.VISIBLE);
                            fourthButton.setVisibility(View.VISIBLE);
                            break;
                        default:
                    }
                }
            };

    /**
     * Runs when the edit fragment closes. If pDone is true and the activity is still attached, it
     * replaces each working assignment with the fragment's choice. ActionGroups are told to send
     * their updated info, and the labels are refreshed.
     */
    private final LightSettingsButtonFragment.UserDoneInterface editFragment_onUserDone =
            new LightSettingsButtonFragment.UserDoneInterface() {
                @Override
                public void userFinished(final LightSettingsButtonFragment pLightSettingsButtonFragment, final boolean pDone) {

                    if (!pDone) return;
                    if (getActivity() == null) {
                        LOG.error("showEditDialog: activity is null; aborting");
                        return;
                    }

                    TextView[] allLabels = {label1, label2, label3, label4};
                    for (int i = 0; i < mTempAssignments.length; i++)
                    {
                        final int fi = i;
                        final ButtonAssignment btnAsngmt = pLightSettingsButtonFragment.getButtonFunction(fi);
                        mTempAssignments[fi] = btnAsngmt;
                        if (btnAsngmt instanceof ActionGroup)
                            ((ActionGroup) btnAsngmt).sendUpdatedInfo(getContext());
                        // The check comes after the assignment is stored. With five working slots,
                        // index 4 is stored and then the loop stops, so any later slots keep their
                        // old values.
                        if (fi >= allLabels.length) {
                            LOG.warn("editFragment_onUserDone: index out of bounds, aborting! {} labels, {} assignments",
                                    allLabels.length, mTempAssignments.length);
                            break;
                        }
                        final TextView label = allLabels[fi];
                        final String name = nameFor(btnAsngmt);
                        // An empty name comes from a null choice; the label keeps its previous
                        // text.
                        if (name.isEmpty()) continue;
                        // runOnUiThread runs the update at once when already on the UI thread and
                        // posts it otherwise.
                        getActivity().runOnUiThread(() -> label.setText(name));
                    }
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_light_settings_page, null);
        getAllViews(rootView);

        mElement.refreshButtons();
        mTempAssignments = mElement.getButtons();

        initAsLamp(mElement);

        if (savedInstanceState != null && savedInstanceState.getParcelable("element") != null)
        {
            mDaytimeBacklightBrightness.setProgress(savedInstanceState.getInt("Daytime Backlight Brightness"));
            mDaytimeBrightnessTV.setText(mDaytimeBacklightBrightness.getProgress() + "%");
            mNighttimeBacklightBrightness.setProgress(savedInstanceState.getInt("Nighttime Backlight Brightness"));
            mNighttimeBrightnessTV.setText(mNighttimeBacklightBrightness.getProgress() + "%");

            switch (savedInstanceState.getInt("Number of buttons"))
            {
                case 1:
                    oneOption.setChecked(true);
                    break;
                case 2:
                    twoOption.setChecked(true);
                    break;
                case 4:
                    fourOption.setChecked(true);
                    break;
            }

            mTempAssignments = toAssignments(savedInstanceState.getParcelableArray("Button Assignment Array"));
            // The saved value is a getRampDuration result (0, 3 or 7), so setRampDuration selects
            // the same option again.
            setRampDuration(savedInstanceState.getInt("Ramp Rate"));
            setMaxLoad(savedInstanceState.getInt("Load Max"));
            setMinLoad(savedInstanceState.getInt("Load Min"));
            setHidden(savedInstanceState.getBoolean("Hide Light"));
            mElement = savedInstanceState.getParcelable("element");
            // setButtonLabels copies from the element just restored, so the working assignments
            // end up following that element rather than the saved array read above, unless one of
            // its buttons is null.
            setButtonLabels();
            isCreated = true;
        }

        return rootView;
    }

    /**
     * This method is called when the device rotates, so we need to save everything
     * before it gets destroyed
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Writes the same keys and values that onStop puts into mState. onCreateView and
        // onViewStateRestored read them back. The ramp rate is saved as a duration so that
        // setRampDuration can select the option again.
        outState.putInt("Daytime Backlight Brightness", mDaytimeBacklightBrightness.getProgress());
        outState.putInt("Nighttime Backlight Brightness", mNighttimeBacklightBrightness.getProgress());
        outState.putInt("Number of buttons", getNumberOfButtons());
        outState.putParcelableArray("Button Assignment Array", mTempAssignments);
        outState.putParcelable("element", mElement);
        outState.putInt("Ramp Rate", getRampDuration());
        outState.putInt("Load Min", minLoad);
        outState.putInt("Load Max", maxLoad);
        outState.putBoolean("Hide Light", isHidden);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The ramp and hide listeners write into mState, so it must exist before they are attached
        // below.
        if (mState == null) mState = new Bundle();
        // isCreated becomes true in onStop or when onCreateView restores saved state, so this and
        // the element-based setup further down run on the first start of a fresh page only. Later
        // starts keep whatever the user left in the views.
        if (!isCreated){
            setButtonLabels();
        }

        // Listeners are attached here, after getAllViews and onCreateView have set their first
        // values, so none of those settings triggered a listener.
        numButtonsGroup.setOnCheckedChangeListener(numButtonsGroup_onCheckedChanged);
        slowOption.setOnCheckedChangeListener(rampRate_onCheckedChanged);
        normalOption.setOnCheckedChangeListener(rampRate_onCheckedChanged);
        fastOption.setOnCheckedChangeListener(rampRate_onCheckedChanged);
        minLoadButton.setOnClickListener(minLoadButton_onClick);
        maxLoadButton.setOnClickListener(maxLoadButton_onClick);
        hideLightToggle.setOnCheckedChangeListener(hideLight_onCheckedChanged);
        editButton1.setOnClickListener(editButton_onClick);
        editButton2.setOnClickListener(editButton_onClick);
        editButton3.setOnClickListener(editButton_onClick);
        editButton4.setOnClickListener(editButton_onClick);

        mDaytimeBacklightBrightness.setOnSeekBarChangeListener(daytimeBacklightSlider_onSeekbarChange);
        mNighttimeBacklightBrightness.setOnSeekBarChangeListener(nightBacklightSlider_onSeekbarChange);
        foldAssignmentsToggle.setOnCheckedChangeListener(showHideToggle_onCheckedChanged);

        // The listeners are already attached at this point, so this setup also runs them. For
        // example, checking a button count runs the group listener, and a change of the hide
        // switch runs the hide listener.
        if (!this.isCreated)
        {
            // Daytime brightness setup
            int backlightLevel = mElement.getDaytimeBacklightLevel();
            mDaytimeBacklightBrightness.setProgress(backlightLevel);
            mDaytimeBrightnessTV.setText(Integer.toString(backlightLevel) + "%");

            // Nighttime brightness setup
            int backlightLevel2 = mElement.getNighttimeBacklightLevel();
            mNighttimeBacklightBrightness.setProgress(backlightLevel2);
            mNighttimeBrightnessTV.setText(Integer.toString(backlightLevel2) + "%");

            // Number of buttons setup
            int numButtons = mElement.getNumberOfButtons();
            switch (numButtons)
            {
                case 1:
                    oneOption.setChecked(true);
                    break;
                case 2:
                    twoOption.setChecked(true);
                    break;
                case 4:
                    fourOption.setChecked(true);
                    break;
                default:
                    // An unsupported count, such as 3, falls back to one button.
                    oneOption.setChecked(true);
                    break;
            }

            // Ramp duration setup
            int rampRate = mElement.getRampDuration();
            // For example, an element duration of 5 selects normal, which getRampDuration later
            // reports as 3.
            setRampDuration(rampRate);

            foldAssignmentsToggle.setChecked(false);

            // Load setup
            int loadMax = mElement.getLoadMax();
            setMaxLoad(loadMax);
            int loadMin = mElement.getLoadMin();
            setMinLoad(loadMin);

            boolean isMultiway = mElement.isMultiway();
            // The hide switch starts on for multiway elements and off otherwise.
            setHidden(isMultiway);

        }

        // Hides dim settings for non-dim devices
        if (!mElement.isDimmable())
        {
            // Hides ramp rate settings
            rampRateContainer.setVisibility(View.GONE);
            // Hides max and min load Container
            loadsContainer.setVisibility(View.GONE);
        }

        // Collapse the button assignments
        getActivity().runOnUiThread(() -> foldAssignmentsToggle.setChecked(false));

    }

    /**
     * Marks the page created so the next onStart keeps the current view values. It then rebuilds
     * mState from scratch with the current values, under the same keys as onSaveInstanceState.
     */
    @Override
    public void onStop()
    {
        // Temporarily save the current state
        // Intentionally not saved: boolean showButtons.
        // Intentionally not saved: boolean isCreated.
        isCreated = true;

        // A new bundle drops anything the listeners wrote into the old one, such as the 4/2/1 ramp
        // value.
        mState = new Bundle();

        mState.putInt("Daytime Backlight Brightness", mDaytimeBacklightBrightness.getProgress());
        mState.putInt("Nighttime Backlight Brightness", mNighttimeBacklightBrightness.getProgress());
        mState.putInt("Number of buttons", getNumberOfButtons());
        mState.putParcelableArray("Button Assignment Array", mTempAssignments);
        mState.putParcelable("element", mElement);
        mState.putInt("Ramp Rate", getRampDuration());
        mState.putInt("Load Min", minLoad);
        mState.putInt("Load Max", maxLoad);
        mState.putBoolean("Hide Light", isHidden);
        super.onStop();
    }

    /**
     * Runs after onCreateView with the same saved bundle and applies its values to the controls
     * again, without touching the labels or isCreated. Any exception stops the remaining steps and
     * is only logged, so the fields that follow keep what onCreateView set.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // A first creation has no bundle and nothing to restore.
        if (savedInstanceState == null) return;

        try
        {
            mDaytimeBacklightBrightness.setProgress(savedInstanceState.getInt("Daytime Backlight Brightness"));
            mNighttimeBacklightBrightness.setProgress(savedInstanceState.getInt("Nighttime Backlight Brightness"));

            switch (savedInstanceState.getInt("Number of buttons"))
            {
                case 1:
                    oneOption.setChecked(true);
                    break;
                case 2:
                    twoOption.setChecked(true);
                    break;
                case 4:
                    fourOption.setChecked(true);
                    break;
            }

            mTempAssignments = toAssignments(savedInstanceState.getParcelableArray("Button Assignment Array"));

            setRampDuration(savedInstanceState.getInt("Ramp Rate"));
            setMinLoad(savedInstanceState.getInt("Load Min"));
            setMaxLoad(savedInstanceState.getInt("Load Max"));
            setHidden(savedInstanceState.getBoolean("Hide Light"));
            // The element is replaced only when the bundle holds one.
            if (savedInstanceState.getParcelable("element") != null)
            {
                mElement = savedInstanceState.getParcelable("element");
            }

        } catch (Exception e)
        {
            LOG.error("onViewStateRestored: {}", e.getMessage());
        }

    }

    /**
     * Captures the element as soon as the arguments are given, so it is in place before
     * onCreateView needs it. The arguments must carry it under "element".
     */
    @Override
    public void setArguments(Bundle args)
    {
        mElement = args.getParcelable("element");
        super.setArguments(args);
    }

    /**
     * Selects the ramp option for a duration: below 3 is fast, 7 or more is slow, and 3 to 6 is
     * normal. For example, 2 gives fast, 5 gives normal and 10 gives slow. Every option is cleared
     * first so no earlier choice stays checked. The method needs the bound views, so it works only
     * after getAllViews.
     */
    public void setRampDuration(int rampDuration)
    {
        slowOption.setChecked(false);
        normalOption.setChecked(false);
        normalOption.setChecked(false);
        rampRateGroup.clearCheck();

        if (rampDuration < 3)
        {
            fastOption.setChecked(true);
        }
        else if (rampDuration >= 7)
        {
            slowOption.setChecked(true);
        }
        else
        {
            normalOption.setChecked(true);
        }

    }

    /**
     * True once setButtonLabels has run, whether or not it filled the labels.
     */
    public boolean wasUsed() {
        return pageLoaded;
    }

    /**
     * Current state of the hide switch. On a fresh page it starts as the element's multiway flag.
     */
    public boolean isControlHidden() {
        return isHidden;
    }
}
