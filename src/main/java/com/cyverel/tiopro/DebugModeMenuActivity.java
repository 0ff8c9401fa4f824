package com.cyverel.tiopro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.IR.IRDBHelper;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.supported.SupportedDeviceList;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.packet.appdata.BASDebugModes;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.onvif.DeviceDiscovery;
import com.cyverel.onvif.OnvifDevice;
import com.cyverel.onvif.responses.StreamUriResponse;
import com.cyverel.tiopro.setup.tioConnect.ConnectSetupDialogFragment;
import com.cyverel.tiopro.setup.tioConnect.CustomConnectElementDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Developer screen that sends debug-mode messages to the M-Server through its own BASClient. It
 * also runs camera, IRDB, connect and Google TOS test actions.
 */
public class DebugModeMenuActivity extends FragmentActivity {

	final private BASClient mClient = new BASClient();

	private Switch btnUseBetaUploadServer;
    private EditText editTextBetaUploadServer;

	private Button btnSendLogs;
    private EditText editTextLogUploadServer;

	private Button btnLogVerbosity;
    private EditText editTextLogVerbosity;

	private Button btnResetDebugMode;

	//region Factory Reset

	private Button factoryResetButton;

	private final View.OnClickListener factoryResetButton_onClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			confirmFactoryReset(view);
		}
	};

	private final DialogInterface.OnClickListener yesButton_onClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			factoryReset(dialog, which);
		}
	};

	void confirmFactoryReset(View view) {
		// The null negative listener still closes the dialog; only "yes" starts the reset.
		new AlertDialog.Builder(this, R.style.TioTheme_Dialog)
				.setTitle(R.string.system_reset_title)
				.setMessage(R.string.system_reset_message)
				.setNegativeButton(R.string.no, null)
				.setPositiveButton(R.string.yes, yesButton_onClick)
				.show();
	}

	void factoryReset(DialogInterface dialog, int which) {
		// Ask the M-Server to factory reset the system.
		mClient.factoryResetSystem();
		// Display a non-cancelable progress dialog while the reset runs.
		AlertDialog progressDialog = new AlertDialog.Builder(this, R.style.TioTheme_Dialog)
				.setTitle(R.string.system_reset_progress_title)
				.setMessage(R.string.system_reset_progress_message)
				.setCancelable(false)
				.create();
		// Together with setCancelable(false), neither back nor an outside tap can close the dialog
		// while the reset runs.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	//endregion

	//region connect setup

	private Button mConnectSetupButton;

	void openConnectSetup(View view) {
		getSupportFragmentManager().beginTransaction()
				.add(new ConnectSetupDialogFragment(mClient, new ConnectElement()), null).commit();
	}

	//endregion


	private Button mWipeTl4Button;

	void wipeTl4(View view) {
		// The toast confirms only that the message was sent, not that the wipe happened.
		mClient.sendDebugModeMessage(BASDebugModes.DebugMode.DEBUG_MODE_WIPE_TL4, false, "0");
		Toast.makeText(this, "Message Sent!", Toast.LENGTH_SHORT).show();
	}

	private Button mIRLoginButton;
	private Button mIRgetBrandsButton;

	private Button mSendSecurityConfig;

	void onDebugModesLoaded(final BASDebugModes debugModes) {
		// Posts to the UI thread so the views change there, whichever thread delivers the loaded
		// modes.
		runOnUiThread(new Runnable() { public void run() {
			applyDebugMode(debugModes);
		}});
	}

	/** A boolean flag to prevent OnCheckedChangeListener from triggering when the system changes programmatically. */
	private boolean changedByProgram = false;

	/**
	 * Takes the debug modes received from the M-Server, and applies them to the appropriate text field.
	 *
	 * @param debugModes The full set of debug modes, as received from the M-Server.
     */
	void applyDebugMode(BASDebugModes debugModes) {
		// Modes other than these three are ignored.
		switch (debugModes.getDebugMode()) {
			case DEBUG_MODE_BETA_UPDATE_SERVER:
				//If the state differs, the next line will trigger OnCheckChangeListener, which sends the mode back to the M-Server,
                // and we just received it from them we want to block it from being sent back.
                // For now, it seems easier to add a boolean flag to check. This is similar to removing/readding the listener.
				changedByProgram = btnUseBetaUploadServer.isChecked() != debugModes.getEnabled();
				btnUseBetaUploadServer.setChecked(debugModes.getEnabled());
				editTextBetaUploadServer.setText(debugModes.getDebugModeData());
				// The server URL can only be edited while the beta switch is off.
				editTextBetaUploadServer.setEnabled(!debugModes.getEnabled());
				break;
			case DEBUG_MODE_LOG_VERBOSITY:
				editTextLogVerbosity.setText(debugModes.getDebugModeData());
				break;
			case DEBUG_MODE_UPLOAD_LOGS:
				editTextLogUploadServer.setText(debugModes.getDebugModeData());
				break;
		}
	}

	private Button mCreateCustomConnectElementButton;

	private Button mFindCamerasButton;

	/** A simple method that displays an {@link AlertDialog}.
	 * @param dialog The dialog to display. Must be created beforehand.
     */
	static void showDialog(AlertDialog dialog){
		dialog.show();
	}

	/**
	 * Given the specified discovered device, attempts to log in to that device with the given username and password,
	 * then prints the stream URIs to a debug log.
	 *
	 * @param username The username to log in with.
	 * @param password The password to log in with.
     */
	static void fetchCameraStreams(String username, String password, OnvifDevice device) {
		try {
			// Any exception from login or fetching is logged under "CameraDebug" and does not
			// reach the caller.
			device.setUserInfo(username, password);
			device.fetchStreamInfo(new OnvifDevice.DeviceInfoCallback() {
				@Override
				public void onStreamUriReceived(StreamUriResponse response) {
					logStreamUri(response);
				}
			});
		} catch (Exception e) {
			Log.e("CameraDebug", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Given a stream URI, log its contents to the debug console.
     * @param response The stream URI response object, as received from the API.
     */
	static void logStreamUri(StreamUriResponse response) {
		// Responses without a media URI are skipped silently.
		if (response != null && response.mediaUri != null) {
			Log.d("SoapResponse", response.mediaUri);
		}
	}

	/**
	 * Scans the local network for any ONVIF devices.
	 *
	 * @param username The username to use when logging into any discovered devices.
	 * @param password The password to use when logging into any discovered devices.
	 * @see {@link #fetchCameraStreams(String, String, OnvifDevice)}.
     */
	static void discoverCameras(final String username, final String password) {
		Log.d("CameraDebug", "Starting Discovery");
		DeviceDiscovery.discoverOnvifDevices(new DeviceDiscovery.DeviceDiscoveredCallback() {
			@Override
			public void onDeviceDiscovered(OnvifDevice device) {
				fetchCameraStreams(username, password, device);
			}
		});
	}

	/**
	 * A method used with the debugging console to discover cameras and log in to them using the default
	 * username/password credentials, admin, admin.
     */
	static void connectWithDefaultCredentials(View view) {
		// Discovery runs on a new thread to keep it off the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				discoverCameras("admin", "admin");
			}
		}).start();
	}

	/** Method used by the debugging console to log in to the IRDB. */
	static void loginIrdb(View view) {
		new IRDBHelper().login();
	}

	/** Method used by the debugging console to invoke the IRDBHelper's getBrands() function*/
	static void getIrdbBrands(View view) {
		new IRDBHelper().getBrands();
	}

	/** Method used by the debugging console to invoke the Google TOS revocation on all audio elements. */
	void revokeGoogleTos(View v) {
		for (AudioElement e : mClient.getAllAudioElementsList()) {
			e.revokeGoogleTos();
		}
	}

	/** Method used by the debugging console to request the audio element information needed for Google TOS acceptance. */
	void getGoogleTosInfo(View v) {
		mClient.getAudioElementInformationForGoogleTosAcceptance();
	}

	/**
	 * Turns debug mode off and restarts this activity.
	 */
	void disableDebugMode(View v) {
		final Button button = (Button) v;
		mClient.sendDebugModeMessage(BASDebugModes.DebugMode.DEBUG_MODE_OFF,true,"");
		// Timer tasks run on a background thread, so the button is touched only through
		// runOnUiThread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						enableButton(button);
					}
				});
			}
		}, 10 * 1000);
		final Intent intent = getIntent();
		// Restarts this activity with its own intent. The zero transitions and the NO_ANIMATION
		// flag keep the reload from animating.
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/** Static Method used to enable the specified button.
	 * @param button The button to enable. Must be created beforehand.
	 */
	static void enableButton(Button button){
		button.setEnabled(true);
	}

	/**
	 * Method used by the debugging console to launch a custom connect element creation dialog window.
	 */
	void addCustomConnectElement(View view) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		CustomConnectElementDialogFragment createCustomConnectElementDialogFragment = new CustomConnectElementDialogFragment();
		// Added into the window's content view under the tag "Custom Connect".
		ft.add(android.R.id.content, createCustomConnectElementDialogFragment, "Custom Connect");
		ft.commit();
	}

	/**
	 * Send a packet to the M-Server to upload all current logs to the host at the specified URI.
	 */
	void uploadLogs(View view) {
		// The cast assumes the clicked view is a Button.
		final Button thisButton = (Button)view;
		// The field and the button stay disabled until the timer below re-enables them, so
		// repeated taps cannot send the upload again in the meantime.
		editTextLogUploadServer.setEnabled(false);
		thisButton.setEnabled(false);
		mClient.sendDebugModeMessage(BASDebugModes.DebugMode.DEBUG_MODE_UPLOAD_LOGS, true, editTextLogUploadServer.getText().toString());

		//Re-enable the controls after 10 seconds in case no status message arrives from the M-Server.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						thisButton.setEnabled(true);
						editTextLogUploadServer.setEnabled(true);
					}
				});
			}
		}, 10 * 1000);
	}

	void setLogVerbosity(View v) {
		final Button thisButton = (Button)v;
		String labelText = "";
		int numericVerbosity;
		try {
			labelText = editTextLogVerbosity.getText().toString();
			numericVerbosity= Integer.parseInt(labelText);
		} catch(NumberFormatException e) {
			// Empty or non-numeric input becomes 0.
			numericVerbosity = 0;
		}

		// Clamped to 0..3: "7" sends 3 and "-2" sends 0.
		if (numericVerbosity < 0) {
			numericVerbosity = 0;
		}
		else if (numericVerbosity > 3){
			numericVerbosity = 3;
		}

		final int acceptedVerbosity = numericVerbosity;

		// Writes the clamped value back into the field and disables the button until the timer
		// below fires.
		runOnUiThread(new Runnable() {
			public void run() {
				updateLogVerbosity(acceptedVerbosity, thisButton);
			}
		});
		// The verbosity is sent as its decimal string, for example "2".
		mClient.sendDebugModeMessage(BASDebugModes.DebugMode.DEBUG_MODE_LOG_VERBOSITY, true, Integer.toString(acceptedVerbosity));

		//Re-enable the controls after 10 seconds in case no status message arrives from the M-Server.
		new Timer().schedule(new TimerTask() {
			void reEnableLogVerbosityButton(Button b) {
				b.setEnabled(true);
				editTextLogVerbosity.setEnabled(true);
			}

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						reEnableLogVerbosityButton(thisButton);
					}
				});
			}
		}, 10 * 1000);
	}

	void updateLogVerbosity(int newValue, Button b) {
		String labelText = Integer.toString(newValue);
		editTextLogVerbosity.setText(labelText);
		b.setEnabled(false);
	}

	void sendSecurityConfig(View view) {
		ConnectSecurityElement element = new ConnectSecurityElement();
		SupportedDeviceList dList = new SupportedDeviceList();
		SupportedDevice device = dList.getDevice(SupportedDeviceList.Model.VISTA15P);
		SupportedDevice deviceClone = device.clone();

		element.setName("Test Element");
		element.setId(123456);
		element.setMacAddress("C485088BAD81");
		element.setConnectType(BASConnectType.SECURITY);
		element.setFunctionName("This is ", 0);
		element.setFunctionName("only ", 1);
		element.setFunctionName("a ", 2);
		element.setFunctionName("test.",3);
		element.setDevice(deviceClone);

		BASConnectXMLGenerator xmlGenerator = new BASConnectXMLGenerator();
		FileTransferHandler fileTransferHandler = new FileTransferHandler();
		String path = getFilesDir().getAbsolutePath();
		String configuration = xmlGenerator.createXMLConfigurationString(element);
		// The configuration is written to the app's files directory as "<id>.xml", here
		// "123456.xml", with its MD5 file beside it.
		File file = FileHelper.create(configuration, path, String.valueOf(element.getId()) + ".xml");
		File md5Sum = fileTransferHandler.getMD5Sum(file, String.valueOf(element.getId()), path);
		final AlertDialog progressDialog = new AlertDialog.Builder(this, R.style.TioTheme_Dialog)
				.setTitle(R.string.connect_uploading_configuration_title)
				.setMessage(R.string.connect_uploading_configuration_message)
				.setCancelable(false)
				.create();

		runOnUiThread(new Runnable() {
			public void run() {
				showDialog(progressDialog);
			}
		});

		List<File> list = new ArrayList<File>();
		list.add(file);
		list.add(md5Sum);

		// The files go one after the other; the dialog closes when the last is sent or a send fails.
		final Iterator<File> files = list.iterator();
		mClient.sendFile(files.next(), fileTransferHandler, new FileTransferHandler.SendFileListener() {
			@Override
			public void onFileSent() {
				if (files.hasNext()) {
					mClient.sendFile(files.next(), fileTransferHandler, this);
				} else {
					runOnUiThread(progressDialog::dismiss);
				}
			}

			@Override
			public void onSendFailed(int retries) {
				runOnUiThread(progressDialog::dismiss);
			}
		});
	}

	void onBetaServerToggled(CompoundButton buttonView, boolean isChecked) {
		// Swallows one change event, the one raised by setChecked in applyDebugMode. It then
		// clears the flag so the next user toggle is sent.
		if (changedByProgram) {
			changedByProgram = false;
		} else {
			editTextBetaUploadServer.setEnabled(!isChecked);
			mClient.sendDebugModeMessage(BASDebugModes.DebugMode.DEBUG_MODE_BETA_UPDATE_SERVER,isChecked,editTextBetaUploadServer.getText().toString());
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens MainActivity explicitly and closes this screen.
		Intent returnToMainMenuIntent = new Intent(this,MainActivity.class);
		startActivity(returnToMainMenuIntent);
		finish();
	}

	private SharedPreferences mPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPreferences = getSharedPreferences("System Settings",MODE_PRIVATE);
		// Only a stored sensor-portrait value gives portrait. Any other value, including no stored
		// value, gives sensor landscape.
		final int orientation = mPreferences.getInt("Desired Orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(R.layout.activity_debugmodemenu);

		btnUseBetaUploadServer = (Switch) findViewById(R.id.btnUseUploadServer);
        editTextBetaUploadServer = (EditText) findViewById(R.id.editTextBetaUploadServer);
		btnSendLogs = (Button) findViewById(R.id.btnSendLogs);
        editTextLogUploadServer = (EditText) findViewById(R.id.editTextLogUploadServer);
		btnLogVerbosity = (Button) findViewById(R.id.btnLogVerbosity);
        editTextLogVerbosity = (EditText) findViewById(R.id.editTextLogVerbosity);
		btnResetDebugMode = (Button) findViewById(R.id.btnResetDebugMode);

		factoryResetButton = (Button) findViewById(R.id.btn_factory_reset);
		factoryResetButton.setOnClickListener(factoryResetButton_onClick);

		//Set up connect setup button
		mConnectSetupButton = (Button) findViewById(R.id.debug_connect_setup);
		mConnectSetupButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				openConnectSetup(view);
			}
		});

		mWipeTl4Button = (Button)findViewById(R.id.wipe_tl4_button);
		mWipeTl4Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				wipeTl4(view);
			}
		});

		// Set up IRDB stuff

		// Set up the login button
		mIRLoginButton = (Button) findViewById(R.id.irdb_login);
		mIRLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loginIrdb(view);
			}
		});

		// Set up the get brands button
		mIRgetBrandsButton = (Button) findViewById(R.id.irdb_get_brands);
		mIRgetBrandsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getIrdbBrands(view);
			}
		});

		// The views used by applyDebugMode are all looked up above, before loading starts.
		mClient.loadDebugMode(new BASDebugModes.Listener() {
			@Override
			public void OnReceived(BASDebugModes debugModes) {
				DebugModeMenuActivity.this.onDebugModesLoaded(debugModes);
			}
		});

		mSendSecurityConfig = (Button) findViewById(R.id.debug_button_send_security_config);
		mSendSecurityConfig.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendSecurityConfig(view);
			}
		});

		//Set up beta update server button
		btnUseBetaUploadServer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				onBetaServerToggled(compoundButton, b);
			}
		});

		//Set up log upload button
		btnSendLogs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadLogs(v);
			}
		});

		//Upload log verbosity button
		btnLogVerbosity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setLogVerbosity(v);
			}
		});

		//reset the debug mode button
		btnResetDebugMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableDebugMode(v);
			}
		});

		// Set up create custom connect element button ...
		mCreateCustomConnectElementButton = (Button) findViewById(R.id.debug_button_create_custom);
		mCreateCustomConnectElementButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				addCustomConnectElement(v);
			}
		});

		mFindCamerasButton = (Button) findViewById(R.id.find_cameras_button);
		mFindCamerasButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				connectWithDefaultCredentials(v);
			}
		});

		((Button) findViewById(R.id.debug_revoke_google)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				revokeGoogleTos(v);
			}
		});

		findViewById(R.id.debug_get_all_element_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getGoogleTosInfo(view);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The toolbar Up button behaves the same as Back.
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
