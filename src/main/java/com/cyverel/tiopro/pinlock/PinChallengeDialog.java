/*
 * Shows a dialog that asks for a PIN, sends it to the BAS client as the answer to a lockout
 * challenge, and handles the reply. onStart sets the layout, builds the ViewHolder that wires the
 * submit button and the remember switch, and registers the reply callback with the client.
 * Submitting records the code in submittedPin before calling the client, so a passing reply can
 * save exactly that code to shared preferences when the remember switch is on. A passing reply
 * closes the dialog and calls the success callback on the UI thread. A failing reply clears the
 * field and re-enables the submit button.
 */
package com.cyverel.tiopro.pinlock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASPinChallenge;
import com.cyverel.jbas.pinlock.PinCode;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinChallengeDialog extends DialogFragment {
	private static final String TAG = PinChallengeDialog.class.getSimpleName();
	private static final Logger LOG = LoggerFactory.getLogger(TAG);

	private final BASClient cli = new BASClient();
	private final FragmentActivity ctx;

	private final ChallengeSuccessCallback successCallback;
	private final ToastHelper toast;
	private final SharedPreferences prefs;

	private ViewHolder holder;
	/**
	 * Marked volatile so the reply callback sees the code most recently set by submit. NIL means
	 * nothing has been submitted yet.
	 */
	private volatile PinCode submittedPin = PinCode.NIL;

	/**
	 * The framework recreates fragments through this constructor. The activity isn't kept, so the
	 * restored dialog closes in onCreate.
	 */
	public PinChallengeDialog() {
		this.ctx = null;
		this.successCallback = null;
		this.toast = null;
		this.prefs = null;
	}

	public PinChallengeDialog(FragmentActivity ctx, ChallengeSuccessCallback successCallback) {
		this.ctx = ctx;
		this.successCallback = successCallback;
		this.toast = new ToastHelper(ctx);
		this.prefs = ctx.getSharedPreferences("PinCode", Context.MODE_PRIVATE);
	}

	private void clearPin() {
		prefs.edit().remove("tio.pincode.value").apply();
	}

	private void savePin() {
		PinCode code = submittedPin;
		// Nothing is written while no code has been submitted, so an earlier saved PIN is kept.
		if (code == PinCode.NIL) return;

		prefs.edit()
				.putString("tio.pincode.value", code.value)
				.apply();
	}
	
	private void submit(PinCode code) {
		submittedPin = code;
		// The answer arrives later through onPinChallenge, which onStart registers on this same
		// client.
		cli.answerLockoutPinChallenge(code);
	}

	private final BASPinChallenge.Callback onPinChallenge = new BASPinChallenge.Callback() {

		@Override
		public void onChallengeResponse(BASPinChallenge challenge) {
			if (challenge.ok == BASPinChallenge.Result.PASS) {
				Log.d(TAG, "parsePinChallengeResponse: code accepted; proceeding "+challenge);
				ctx.runOnUiThread(() -> {
					toast.toast(R.string.pin_challenge_accepted);
					// savePin stores the PIN that was submitted, not the field's current text.
					if (holder.isRememberChecked()) savePin();
					PinChallengeDialog.this.dismissAllowingStateLoss();
					successCallback.challengeSuccess();
				});
			} else {
				// Clears the field and re-enables the submit button that was disabled when the
				// code was sent. reset posts that work to the UI thread itself.
				holder.reset();
				toast.toast(R.string.pin_challenge_rejected);
				Log.w(TAG, "parsePinChallengeResponse: code denied; retry "+challenge);
			}
		}
	};

	class ViewHolder {

		EditText pinInput;
		Button submitButton;
		Switch rememberToggle;

		ViewHolder(Dialog dialog) {
			pinInput = dialog.findViewById(R.id.pin_txt);

			submitButton = dialog.findViewById(R.id.submit_btn);
			submitButton.setOnClickListener(submitButton_onClick);

			rememberToggle = dialog.findViewById(R.id.remember_toggle);
			rememberToggle.setOnCheckedChangeListener(rememberToggle_onCheckedChange);
		}

		private final View.OnClickListener submitButton_onClick = view -> {
			PinCode code = getPin();

			// A NIL code means PinCode.create did not accept the typed text, so nothing is sent to
			// the client.
			if (code == PinCode.NIL) {
				toast.toast(R.string.pin_challenge_validation_fail);
				pinInput.setText("");
				return;
			}

			PinChallengeDialog.this.submit(code);
			// Stays disabled until a rejected reply calls reset, so a second code cannot be sent
			// while one is pending.
			submitButton.setEnabled(false);
		};

		private final CompoundButton.OnCheckedChangeListener rememberToggle_onCheckedChange = (btn, checked) -> {
			// Turning the switch on saves nothing by itself. A PIN is stored only after a passing
			// reply while the switch is on.
			if (!checked) PinChallengeDialog.this.clearPin();
		};


		PinCode getPin() {
			return PinCode.create(pinInput.getText().toString());
		}

		boolean isRememberChecked() {
			return rememberToggle.isChecked();
		}

		void reset() {
			ctx.runOnUiThread(() -> {
				pinInput.setText("");
				submitButton.setEnabled(true);
			});
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ctx == null) {
			dismiss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The holder must exist before the callback is registered, because a rejected reply calls
		// holder.reset.
		getDialog().setContentView(R.layout.dialog_pin_challenge);
		holder = new ViewHolder(getDialog());
		cli.setPinChallengeCallback(onPinChallenge);
	}

	public interface ChallengeSuccessCallback {
		void challengeSuccess();
	}
}
