/*
 * Drives the Nest step of the IP setup dialog, working on views that belong to the parent
 * fragment. At first one button runs the browser callback supplied by the parent. step2 reuses
 * that same button to submit a PIN: it shows the PIN field, changes the instructions and swaps the
 * listener. When the PIN is submitted, an empty field shows a warning; otherwise the PIN goes to
 * the BASClient and an alert follows whose OK closes the parent dialog. The dialog and activity
 * are read from the parent each time they are needed.
 */
package com.cyverel.tiopro.setup.ip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.tiopro.R;

class NestSetupComponent {
    /**
     * Held as a plain DialogFragment because only getDialog and getActivity are called on it.
     */
    private final DialogFragment parent;
    private final BASClient client;
    private final ViewHolder viewHolder;

    NestSetupComponent(final IPSetupDialogFragment parent, final View view,
                       final BASClient client, final View.OnClickListener launchBrowserButton_onClick) {
        this.parent = parent;
        this.client = client;
        this.viewHolder = new ViewHolder(view, launchBrowserButton_onClick);
    }

    /**
     * Call this after the browser step. Until it runs, the button still triggers the parent's
     * launch callback.
     */
    void step2() {
        viewHolder.togglePinInput();
    }

    private void alertNoPin() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.ip_setup_thermostat_no_pin_title)
                .setMessage(R.string.ip_setup_thermostat_no_pin_message)
                .setNeutralButton(R.string.streamshare_okay, null);
        alert.create().show();
    }

    private void alertTryingPin() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.ip_setup_nest_trying_pin_title)
                .setMessage(R.string.ip_setup_nest_trying_pin_message)
                .setNeutralButton(R.string.streamshare_okay, (DialogInterface di, int i) -> getDialog().dismiss());
        alert.create().show();
    }

    private class ViewHolder {
        TextView instructionsText;
        EditText pinInput;
        Button launchBrowserButton;
        Button cancelButton;

        public ViewHolder(View view, View.OnClickListener launchBrowserButton_onClick) {
            instructionsText = (TextView) view.findViewById(R.id.txt_nest_setup);
            pinInput = (EditText) view.findViewById(R.id.txt_nest_pin_input);
            launchBrowserButton = (Button) view.findViewById(R.id.btn_nest_launch_browser);
            launchBrowserButton.setOnClickListener(launchBrowserButton_onClick);
        }

        // Shows the PIN field and makes the button submit the entered PIN
        void togglePinInput() {
            pinInput.setVisibility(View.VISIBLE);
            instructionsText.setText(R.string.ip_setup_add_nest_pin);
            // The original browser listener is not restored afterwards. Calling this again just
            // sets the same submit listener.
            launchBrowserButton.setOnClickListener(launchBrowserButton_onClick2);
        }

        private final View.OnClickListener launchBrowserButton_onClick2 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = pinInput.getText().toString();
                // Only a zero-length field is rejected. Text with characters, even spaces, is sent
                // as typed.
                if (pin.isEmpty()) {
                    alertNoPin();
                    return;
                }
                client.sendNestPin(pin);
                alertTryingPin();
            }
        };
    }

    private Dialog getDialog() {
        return parent.getDialog();
    }

    private FragmentActivity getActivity() {
        return parent.getActivity();
    }
}
