/*
 * Shows and edits the settings of one audio element: default volume, bass and treble, auto input
 * sensing with its timeout and threshold, the LED, names, Wi-Fi, beacon, restart, and version and
 * Google Cast details. The element comes from setArguments or, when none was given, from the
 * current room's audio elements; onCreateView binds the views and calls updateSettings, which
 * registers an ElementUpdateListener and asks both the client and the element for fresh settings.
 * Listener callbacks and populateElementSettings post their view changes through runOnUiThread.
 * Some edits go to the element at once (LED, timeout, threshold, element name, input switching,
 * usage sharing). Others (volume, bass, treble, audio input name) only change the views and set
 * mSettingsChanged, and callers read them back through the public getters.
 */
package com.cyverel.tiopro.music;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.ManageAccountFragment;
import com.cyverel.tiopro.fragments.NewAccountFragment;
import com.cyverel.tiopro.music.fragment.WifiSettingsDialogFragment;
import com.cyverel.tiopro.music.helpers.TioAudioController;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

/**
 * Acts as the click listener for the buttons that open dialogs or screens; onClick picks the
 * action by view id.
 */
public class AudioSettingsPageFragment extends TioSettingsFragment implements View.OnClickListener,
        MusicBundleTags {
    private static final String TAG = AudioSettingsPageFragment.class.getSimpleName();
    /**
     * Equalizer labels indexed by SeekBar progress 0 to 4. applyEqualizerSettings reads
     * dbVals[progress], and onClick maps the current label back to an index, so a progress above 4
     * would index past the array.
     */
    private static final String[] dbVals = new String[]{"-6 dB", "-3 dB", "Normal", "3 dB", "6 dB"};
    /**
     * Per-fragment client used to request element settings and to find an element by room when no
     * arguments were given.
     */
    private final BASClient mClient = new BASClient();
    private AudioElement mElement;
    private SeekBar defaultVolume;
    private TextView defaultVolumeVal;
    private Button bass, treble, manageAccounts, renameAudioElement, mBeaconElement, mWifiSettings, restart;
    private Button bassVal, trebleVal, audioInputTimeout, mAudioInputThreshold;
    private Switch audioInputSensing, ledLight;
    private Button renameAudioIn, renameAudioInVal, renameAudioElementVal;
    /**
     * Holds -20, -40 or -60 once set from the threshold dialog; before that it is whatever the
     * element reported.
     */
    private double mInputThreshold;
    /**
     * Milliseconds after the timeout dialog, but copied raw from the element in
     * populateElementSettings, so it may be seconds (below 1000) or milliseconds.
     */
    private int mInputTimeout;
    /**
     * Set by user edits and read through getSettingsChangedStatus; nothing in this class sets it
     * back to false.
     */
    private boolean mSettingsChanged = false;
    private TextView mSDKVersion, mAppVersion, mIPaddr, mGoogleCastVersion, mGoogleCastUUID;
    private boolean mTestToneButtonHit = false;
    /**
     * Same text as dbVals[2]; getBassVal and getTrebleVal return 0 for it.
     */
    private static final String NORMAL = "Normal";
    private View mAudioInputHolder, mRenameElementHolder, mBeaconElementHolder, mWifiSettingsHolder;
    private ScrollView mSettingsHolder;
    private RelativeLayout mSpinnerHolder;
    /**
     * Replaced on each updateSettings call after the previous one is unregistered, so only one
     * listener stays attached to the element.
     */
    private ElementUpdateListener mElementListener;

    // Sends the switch state to the element unless an update is pending.
    private CompoundButton.OnCheckedChangeListener ledButtonHandler =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is cleared as it is consumed, so only one change event is swallowed
                    // per pending update.
                    if (_ledUpdateWaiting) {
                        _ledUpdateWaiting = false;
                        return;
                    }
                    mElement.setLedOn(isChecked);
                }
            };
    /**
     * Lets ElementUpdateListener run the full page populate at most once per fragment instance.
     */
    private boolean hasLoadedPage = false;
    private boolean _ledUpdateWaiting = false;

    /**
     * Hide the default volume and audio input rename rows.
     */
    private void hideSettingsForStandalone() {

        // Posted through the activity so the view changes run on the UI thread; getActivity() must
        // be non-null when this is called.
        getActivity().runOnUiThread(this::hideDefaultVolumeAndInputRename);
    }

    /**
     * Shared cancel handler for every dialog; the view argument is not read.
     */
    static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Resolves the URL from string resources and starts an ACTION_VIEW intent, which Android
     * routes to an app that can open it.
     */
    private void openLink(@StringRes int resourceId) {
        String urlToOpen = getResources().getString(resourceId);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen)));
    }

    /**
     * Populate the settings with values from the Audio Element.
     */
    private void populateElementSettings() {
        Log.d(TAG, "populateElementSettings()");
        if (mElement == null) {
            return;
        }
        // Threshold and timeout are cached before the activity check, so the fields are filled
        // even when the fragment has no activity.
        mInputThreshold = mElement.getAutoInputThreshold();
        mInputTimeout = mElement.getAutoInputTimeout();
        final FragmentActivity fa = getActivity();
        if (fa == null) {
            return;
        }

        // The view refresh also hides the spinner; updateAutoInputSettings then posts a second
        // runnable, so the auto input views update after the main settings.
        fa.runOnUiThread(this::refreshElementSettingsViews);
        updateAutoInputSettings();
    }

    /**
     * Returns an empty string when the fragment is not added, because getString needs an attached
     * context. Otherwise it formats the resource with the value; a timeout of 5 fills the units
     * string with 5.
     */
    private String tryLookup(@StringRes int lookup, int value) {
        if (!isAdded()) {
            return "";
        }
        return String.format(getString(lookup), value);
    }

    private void tryWifiLogin(String ssid, String args) {
        mElement.tryWifiLogin(ssid, args);
    }

    /**
     * Callback handed to WifiSettingsDialogFragment; it passes the entered SSID and arguments
     * straight to the element.
     */
    void forwardWifiLogin(String ssid, String args) {
        tryWifiLogin(ssid, args);
    }

    private void updateAutoInputSettings() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(this::refreshAutoInputViews);
    }

    private void updateSettings() {
        if (mElement == null) {
            return;
        }
        // Unregistering first means repeated calls, as onCreateView can make two, leave a single
        // listener on the element.
        if (mElementListener != null) {
            mElement.unregisterUpdateListener(mElementListener);
        }
        mElementListener = new ElementUpdateListener();
        // The spinner stays visible until refreshElementSettingsViews hides it.
        getActivity().runOnUiThread(this::showSpinner);
        mElement.registerUpdateListener(mElementListener);

        Log.d(TAG, "Registered the update Listener");
        // Two requests go out, one through the client and one on the element; their results come
        // back through mElementListener.
        mClient.getAudioElementSettings(mElement);
        mElement.refreshSettings();
        Log.d(TAG, "Sent refresh requests to the MC and the SS1");
    }

    void showSpinner() {
        mSpinnerHolder.setVisibility(View.VISIBLE);
        mSettingsHolder.setVisibility(View.GONE);
    }

    void refreshElementSettingsViews() {
        defaultVolume.setProgress(mElement.getInitialAudioVolume());
        defaultVolumeVal.setText(defaultVolume.getProgress() + " %");
        // Changing the switch here fires ledButtonHandler, which sends the same state back to the
        // element unless _ledUpdateWaiting is set.
        ledLight.setChecked(mElement.isLedOn());
        renameAudioElementVal.setText(mElement.getName());
        renameAudioInVal.setText(mElement.getOpticalInputName());

        mSpinnerHolder.setVisibility(View.GONE);
        mSettingsHolder.setVisibility(View.VISIBLE);
    }

    void refreshAutoInputViews() {
        audioInputSensing.setChecked(mElement.isAutoInputEnabled());
        // values below 1000 are already in seconds, otherwise milliseconds
        int lookupInt = mElement.getAutoInputTimeout() < 1000 ?
                mElement.getAutoInputTimeout() : (mElement.getAutoInputTimeout() / 1000);
        // Example: a stored timeout of 30000 shows 30 and one of 45 shows 45 in the units string.
        audioInputTimeout.setText(tryLookup(R.string.as_ait_units, lookupInt));

        // The cast truncates the double, so only -60, -40 and -20 pick their own label; any other
        // value, such as -30, shows the normal label.
        switch ((int) mInputThreshold) {
            case -60:
                mAudioInputThreshold.setText(R.string.as_audio_threshold_more);
                break;
            case -40:
                mAudioInputThreshold.setText(R.string.as_audio_threshold_normal);
                break;
            case -20:
                mAudioInputThreshold.setText(R.string.as_audio_threshold_less);
                break;
            default:
                mAudioInputThreshold.setText(R.string.as_audio_threshold_normal);
                break;
        }

        // Set again here, as in refreshElementSettingsViews, so an AUTOSWITCH update also
        // refreshes the input name.
        renameAudioInVal.setText(mElement.getOpticalInputName());
    }

    public boolean getSettingsChangedStatus() {
        return mSettingsChanged;
    }

    /**
     * Falls back to the element's stored initial volume when the SeekBar is not bound yet, as
     * before onCreateView.
     */
    public int getDefaultVolume() {
        try {
            return defaultVolume.getProgress();
        }
        catch (NullPointerException npe) {
            return mElement.getAudioSettings().getInitialAudioVol();
        }
    }

    public int getBassVal() {
        if (bassVal == null) {
            return 0;
        }
        // "Normal" maps to 0. Other labels have letters and spaces stripped, so "-6 dB" parses to
        // -6 and "3 dB" to 3; text that leaves no integer returns 0.
        if (bassVal.getText().toString().equals(NORMAL)) {
            return 0;
        } else {
            try {
                return Integer.parseInt((bassVal.getText()).toString().replaceAll("[a-zA-Z ]", ""));
            } catch (NumberFormatException nfe) {
                return 0;
            }
        }
    }

    /**
     * Same parsing as getBassVal, applied to the treble label.
     */
    public int getTrebleVal() {
        if (trebleVal == null) {
            return 0;
        }
        if (trebleVal.getText().toString().equals(NORMAL)) {
            return 0;
        } else {
            try {
                return Integer.parseInt((trebleVal.getText()).toString().replaceAll("[a-zA-Z ]", ""));
            } catch (NumberFormatException nfe) {
                return 0;
            }
        }
    }

    public boolean getInputSensingVal() {
        if (audioInputSensing == null) {
            return false;
        }
        return audioInputSensing.isChecked();
    }

    /**
     * Milliseconds after the timeout dialog; otherwise the raw value the element reported.
     */
    public int getInputTimeout() {
        return mInputTimeout;
    }

    public double getInputThreshold() {
        return mInputThreshold;
    }

    /**
     * Needs the LED switch bound by onCreateView; this getter has no null check.
     */
    public boolean getLedLightVal() {
        return ledLight.isChecked();
    }

    public String getName() {
        return mElement.getName();
    }

    public String getAudioInName() {
        // The empty check means callers never receive an empty input name.
        String audioInName = new String(renameAudioInVal.getText().toString());
        if (audioInName.isEmpty()) {
            return "Optical Input";
        }
        return audioInName;
    }

    /**
     * Sent straight to the element; unlike volume and equalizer edits it does not set
     * mSettingsChanged.
     */
    void handleGoogleShareChanged(CompoundButton btn, boolean isChecked) {
        mElement.setGoogleShareData(isChecked);
    }

    void hideDefaultVolumeAndInputRename() {
        // getView() must be non-null, so this can only run after onCreateView has returned a view.
        getView().findViewById(R.id.as_default_volume_holder).setVisibility(View.GONE);
        getView().findViewById(R.id.as_audio_input_rename_holder).setVisibility(View.GONE);
    }

    void applyEqualizerSettings(SeekBar bassBar, SeekBar trebleBar, Dialog dialog, View v) {
        // SeekBar progress indexes dbVals directly, so progress 3 yields "3 dB". Only the labels
        // and mSettingsChanged change; the element is not updated here.
        bassVal.setText(dbVals[bassBar.getProgress()]);
        trebleVal.setText(dbVals[trebleBar.getProgress()]);
        dialog.dismiss();
        mSettingsChanged = true;
    }

    void applyAudioInputTimeout(NumberPicker picker, Dialog dialog, View v) {
        // The picker shows seconds from 1 to 60 and the value is stored in milliseconds, so 5
        // becomes 5000 and is sent to the element at once.
        mInputTimeout = picker.getValue() * 1000;
        audioInputTimeout.setText(tryLookup(R.string.as_ait_units, picker.getValue()));

        mElement.setAutoInputTimeout(mInputTimeout);

        dialog.dismiss();
        mSettingsChanged = true;
    }

    void applyAudioInputThreshold(Dialog dialog, View v) {
        RadioGroup radioInputThreshold = (RadioGroup) dialog.findViewById(R.id.threshold_radio_group);
        // With no radio checked none of the cases match, yet the dialog still closes and
        // mSettingsChanged is set.
        switch (radioInputThreshold.getCheckedRadioButtonId()) {
            case R.id.threshold_radio_less:
                // Mapping: less is -20, average -40, more -60; refreshAutoInputViews and onClick
                // use the same values in reverse to pick labels and radios.
                mInputThreshold = -20;
                mElement.setAutoInputThreshold(-20);
                mAudioInputThreshold.setText(R.string.as_audio_threshold_less);
                break;
            case R.id.threshold_radio_average:
                mInputThreshold = -40;
                mElement.setAutoInputThreshold(-40);
                mAudioInputThreshold.setText(R.string.as_audio_threshold_normal);
                break;
            case R.id.threshold_radio_more:
                mInputThreshold = -60;
                mElement.setAutoInputThreshold(-60);
                mAudioInputThreshold.setText(R.string.as_audio_threshold_more);
                break;

        }

        dialog.dismiss();
        mSettingsChanged = true;
    }

    void saveElementName(EditText et, Dialog dialog, View v) {
        // An empty name shows a toast and leaves the dialog open; the length is checked without
        // trimming, so a name of spaces passes.
        if (et.getText().toString().length() == 0) {
            getActivity().runOnUiThread(this::showRenameWarning);
            return;
        }

        renameAudioElementVal.setText(et.getText().toString());
        mElement.setName(et.getText().toString());

        dialog.dismiss();
        mSettingsChanged = true;
    }

    void showRenameWarning() {
        Toast.makeText(getActivity(), R.string.rename_audio_element_warning, Toast.LENGTH_LONG).show();
    }

    void saveAudioInName(EditText et, Dialog dialog, View v) {
        // Only the label changes; callers read it later through getAudioInName.
        renameAudioInVal.setText(et.getText().toString());
        dialog.dismiss();
        mSettingsChanged = true;
    }

    void rebootElement(Dialog dialog, View v) {
        // The reboot is requested before the dialog closes.
        mElement.rebootDevice();
        dialog.dismiss();
    }

    void openGoogleCastTutorial(View v) {
        openLink(R.string.googlecast_tut_link);
    }

    void openGoogleCastGroupLink(View v) {
        openLink(R.string.googlecast_group_link);
    }

    void openGoogleCastMoreApps(View v) {
        openLink(R.string.googlecast_moreapps_link);
    }

    void openGoogleCastPrivacy(View v) {
        openLink(R.string.googlecast_priv_link);
    }

    void openGooglePrivacy(View v) {
        openLink(R.string.google_priv_link);
    }

    void openGoogleTos(View v) {
        openLink(R.string.google_tos_link);
    }

    void openGoogleCastLicenses(View v) {
        openLink(R.string.googlecast_legal_link);
    }

    void handleAudioInputSwitchingChanged(CompoundButton button, boolean isChecked) {
        mElement.setAudioInputSwitchingEnabledFlag(isChecked);
    }

    @Override
    public void onClick(View view) {

        // A new Dialog is built on every click, including for ids that never show it, such as
        // manage accounts, beacon and Wi-Fi.
        final Dialog dialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);

        switch (view.getId()) {
            case R.id.as_button_treble:
            case R.id.as_button_treble_val:
            case R.id.as_button_bass:
            case R.id.as_button_bass_val: {
                dialog.setTitle("Equalizer Settings for " + mElement.getName());
                dialog.setContentView(R.layout.dialog_equalizer_adjustment);

                Button cancel = (Button) dialog.findViewById(R.id.as_button_eq_cancel);
                Button apply = (Button) dialog.findViewById(R.id.as_button_eq_save);

                final SeekBar trebleBar = (SeekBar) dialog.findViewById(R.id.as_sb_eq_treble);
                final SeekBar bassBar = (SeekBar) dialog.findViewById(R.id.as_sb_eq_bass);

                // Maps the current label back to a SeekBar index; a label not found in dbVals
                // leaves the bar at its layout default.
                String currentTrebleVal = (String) trebleVal.getText();
                for (int i = 0; i < dbVals.length; i++) {
                    if (dbVals[i].equals(currentTrebleVal)) {
                        trebleBar.setProgress(i);
                    }
                }

                String currentBassVal = (String) bassVal.getText();
                for (int i = 0; i < dbVals.length; i++) {
                    if (dbVals[i].equals(currentBassVal)) {
                        bassBar.setProgress(i);
                    }
                }

                cancel.setOnClickListener(v -> dismissDialog(dialog, v));
                apply.setOnClickListener(v ->
                        applyEqualizerSettings(bassBar, trebleBar, dialog, v));
                dialog.show();
                break;
            }
            case R.id.as_button_audio_input_timeout: {
                dialog.setTitle(R.string.as_ait_title);
                dialog.setContentView(R.layout.dialog_audio_input_timeout);

                final NumberPicker timeoutPicker = (NumberPicker) dialog.findViewById(R.id.as_np_ait_audio_timeout);
                // Range is 1 to 60 seconds; the stored timeout is converted to seconds before it
                // is set.
                timeoutPicker.setMinValue(1);
                timeoutPicker.setMaxValue(60);
                try {
                    // Values below 1000 are already seconds. Otherwise integer division turns
                    // milliseconds into picker seconds, so 3500 gives 3. If setValue throws, the
                    // picker starts at 3.
                    timeoutPicker.setValue(mInputTimeout < 1000 ? mInputTimeout : mInputTimeout / 1000);
                } catch (Exception ex) {
                    timeoutPicker.setValue(3);
                }

                // keep the picker's text field from taking focus
                timeoutPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                Button cancel = (Button) dialog.findViewById(R.id.as_button_ait_cancel);
                Button save = (Button) dialog.findViewById(R.id.as_button_ait_save);

                cancel.setOnClickListener(v -> dismissDialog(dialog, v));
                save.setOnClickListener(v -> applyAudioInputTimeout(timeoutPicker, dialog, v));
                dialog.show();
                break;
            }
            case R.id.as_button_audio_input_threshold: {
                dialog.setTitle(R.string.as_aithresh_title);
                dialog.setContentView(R.layout.dialog_audio_input_threshold);

                RadioButton less_threshold = (RadioButton) dialog.findViewById(R.id.threshold_radio_less);
                RadioButton avg_threshold = (RadioButton) dialog.findViewById(R.id.threshold_radio_average);
                RadioButton more_threshold = (RadioButton) dialog.findViewById(R.id.threshold_radio_more);

                // Preselects the radio that matches the stored threshold, defaulting to average
                // for values that match none.
                switch ((int) mInputThreshold) {
                    case -60:
                        more_threshold.setChecked(true);
                        break;
                    case -40:
                        avg_threshold.setChecked(true);
                        break;
                    case -20:
                        less_threshold.setChecked(true);
                        break;
                    default:
                        avg_threshold.setChecked(true);
                        break;
                }

                Button cancel = (Button) dialog.findViewById(R.id.as_button_ait_cancel);
                Button save = (Button) dialog.findViewById(R.id.as_button_ait_save);

                cancel.setOnClickListener(v -> dismissDialog(dialog, v));

                save.setOnClickListener(v -> applyAudioInputThreshold(dialog, v));
                dialog.show();
                break;
            }
            case R.id.as_button_manage_accounts: {

                FragmentManager fm = getFragmentManager();
                Bundle bundle = new Bundle();
                // Both account screens get the element under the same key that setArguments reads.
                bundle.putParcelable("Audio Element Bundle Tag", mElement);

                // Opens the account manager when the element has accounts, otherwise the
                // new-account flow; either is added over audio_settings_canvas and put on the back
                // stack so Back returns here.
                if (mElement.hasMusicAccounts()) {
                    ManageAccountFragment manageAccountFragment = new ManageAccountFragment();

                    manageAccountFragment.setArguments(bundle);
                    fm.beginTransaction().add(R.id.audio_settings_canvas, manageAccountFragment,
                            "Manage Accounts").addToBackStack(null).commit();
                } else {
                    NewAccountFragment newAccountFragment = new NewAccountFragment();
                    newAccountFragment.setArguments(bundle);
                    fm.beginTransaction().add(R.id.audio_settings_canvas, newAccountFragment).
                            addToBackStack(null).commit();
                }
                break;
            }
            case R.id.as_btn_rename_element:
            case R.id.as_btn_rename_element_val: {
                dialog.setTitle(R.string.as_rename_audio_element);
                dialog.setContentView(R.layout.dialog_rename_audio_element);

                Button cancel = (Button) dialog.findViewById(R.id.as_rae_btn_cancel);
                Button save = (Button) dialog.findViewById(R.id.as_rae_btn_save);
                final EditText name = (EditText) dialog.findViewById(R.id.as_rae_et_name);

                cancel.setOnClickListener(v -> dismissDialog(dialog, v));
                save.setOnClickListener(v ->
                        saveElementName(name, dialog, v));
                // Prefilled with the current name, so saving without edits keeps it.
                name.setText(mElement.getName());
                dialog.show();
                break;
            }
            case R.id.as_btn_beacon_element: {
                // Acts at once with no dialog; the dialog built above is never shown.
                mElement.sendBeacon();
                break;
            }
            case R.id.as_wifi_settings: {
                // The dialog reports credentials back through forwardWifiLogin, and gets the
                // element's current SSID under the key "SSID".
                WifiSettingsDialogFragment dialogFragment = new WifiSettingsDialogFragment(
                        this::forwardWifiLogin);

                Bundle bundle = new Bundle();
                bundle.putString("SSID", mElement.getWifiSsid());
                dialogFragment.setArguments(bundle);

                dialogFragment.show(getFragmentManager(), null);
                break;
            }
            case R.id.as_button_rename_audio_in:
            case R.id.as_button_rename_audio_in_val: {

                dialog.setTitle(R.string.as_rai_title);
                dialog.setContentView(R.layout.dialog_rename_audio_input);

                Button cancel = (Button) dialog.findViewById(R.id.as_rai_btn_cancel);
                Button save = (Button) dialog.findViewById(R.id.as_rai_btn_save);
                final EditText name = (EditText) dialog.findViewById(R.id.as_rai_et_name);

                cancel.setOnClickListener(v -> dismissDialog(dialog, v));
                save.setOnClickListener(v -> saveAudioInName(name, dialog, v));

                // Prefilled from the visible label, not from the element, so an unsaved earlier
                // rename carries over.
                name.setText(renameAudioInVal.getText());
                dialog.show();
                break;
            }
            case R.id.as_button_restart:
                dialog.setTitle(R.string.as_restart_title);
                dialog.setContentView(R.layout.dialog_restart_element);

                Button no = (Button) dialog.findViewById(R.id.as_restart_btn_no);
                Button yes = (Button) dialog.findViewById(R.id.as_restart_btn_yes);

                no.setOnClickListener(v -> dismissDialog(dialog, v));
                yes.setOnClickListener(v -> rebootElement(dialog, v));
                dialog.show();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        try {
            // On inflate failure an empty View is returned and every view field stays null.
            view = inflater.inflate(R.layout.fragment_audio_settings_page, container, false);
        } catch (InflateException e) {
            return new View(getActivity());
        }

        mSpinnerHolder = (RelativeLayout) view.findViewById(R.id.spinner_holder);
        mSettingsHolder = (ScrollView) view.findViewById(R.id.scrollView1);

        defaultVolume = (SeekBar) view.findViewById(R.id.as_sb_volume);
        defaultVolumeVal = (TextView) view.findViewById(R.id.as_tv_volume);
        bass = (Button) view.findViewById(R.id.as_button_bass);
        bassVal = (Button) view.findViewById(R.id.as_button_bass_val);
        treble = (Button) view.findViewById(R.id.as_button_treble);
        trebleVal = (Button) view.findViewById(R.id.as_button_treble_val);
        audioInputSensing = (Switch) view.findViewById(R.id.as_switch_audio_input_sensing);
        audioInputTimeout = (Button) view.findViewById(R.id.as_button_audio_input_timeout);
        mAudioInputThreshold = (Button) view.findViewById(R.id.as_button_audio_input_threshold);
        manageAccounts = (Button) view.findViewById(R.id.as_button_manage_accounts);
        renameAudioElement = (Button) view.findViewById(R.id.as_btn_rename_element);
        renameAudioElementVal = (Button) view.findViewById(R.id.as_btn_rename_element_val);
        mBeaconElement = (Button) view.findViewById(R.id.as_btn_beacon_element);
        mWifiSettings = (Button) view.findViewById(R.id.as_wifi_settings);
        ledLight = (Switch) view.findViewById(R.id.as_switch_led);
        renameAudioIn = (Button) view.findViewById(R.id.as_button_rename_audio_in);
        renameAudioInVal = (Button) view.findViewById(R.id.as_button_rename_audio_in_val);
        restart = (Button) view.findViewById(R.id.as_button_restart);

        mAudioInputHolder = view.findViewById(R.id.as_audio_input_holder);
        mRenameElementHolder = view.findViewById(R.id.as_rename_element_holder);
        mBeaconElementHolder = view.findViewById(R.id.as_beacon_element_holder);
        mWifiSettingsHolder = view.findViewById(R.id.as_wifi_settings_holder);

        mSDKVersion = (TextView) view.findViewById(R.id.text_sdk_version);
        mAppVersion = (TextView) view.findViewById(R.id.text_app_version);
        mIPaddr = (TextView) view.findViewById(R.id.google_cast_ip);
        mGoogleCastVersion = (TextView) view.findViewById(R.id.google_cast_version);
        mGoogleCastUUID = (TextView) view.findViewById(R.id.google_cast_uuid);

        view.findViewById(R.id.google_cast_how).setOnClickListener(this::openGoogleCastTutorial);
        view.findViewById(R.id.google_cast_groups).setOnClickListener(this::openGoogleCastGroupLink);
        view.findViewById(R.id.google_cast_enabled_apps).setOnClickListener(this::openGoogleCastMoreApps);
        view.findViewById(R.id.google_cast_privacy).setOnClickListener(this::openGoogleCastPrivacy);
        view.findViewById(R.id.google_privacy).setOnClickListener(this::openGooglePrivacy);
        view.findViewById(R.id.google_tos).setOnClickListener(this::openGoogleTos);
        view.findViewById(R.id.google_cast_licenses).setOnClickListener(this::openGoogleCastLicenses);

        view.findViewById(R.id.standalone_finish_button_holder);

        ledLight.setOnCheckedChangeListener(ledButtonHandler);

        // Runs before the fallback lookup below; with no element from setArguments it returns at
        // once, and the lookup calls it again.
        updateSettings();

        defaultVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only changes made by the user mark the settings as changed, so setProgress
                // calls from refreshElementSettingsViews do not.
                defaultVolumeVal.setText(defaultVolume.getProgress() + " %");
                if (fromUser) {
                    mSettingsChanged = true;
                }
            }
        });

        bass.setOnClickListener(this);
        bassVal.setOnClickListener(this);
        treble.setOnClickListener(this);
        trebleVal.setOnClickListener(this);
        audioInputSensing.setOnCheckedChangeListener(this::handleAudioInputSwitchingChanged);
        audioInputTimeout.setOnClickListener(this);
        mAudioInputThreshold.setOnClickListener(this);
        manageAccounts.setOnClickListener(this);
        renameAudioElement.setOnClickListener(this);
        renameAudioElementVal.setOnClickListener(this);
        mBeaconElement.setOnClickListener(this);
        mWifiSettings.setOnClickListener(this);
        ledLight.setOnCheckedChangeListener(ledButtonHandler);
        renameAudioIn.setOnClickListener(this);
        renameAudioInVal.setOnClickListener(this);
        restart.setOnClickListener(this);

        if (mElement == null) {
            // Without arguments, the element at index 0 of the current room's audio elements is
            // used.
            mElement = (AudioElement) mClient.getElementsByRoom(SpacesNavFragment.CurrentRoom.getID(),
                    Element.Type.AUDIO).valueAt(0);
            updateSettings();
        }

        if (mElement != null) {
            mSDKVersion.setText(String.format(getString(R.string.stream_version), mElement.getStreamVersion()));
        }

        String appVersion = "";
        try {
            // Reads this app's versionName; on NameNotFoundException the version text is filled
            // with an empty string.
            PackageInfo pInfo = getActivity()
                    .getPackageManager().getPackageInfo(getActivity()
                            .getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, e.getMessage());
        }
        mAppVersion.setText(String.format(getString(R.string.text_app_version), appVersion));
        if (mElement != null) {
            mIPaddr.setText(String.format(getString(R.string.music_address), mElement.getIP()));
        }

        if (mElement != null) {
            mGoogleCastVersion.setText(String.format(getString(R.string.music_cast_version),
                    mElement.getGoogleCastVersion()));
            mGoogleCastUUID.setText(String.format(getString(R.string.music_cast_uid), mElement.getGoogleCastUUID()));
        }

        CheckBox shareUsageData = (CheckBox) view.findViewById(R.id.google_cast_usage_data);
        // The checkbox may be absent from the layout. Its listener is attached after setChecked,
        // so the initial value is not sent back to the element.
        if (shareUsageData != null && mElement != null) {
            shareUsageData.setChecked(mElement.isSharingGoogleData());
            shareUsageData.setOnCheckedChangeListener(this::handleGoogleShareChanged);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the listener so element updates stop reaching this fragment once it is destroyed.
        if (mElement != null)
            mElement.unregisterUpdateListener(mElementListener);

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "Completed onStart()");
        // Each start refreshes the views from the element's current values and shows the settings
        // again.
        populateElementSettings();
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The element is captured here so it is known before onCreateView; the key matches the
        // bundles built in onClick.
        mElement = (AudioElement) args.getParcelable("Audio Element Bundle Tag");
    }

    /**
     * Receives settings updates from the Audio Element.
     * Refreshes the LED switch, the stream version and the auto input settings.
     */
    class ElementUpdateListener implements TioAudioController.AudioElementUpdateListener {
        /**
         * Own log tag, hiding the fragment's TAG inside this class.
         */
        private static final String TAG = "SettingsUpdate";

        private ElementUpdateListener() {
        }

        @Override
        public void onUpdate(TioAudioController.AudioDataType update) {
            Log.d(TAG, "onUpdate: Received a settings update  for: " + update.toString());
            FragmentActivity fa = getActivity();
            // The first update after the element has settings triggers one full populate;
            // hasLoadedPage is set right after posting, so later updates skip it.
            if (mElement.hasSettings() && !hasLoadedPage && fa != null) {
                fa.runOnUiThread(this::populateSettingsFromUpdate);
                hasLoadedPage = true;
            }

            switch (update) {

                // Auto input changes only refresh the sensing switch, timeout, threshold and input
                // name.
                case AUTOSWITCH:
                    updateAutoInputSettings();
                    break;
                case LED_STATUS:
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::updateLedSwitch);
                    }
                    Log.d(TAG, "onUpdate: LED is on? : " + mElement.isLedOn());
                    break;
                case STREAM_VERSION:
                    // Returns early when the fragment is detached or has no activity, so no
                    // runnable is posted.
                    if (isDetached() || getActivity() == null)
                        return;
                    getActivity().runOnUiThread(this::updateStreamVersion);
                    break;
                // WIFI only logs and falls through to default.
                case WIFI:
                    Log.d(TAG, "onUpdate: Got Wifi update!");
                default:
                    break;
            }
        }

        void populateSettingsFromUpdate() {
            populateElementSettings();
        }

        void updateLedSwitch() {
            ledLight.setChecked(mElement.isLedOn());
        }

        void updateStreamVersion() {
            // getString throws IllegalStateException when the fragment is not attached; the
            // exception is logged so the posted runnable does not crash.
            try {
                mSDKVersion.setText(String.format(getString(R.string.stream_version),
                        mElement.getStreamVersion()));
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
