/*
 * Shows a dialog for turning the lockout PIN on or off, or for setting a new one, through the BAS
 * client. onStart sets the layout, builds the ViewHolder that wires the two buttons, and registers
 * the config listener. Deactivate sends a disable request. Activate re-enables the existing PIN
 * when the field is empty, or configures the entered PIN if PinCode accepts it. When the reply
 * arrives, an OK result clears the PIN saved under the same preferences file and key that
 * PinChallengeDialog writes, and an error result builds a message from the error code. The dialog
 * closes in both cases.
 */
package com.cyverel.tiopro.pinlock;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASPinConfig;
import com.cyverel.jbas.pinlock.PinCode;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PinLockConfigDialog extends DialogFragment {
	private static final Logger LOG = LoggerFactory.getLogger(PinLockConfigDialog.class.getSimpleName());

	private ViewHolder holder;
	private final BASClient cli = new BASClient();
	private final FragmentActivity ctx;
	private final ToastHelper toast;
	private final SharedPreferences prefs;
	
	/**
	 * The framework recreates fragments through this constructor. The activity isn't kept, so the
	 * restored dialog closes in onCreate.
	 */
	public PinLockConfigDialog() {
		this.ctx = null;
		this.toast = null;
		this.prefs = null;
	}

	public PinLockConfigDialog(FragmentActivity ctx) {
		this.ctx = ctx;
		this.toast = new ToastHelper(ctx);
		this.prefs = ctx.getSharedPreferences("PinCode", Context.MODE_PRIVATE);
	}

	private void clearPin() {
		prefs.edit().remove("tio.pincode.value").apply();
	}

	private final BASPinConfig.Callback onPinConfig = new BASPinConfig.Callback() {
		
		@Override
		public void onConfigured(BASPinConfig response) {
			// Stays empty for an unhandled OK state; then no toast is shown, but the dialog still
			// closes.
			String msg = "";
			
			if (response.err == BASPinConfig.Error.OK) {
				LOG.debug("parsePinConfigResponse: ok {}", response);
				switch (response.state){
				case DISABLED:
					msg = "PIN lock deactivated.";
					// Both state changes drop the remembered PIN, so the value PinChallengeDialog
					// saved is removed after every successful change.
					clearPin();
					break;
				case ENABLED:
					msg = "PIN lock activated.";
					clearPin();
					break;
				default:
					LOG.error("onPinConfig: unhandled case {}", response.state);
				}
             
			} else {
				LOG.error("parsePinConfigResponse: {}", response);
				// The resource string is used as a format pattern that receives err.value.
				msg = String.format(getString(R.string.pin_config_response_failed), response.err.value);
			}
			
			final String text = msg;
			// The dialog is dismissed with dismissAllowingStateLoss because the reply may arrive
			// after the activity has saved its state, when a plain dismiss would throw.
			if (!text.isEmpty()) ctx.runOnUiThread(() -> toast.toast(text));
			dismissAllowingStateLoss();
		}
	};

	class ViewHolder {

		EditText pinConfigInput;
		Button deactivateButton;
		Button activateButton;

		public ViewHolder(Dialog ctx) {
			pinConfigInput = ctx.findViewById(R.id.pin_config_txt);

			deactivateButton = ctx.findViewById(R.id.deactivate_btn);
			deactivateButton.setOnClickListener(deactivateButton_onClick);

			activateButton = ctx.findViewById(R.id.activate_btn);
			activateButton.setOnClickListener(activateButton_onClick);
		}

		/**
		 * The input field is ignored; deactivating needs no PIN.
		 */
		private final View.OnClickListener deactivateButton_onClick = view -> cli.activateLockoutPin(false);
		// An empty input re-activates the stored PIN; otherwise the entered PIN is configured
		private final View.OnClickListener activateButton_onClick = view -> {
			if (isEmpty()) {
				cli.activateLockoutPin(true);
				return;
			}

			PinCode pin = getPin();
			// Non-empty text that PinCode.create turns into NIL is rejected here with a toast,
			// without contacting the client.
			if (pin == PinCode.NIL) {
				toast.toast(R.string.pin_config_err_invalid);
				return;
			}

			cli.configureLockoutPin(pin);
		};


		private PinCode getPin() {
			return PinCode.create(getUserInput());
		}

		private String getUserInput() {
			return pinConfigInput.getText().toString();
		}

		private boolean isEmpty() {
			return getUserInput().isEmpty();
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
		Dialog dialog = getDialog();
		dialog.setContentView(R.layout.dialog_pin_config);
		holder = new ViewHolder(dialog);
		
		// Every reply to the activate, deactivate and configure requests from this client comes
		// back through onPinConfig.
		cli.setPinConfigListener(onPinConfig);
	}
}
