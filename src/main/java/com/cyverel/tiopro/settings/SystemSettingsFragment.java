/*
 * Shows the system settings screen: firmware, app and network details from a BASClient,
 * remote-access certificate status from shared preferences, and buttons for local setup tasks.
 * onCreateView builds the ViewHolder and starts a cached version query, and the listener fills the
 * version rows as replies arrive. onActivityCreated loads the preferences and alert helper.
 * onStart then refreshes switch and certificate state, creates the update dialog and hides
 * local-only controls in remote mode. Most view changes are posted to the UI thread through the
 * host activity, and each setter returns early when the fragment has no activity.
 */
package com.cyverel.tiopro.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.cyverel.android.util.AlertHelper;
import com.cyverel.android.util.Meta;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.types.BASSoftwareModuleType;
import com.cyverel.metrics.Metrics;
import com.cyverel.tiopro.DebugModeMenuActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.SplashActivity;
import com.cyverel.tiopro.pinlock.PinLockConfigDialog;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.droplit.DroplitListEnvironment;
import com.cyverel.tiopro.remote.fragment.SignupDialogFragment;
import com.cyverel.tiopro.remote.model.CertificateArn;
import com.cyverel.tiopro.remote.model.MacAddress;
import com.cyverel.tiopro.setup.LocationNameDialogFragment;
import com.cyverel.tiopro.setup.ManageElementsActivity;
import com.cyverel.tiopro.setup.SetupSystemDialogFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemSettingsFragment extends TioSettingsFragment {
    private static final String TAG = SystemSettingsFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient cli = new BASClient();
    private ViewHolder holder;

    private Context ctx;
    private SharedPreferences updatePrefs;
    private SharedPreferences remotePrefs;
    private AlertHelper alerts;
    private UpdateDialog mCheckUpdatesDialog;


    /**
     * Receives cached version data. An empty product list raises the server-down alert once the
     * update dialog exists, but the version setters still run. Each setter skips an empty version
     * and leaves its row hidden.
     */
    private final BASSoftwareUpdateCheck.OnUpdateListener client_onUpdate = check -> {
        SparseArray<BASSoftwareUpdateCheck.SoftwareProduct> list = check.getSoftwareProducts();
        LOG.info("onUpdate: {}", list.size());

        // mCheckUpdatesDialog is only created in onStart, after onCreateView has started the first
        // query, so an empty reply that arrives before then raises no alert.
        if (list.size() == 0 && mCheckUpdatesDialog != null) {
            mCheckUpdatesDialog.alertServerIsDown();
        }

        holder.setMcFirmwareVersion(check.getVersionFor(BASSoftwareModuleType.MC1));
        holder.setAudioFirmwareVersion(check.getVersionFor(BASSoftwareModuleType.AZ_BAS));
        // The regex strips one trailing dot plus any zeros after it, so "2.1.0" becomes "2.1",
        // "4." becomes "4" and "2.0.0" becomes "2.0". "1.10" is unchanged because its last dot is
        // not followed only by zeros.
        holder.setTcWifiFirmwareVersion(check.getVersionFor(BASSoftwareModuleType.TCWIFI).replaceAll("\\.0*$", ""));
        holder.setTcIpFirmwareVersion(check.getVersionFor(BASSoftwareModuleType.TCIP).replaceAll("\\.0*$", ""));
        holder.setLightingFirmwareVersion(check.getVersionFor(BASSoftwareModuleType.TL4));
        holder.setLightingtl4gen3FirmwareVersion(check.getVersionFor(BASSoftwareModuleType.TL4G3));
    };

    private void populateInfoBox() {
        LOG.info("populateInfoBox: querying cached version data");
        // The query is issued before the activity check below, so it runs even when the fragment
        // is detached. The version setters then rely on their own activity and isAdded guards.
        cli.queryCachedVersionData(client_onUpdate);
        if (getActivity() == null) {
            return;
        }

        //Get version info
        holder.setAppVersion(Meta.getAppVersion(getContext()));

        // Get MC Information
        getActivity().runOnUiThread(() -> {
            holder.setIpAddress(cli.getIp());
            holder.setMacAddress(cli.getMcMacAddress());
        });
    }

    /**
     * Reads both preference files, so it must not run before onActivityCreated has assigned them.
     * It is called from onStart, from the certificate callback and after teardown.
     */
    private void refresh() {
        // The notify switch defaults to on when no choice has been stored yet.
        boolean notifyUpdates = updatePrefs.getBoolean("Notify Updates", true);

        String mcCertArn = remotePrefs.getString("tio.aws.iot.mc.certificateArn", "");
        String deviceCertArn = remotePrefs.getString("tio.aws.iot.certificateArn", "");

        // init decides which remote-access button to show by comparing each parsed ARN with
        // CertificateArn.NIL.
        holder.init(notifyUpdates, CertificateArn.create(mcCertArn), CertificateArn.create(deviceCertArn));
    }

    private void showPinLockConfigurationDialog() {
        PinLockConfigDialog dialogFragment = new PinLockConfigDialog(getActivity());
        dialogFragment.show(getChildFragmentManager(), "PinLockConfiguration");
    }

    private void showRemoteSetupDialog() {
        // ctx is the host activity, stored in onActivityCreated. The callback below runs when
        // sign-up has produced certificates.
        SignupDialogFragment dialogFragment = new SignupDialogFragment((FragmentActivity) ctx, onCertificatesCreated);
        dialogFragment.show(getFragmentManager(), "REMOTE_SIGNUP");
    }

    /**
     * After certificates are created, redraws the remote rows, dismisses a "CONFIRM_SIGNUP" dialog
     * if one is showing, and shows authorization instructions. The MAC and ARNs shown are read
     * back from preferences and the client, not taken from the callback arguments.
     */
    private final AwsIotGateway.CertificatesCreatedCallback onCertificatesCreated = new AwsIotGateway.CertificatesCreatedCallback() {

        @Override
        public void onCertificatesCreated(CertificateArn deviceArn, CertificateArn mcArn) {
            LOG.info("onCertificatesCreated: device={}, mc={}", deviceArn, mcArn);

            refresh();

            DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("CONFIRM_SIGNUP");
            if(dialog != null) dialog.dismiss();

            String certArn = remotePrefs.getString("tio.aws.iot.mc.certificateArn", "");
            String deviceArn1 = remotePrefs.getString("tio.aws.iot.certificateArn", "");

            // The format arguments are filled in order: the main controller's MAC display string,
            // the stored MC certificate ARN, then the stored device certificate ARN.
            String instructions = String.format(getString(R.string.settings_ra_setup_details),
                    cli.getMcMacAddress().toDisplayString(), CertificateArn.create(certArn), CertificateArn.create(deviceArn1));


            getActivity().runOnUiThread(() ->  showAuthorizeInstructions(instructions));
        }

        // Shows the instructions in a modal OK dialog. Only when that dialog is dismissed does a
        // second dialog appear, built from R.layout.view_alexa, whose OK button cancels it and
        // whose FAQ text opens a web page.
        void showAuthorizeInstructions(String details) {
            alerts.modalOk(getActivity(),
                    R.string.remote_access_authorize_instructions_title,
                    String.format(getString(R.string.remote_access_authorize_instructions_body), getString(R.string.support_phone_number), details))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AlertDialog.Builder alexaDialogBuilder = new AlertDialog.Builder(getActivity());
                            LayoutInflater inflaterAlexa = getActivity().getLayoutInflater();

                            final View alexaDialogView = inflaterAlexa.inflate(R.layout.view_alexa, null);
                            alexaDialogBuilder.setView(alexaDialogView);
                            alexaDialogBuilder.setTitle(getString(R.string.alexa_title));

                            // d is final so the click listeners below can capture it and cancel
                            // the same dialog.
                            final AlertDialog d = alexaDialogBuilder.create();

                            ((Button)alexaDialogView.findViewById(R.id.ok_button)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d.cancel();
                                }
                            });

                            ((TextView)alexaDialogView.findViewById(R.id.alexa_faq)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent faqIntent = new Intent(Intent.ACTION_VIEW);
                                    faqIntent.setData(Uri.parse("https://support.example/documents-guides/"));
                                    startActivity(faqIntent);
                                }
                            });

                            d.show();
                        }
                    }).show();
        }
    };

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "System Settings" holds the update-notification flag and "TioAwsIotCertificate" holds
        // both certificate ARNs. The teardown action clears the second file entirely.
        updatePrefs = getActivity().getSharedPreferences("System Settings", Context.MODE_PRIVATE);
        remotePrefs = getActivity().getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
        ctx = getActivity();
        alerts = new AlertHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // populateInfoBox runs here, before onActivityCreated, so it must not use the preferences
        // or the alert helper, which are still null at this point.
        View view = inflater.inflate(R.layout.fragment_system_settings, container, false);
        holder = new ViewHolder(view);
        populateInfoBox();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The options menu is rebuilt each time the screen becomes visible.
        getActivity().invalidateOptionsMenu();
        refresh();

        // A new UpdateDialog is built on every start and shares this fragment's client. The
        // check-updates button and the empty-reply alert both use this instance.
        mCheckUpdatesDialog =  new UpdateDialog(getActivity(), cli);

        if(SplashActivity.isDebugMode) {
           holder.configureDebugMode();
        }

        // Must come after configureDebugMode, because remote mode hides the debug menu even when
        // debug mode has just shown it.
        holder.configure(cli.isRemoteMode());
        holder.setMcWifiPass(cli.getWifiPassword());
    }

    /**
     * Holds the screen's views and the setters that fill them. Its listener fields are initialized
     * before the constructor body runs, so each listener is already non-null when it is attached
     * there.
     */
    class ViewHolder {
        View mDebugMenu;
        View manageElementsButton;
        View editLocationButton;
        View pinLockButton;
        ViewGroup remoteAccessEnabled;
        View remoteAccessSetupButton;
        View remoteAccessTeardownButton;
        View WarrantyCardLaunch;
        ViewGroup notifyUpdateGroup;
        Switch notifyUpdateSwitch;
        View checkForUpdatesButton;
        TextView ipAddressText;
        TextView macAddressText;
        TextView mcFirmwareText;
        TextView audioFirmwareText;
        TextView tcwifiFirmwareText;
        TextView tcipFirmwareText;
        TextView lightingFirmwareText;
        TextView lightingtl4gen3FirmwareText;
        TextView appVersionText;
        TextView remoteDeviceCertText;
        TextView remoteMcCertText;
        TextView mcPasswordText;

        private String getCurrentText(TextView view) {
            return view.getText().toString();
        }

        /**
         * The text rows start INVISIBLE, so they keep their layout space until setText shows them.
         * The certificate rows start GONE and take no space until a registered ARN arrives.
         */
        ViewHolder(View view) {
            mDebugMenu = view.findViewById(R.id.system_settings_debug_menu);
            mDebugMenu.setOnClickListener(debugMenuButton_onClick);

            manageElementsButton = view.findViewById(R.id.system_settings_manage_elements);
            manageElementsButton.setOnClickListener(manageElements_onClick);

            editLocationButton = view.findViewById(R.id.system_settings_edit_location);
            editLocationButton.setOnClickListener(editLocationButton_onClick);

            pinLockButton = view.findViewById(R.id.system_settings_pin_lock);
            pinLockButton.setOnClickListener(pinLockButton_onClick);

            remoteAccessEnabled = view.findViewById(R.id.remote_access_enabled);

            remoteAccessSetupButton = view.findViewById(R.id.remote_access_setup_btn);
            remoteAccessSetupButton.setOnClickListener(remoteAccessSetupButton_onClick);

            remoteAccessTeardownButton = view.findViewById(R.id.remote_access_teardown_btn);
            remoteAccessTeardownButton.setOnClickListener(remoteAccessTeardownButton_onClick);

            WarrantyCardLaunch = view.findViewById(R.id.system_settings_warranty_card);
            WarrantyCardLaunch.setOnClickListener(warrantyCardOnClick);

            notifyUpdateGroup = view.findViewById(R.id.system_settings_notify_updates_grp);

            notifyUpdateSwitch = view.findViewById(R.id.system_settings_notify_updates_switch);
            notifyUpdateSwitch.setOnCheckedChangeListener(notifyUpdateSwitch_onCheckedChange);

            checkForUpdatesButton = view.findViewById(R.id.system_settings_check_updates);
            checkForUpdatesButton.setOnClickListener(checkForUpdatesButton_onClick);

            ipAddressText = view.findViewById(R.id.system_settings_mc_ip);
            ipAddressText.setVisibility(View.INVISIBLE);

            macAddressText = view.findViewById(R.id.system_settings_mac_txt);
            macAddressText.setVisibility(View.INVISIBLE);

            mcFirmwareText = view.findViewById(R.id.system_settings_mc_firmware);
            mcFirmwareText.setVisibility(View.INVISIBLE);

            audioFirmwareText = view.findViewById(R.id.system_settings_audio_version);
            audioFirmwareText.setVisibility(View.INVISIBLE);

            tcwifiFirmwareText = view.findViewById(R.id.system_settings_tcwifi_version);
            tcwifiFirmwareText.setVisibility(View.INVISIBLE);

            tcipFirmwareText = view.findViewById(R.id.system_settings_tcip_version);
            tcipFirmwareText.setVisibility(View.INVISIBLE);

            lightingFirmwareText = view.findViewById(R.id.system_settings_lighting_version);
            lightingFirmwareText.setVisibility(View.INVISIBLE);

            lightingtl4gen3FirmwareText = view.findViewById(R.id.system_settings_tl4gen3_lighting_version);
            lightingtl4gen3FirmwareText.setVisibility(View.INVISIBLE);

            appVersionText = view.findViewById(R.id.system_settings_app_version);
            appVersionText.setVisibility(View.INVISIBLE);

            remoteDeviceCertText = view.findViewById(R.id.remote_device_cert_txt);
            remoteDeviceCertText.setVisibility(View.GONE);

            remoteMcCertText = view.findViewById(R.id.remote_mc_cert_txt);
            remoteMcCertText.setVisibility(View.GONE);

            mcPasswordText = view.findViewById(R.id.system_settings_mc_password);
            // The password row uses a font loaded from the app's assets each time a holder is
            // built.
            Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/Consolas.ttf");
            mcPasswordText.setTypeface(type);

        }

        /**
         * Only hides controls. Outside remote mode it changes nothing, so visibility set in the
         * layout or by configureDebugMode is left as it is.
         */
        void configure(boolean isRemoteMode) {
            if(!isRemoteMode) return;

            int gone = View.GONE;

            remoteAccessSetupButton.setVisibility(gone);
            remoteAccessTeardownButton.setVisibility(gone);

            checkForUpdatesButton.setVisibility(gone);

            mcPasswordText.setVisibility(gone);

            manageElementsButton.setVisibility(gone);
            mDebugMenu.setVisibility(gone);
            notifyUpdateGroup.setVisibility(gone);
            editLocationButton.setVisibility(gone);
            pinLockButton.setVisibility(gone);

            // In remote mode only this indicator is shown in place of the hidden local controls.
            remoteAccessEnabled.setVisibility(View.VISIBLE);
        }

        void configureDebugMode() {
            mDebugMenu.setVisibility(View.VISIBLE);
        }

        void init(boolean notifyUpdateValue, CertificateArn mcArn, CertificateArn deviceArn) {
            // setChecked fires notifyUpdateSwitch_onCheckedChange when the state changes, which
            // writes the same value back to preferences.
            getActivity().runOnUiThread(() -> notifyUpdateSwitch.setChecked(notifyUpdateValue));

            setRemoteMcCertText(mcArn);
            setRemoteDeviceCertText(deviceArn);

            // Both checks use identity with the NIL constant rather than equals. For example, a
            // stored MC ARN with a NIL device ARN still counts as not registered, so the setup
            // button is shown and the teardown button is hidden.
            boolean isMcRegistered = mcArn != CertificateArn.NIL;
            boolean isDeviceRegistered = deviceArn != CertificateArn.NIL;

            boolean isRegisteredfullConfig = isMcRegistered && isDeviceRegistered;

            setRemoteAccessButtonsEnabled(isRegisteredfullConfig);
        }

        /**
         * Exactly one of the two buttons is visible at a time: teardown when fully registered,
         * setup otherwise.
         */
        private void setRemoteAccessButtonsEnabled(boolean state) {
            getActivity().runOnUiThread(() ->  {
                        remoteAccessTeardownButton.setVisibility(state ? View.VISIBLE : View.GONE);
                        remoteAccessSetupButton.setVisibility(state ? View.GONE : View.VISIBLE);
                    }
            );
        }

        private void setRemoteDeviceCertText(CertificateArn arn) {
            if(getActivity() == null) return;
            final boolean fadeIn = arn != CertificateArn.NIL;
            // When the ARN is NIL the row is hidden and the format is filled with an empty
            // argument, so no stale certificate text is left behind.
            final String arnStr = fadeIn ? arn.getDisplayString() : "";

            getActivity().runOnUiThread(() -> {
                remoteDeviceCertText.setVisibility(fadeIn ? View.VISIBLE : View.GONE);
                remoteDeviceCertText.setText(String.format(getString(R.string.settings_remote_device_cert_id), arnStr));
            });
        }

        private void setRemoteMcCertText(CertificateArn arn) {
            if(getActivity() == null) return;
            final boolean fadeIn = arn != CertificateArn.NIL;
            final String arnStr = fadeIn ? arn.getDisplayString() : "";

            getActivity().runOnUiThread(() -> {
                remoteMcCertText.setVisibility(fadeIn ? View.VISIBLE : View.GONE);
                remoteMcCertText.setText(String.format(getString(R.string.settings_remote_mc_cert_id), arnStr));
            });
        }

        /**
         * Every value row is revealed only through this method, so a row stays hidden until a
         * value has been set for it.
         */
        private void setText(TextView textView, String value) {
            if(getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                textView.setText(value);
                textView.setVisibility(View.VISIBLE);
            });
        }

        /**
         * Returns an empty string when the fragment is not attached, because getString needs an
         * attached context.
         */
        private String tryLookup(@StringRes int resId, String value) {
            return isAdded() ? String.format(getString(resId), value) : "";
        }

        void setAppVersion(String version) {
            // An empty version leaves the row in its initial state.
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_app, version);
            setText(appVersionText, versionString);
        }

        void setAudioFirmwareVersion(String version) {
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_audio, version);
            // Comparing with the text already shown skips repeat replies. For example, a second
            // reply with the same audio version makes no Metrics call and does not set the text
            // again.
            if(getCurrentText(audioFirmwareText).equals(versionString)) return;

            Metrics.getInstance().setAudioVersion(version);
            setText(audioFirmwareText, versionString);
        }

        void setIpAddress(String ip) {
            // Null IPs are skipped, and in remote mode the local address is never shown.
            if(ip == null) return;
            if(cli.isRemoteMode()) return;

            String ipString = tryLookup(R.string.settings_ip, ip);
            setText(ipAddressText, ipString);
        }

        void setLightingFirmwareVersion(String version) {
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_lighting, version);
            if(getCurrentText(lightingFirmwareText).equals(versionString)) return;

            Metrics.getInstance().setLightingVersion(version);
            setText(lightingFirmwareText, versionString);
        }

        void setLightingtl4gen3FirmwareVersion(String version) {
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_tl4g3_lighting, version);
            if(getCurrentText(lightingtl4gen3FirmwareText).equals(versionString)) return;

            Metrics.getInstance().setLightingVersion(version);
            setText(lightingtl4gen3FirmwareText, versionString);
        }

        void setMacAddress(MacAddress macAddress) {
            // MacAddress.Nil is compared by identity. For a Nil MAC, or in remote mode, the MAC
            // row stays invisible.
            if(macAddress == MacAddress.Nil) return;
            if(cli.isRemoteMode()) return;

            setText(macAddressText, macAddress.toDisplayString());
        }

        void setMcFirmwareVersion(String version) {
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_mc, version);
            if(getCurrentText(mcFirmwareText).equals(versionString)) return;

            Metrics.getInstance().setSystemVersion(version);
            setText(mcFirmwareText, versionString);
        }

        void setMcWifiPass(String pswd) {
            // The password row is left in its initial state when there is no password or when the
            // client is in remote mode.
            if(pswd.isEmpty() || cli.isRemoteMode()) return;
            String passwordString = tryLookup(R.string.mc_password, pswd);
            setText(mcPasswordText, passwordString);
        }

        void setTcIpFirmwareVersion(String version) {
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_tcip, version);
            if(getCurrentText(tcipFirmwareText).equals(versionString)) return;

            Metrics.getInstance().setTioConnectEthVersion(version);
            setText(tcipFirmwareText, versionString);
        }

        void setTcWifiFirmwareVersion(String version) {
            if(version.isEmpty()) return;

            String versionString = tryLookup(R.string.version_tcwifi, version);
            if(getCurrentText(tcwifiFirmwareText).equals(versionString)) return;

            Metrics.getInstance().setTioConnectWifiVersion(version);
            setText(tcwifiFirmwareText, versionString);
        }

        private final CompoundButton.OnCheckedChangeListener notifyUpdateSwitch_onCheckedChange = (buttonView, isChecked) -> {
            // The switch can change before onActivityCreated has loaded the preferences. In that
            // case the change is not saved.
            if(updatePrefs == null) return;
            updatePrefs.edit().putBoolean("Notify Updates", isChecked).apply();
        };

        private final View.OnClickListener pinLockButton_onClick = v -> showPinLockConfigurationDialog();

        private final View.OnClickListener remoteAccessSetupButton_onClick = v -> showRemoteSetupDialog();

        /**
         * Uses the dialog created in the latest onStart.
         */
        private final View.OnClickListener checkForUpdatesButton_onClick = v -> mCheckUpdatesDialog.createUpdatesInterface();

        /**
         * Starts the debug menu and finishes the host activity, so going back does not return to
         * this screen.
         */
        private final View.OnClickListener debugMenuButton_onClick = view -> {
            Intent intent = new Intent(getActivity(), DebugModeMenuActivity.class);
            startActivity(intent);
            getActivity().finish();
        };

        private final View.OnClickListener editLocationButton_onClick = view -> {
            Bundle args = new Bundle();
            // JUST_EDIT tells the location dialog that it was opened from settings to edit the
            // name.
            args.putInt(SetupSystemDialogFragment.TAG_REASON, SetupSystemDialogFragment.JUST_EDIT);

            FragmentManager ft = getFragmentManager();
            LocationNameDialogFragment f = new LocationNameDialogFragment(ctx);
            f.setArguments(args);
            // The dialog is added without a container and placed on the back stack, so pressing
            // back removes it.
            ft.beginTransaction()
                    .add(f, null)
                    .addToBackStack(null)
                    .commit();
        };

        /**
         * Passes the numeric MANAGE_ELEMENTS reason under the "Reason" extra, then finishes the
         * host activity.
         */
        private final View.OnClickListener manageElements_onClick = view -> {
            Intent intent = new Intent(getActivity(), ManageElementsActivity.class);
            int reason = ManageElementsActivity.Reason.MANAGE_ELEMENTS.getValue();
            intent.putExtra("Reason", reason);
            startActivity(intent);
            getActivity().finish();
        };

        private final View.OnClickListener warrantyCardOnClick = v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://support.example/documentation-and-guides/warranty/"));
            startActivity(intent);
        };

        /**
         * Asks for confirmation before removing remote access. Cancel only dismisses the dialog
         * and changes nothing.
         */
        private final View.OnClickListener remoteAccessTeardownButton_onClick = v -> new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.remote_access_teardown_dialog_title)
                .setMessage(R.string.remote_access_teardown_dialog_message)
                .setPositiveButton(R.string.generic_ok, (dialog, which) -> {
                    // On confirm, stored environments are removed first, then the follow-up
                    // message is shown on the UI thread.
                    DroplitListEnvironment.removeAllEnvironments(getContext());

                    String message = String.format(getString(R.string.remote_access_teardown_post_message),
                            getString(R.string.support_phone_number));

                    getActivity().runOnUiThread(() -> alerts.modalOk(getActivity() ,R.string.remote_access_teardown_post_title, message).show());

                    // The certificate preferences and the client's certificate data are cleared
                    // before refresh, so refresh re-reads the emptied file and switches the
                    // buttons back to setup. Calling refresh first would show the old ARNs again.
                    remotePrefs.edit().clear().apply();
                    cli.wipeRemoteCertificateData();
                    refresh();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();


    }
}
