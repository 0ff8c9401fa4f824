/*
 * Shows a dialog that collects a Wi-Fi SSID and password and hands them to a WiFiCallback. The
 * SSID field is prefilled from the SSID_KEY argument. onStart builds the content and wires the
 * buttons. Save checks that both fields are non-empty and, if one is empty, shows an alert titled
 * with the error. On success it calls the callback and then dismisses. A dialog restored without a
 * callback dismisses itself in onCreate.
 */
package com.cyverel.tiopro.music.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cyverel.tiopro.R;

public class WifiSettingsDialogFragment extends DialogFragment {

    public static final String SSID_KEY = "SSID";

    /**
     * Replaced by the SSID_KEY argument when setArguments is called.
     */
    String mOldSsid = "";
    private WiFiCallback callback;

    public interface WiFiCallback {
        void onWiFiSaved(String ssid, String pass);
    }

    /**
     * The framework recreates fragments through this constructor. The callback isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public WifiSettingsDialogFragment() {
    }

    public WifiSettingsDialogFragment(WiFiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the app's dialog theme, which shows the title that onStart sets
        setStyle(STYLE_NORMAL, R.style.TioTheme_Dialog);
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mOldSsid = args.getString(SSID_KEY);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setTitle(R.string.as_wifi_settings_title);
        getDialog().setContentView(R.layout.dialog_fragment_wifi_settings);

        final EditText ssidEditText = (EditText) getDialog().findViewById(R.id.wifi_ssid);
        final EditText passEditText = (EditText) getDialog().findViewById(R.id.wifi_pass);
        ssidEditText.setText(mOldSsid);

        getDialog().findViewById(R.id.positive_button).setOnClickListener(v -> {
            // Only length is checked, so a value made only of spaces passes.
            if (ssidEditText.getText().toString().length() == 0) {
                makeDialog(getActivity().getString(R.string.wifi_ssid_error_message));
            } else if (passEditText.getText().toString().length() == 0) {
                makeDialog(getActivity().getString(R.string.wifi_pass_error_message));
            } else {
                callback.onWiFiSaved(ssidEditText.getText().toString(), passEditText.getText().toString());
                getActivity().runOnUiThread(() -> getDialog().dismiss());
            }
        });

        getDialog().findViewById(R.id.negative_button).setOnClickListener(v ->
                getActivity().runOnUiThread(() -> getDialog().dismiss()));
    }

    /**
     * Builds an alert that shows the message as its title and has no buttons.
     */
    private void makeDialog(String message) {
        getActivity().runOnUiThread(() -> {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setTitle(message);
            dialogBuilder.create().show();
        });
    }
}
