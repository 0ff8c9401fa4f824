/*
 * Runs the startup screen that finds a coordinator, passes its PIN lock, downloads the system
 * definitions and then hands off to the main screen, the setup screen or the remote login.
 * onCreate either connects to a fixed address on TS7 hardware or, on a background thread, first
 * tries the last saved coordinator and falls back to mDNS discovery. A timer switches to remote
 * mode if nothing is found in time. A LAN connection goes through loadSystem, which races a PIN
 * query reply against a 5000 ms timeout, and whichever wins starts the definition download.
 * SystemDataCallbacks then reports progress into the ViewHolder and, on completion, calls
 * launchSetupScreenIfNewElementsExist, while the static client and LAN flag are shared with other
 * classes.
 */
package com.cyverel.tiopro;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyverel.android.util.AlertHelper;
import com.cyverel.android.util.Meta;
import com.cyverel.android.util.ResponsiveLayout;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.DefinitionFetcher;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.packet.appdata.BASPinChallenge;
import com.cyverel.jbas.packet.appdata.BASPinQuery;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.pinlock.PinCode;
import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.types.BASSoftwareModuleType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.userpropertyvalue.SignInMethod;
import com.cyverel.tiopro.navigation.OrientationHelper;
import com.cyverel.tiopro.pinlock.PinChallengeDialog;
import com.cyverel.tiopro.remote.fragment.LoginDialogFragment;
import com.cyverel.tiopro.setup.SystemSetupActivity;
import com.cyverel.tiopro.setup.tioConnect.ir.DriverSelectionDialogFragment;
import com.cyverel.tiopro.standalone.MdnsDiscoveryHelper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends FragmentActivity {
    static final String TAG = SplashActivity.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    /**
     * Delay after which the PIN query timeout assumes no lock is set and starts loading.
     */
    private static final int PinQueryTimeoutMs = 5000;
    private static final int MAX_STANDALONE = 3;
    private final Handler handler = new Handler();
    private final AlertHelper alerts = new AlertHelper();
    private final Metrics metrics = Metrics.getInstance();
    /**
     * Single timer for the PIN query timeout; it is cancelled once the query is answered or the
     * activity is destroyed, and a cancelled Timer cannot schedule again.
     */
    private final Timer pinQueryTimer = new Timer();
    /**
     * Set true by SystemDataCallbacks once the definition download completes.
     */
    public static boolean hasMC = false;
    /**
     * False when no coordinator was found on the local network and remote access is assumed.
     */
    private static boolean isLAN = true;
    public static boolean isDebugMode = false;
    /**
     * Static client shared with SystemDataCallbacks; loadSystem, whatIsInTheSystem and onResume
     * each replace it with a new instance.
     */
    static BASClient sCli;
    private OrientationHelper orientation;
    /**
     * Becomes true in onPostResume, so only resumes after the first one create a fresh client in
     * onResume.
     */
    private Boolean isResuming = false;
    private List<AudioElement> mStandaloneElements = new ArrayList<>();
    /**
     * Set by establishMCConnection; once true, further discoveries and the lookup-failed timer do
     * nothing.
     */
    private boolean mcFound = false;
    private DefinitionFetcher def;
    private MdnsDiscoveryHelper mdns;
    ViewHolder holder;
    ToastHelper toast;
    private final DefinitionFetcher.LoadSystemDataCallbacks systemDataCallbacks = new SystemDataCallbacks(this);
    /**
     * Sorts an online version check into three alerts: an empty product list is treated as the
     * update server being down; otherwise it shows either updates available or none.
     */
    private final BASSoftwareUpdateCheck.OnUpdateListener client_softwareUpdateCallback = check -> {
        LOG.info("client_softwareUpdateCallback: {}", check);
        if (check.getSoftwareProducts().size() == 0) {
            showServerIsDownAlert();
        } else if (check.areUpdatesAvailable()) {
            showUpdatesAvailableAlert();
        } else {
            showNoUpdatesAvailableAlert();
        }
    };
    /**
     * Checks for system updates online if the system's server info is known;
     * otherwise reports that no system was found.
     */
    private final DialogInterface.OnClickListener systemUpdateCheckButton_onClick = (dialog, which) -> {
        // Used as the button of the unable-to-connect alert, so it runs after a failed definition
        // download.
        if (sCli.hasServerInfo()) {
            LOG.info("systemUpdateCheckButton_onClick: checking online version data");
            sCli.checkOnlineVersionData(client_softwareUpdateCallback);
        } else {
            showSystemNotFoundAlert();
        }
    };
    /**
     * Starts the update on the coordinator and shows the updating alert at once; no completion is
     * awaited here.
     */
    private final DialogInterface.OnClickListener applyButton_onClick = (dialog, which) -> {
        LOG.info("applyButton_onClick: applying system update");
        sCli.applySoftwareUpdate();
        showAlert(R.string.alert_updating_title, R.string.alert_updating_msg);
    };
    private final DialogInterface.OnClickListener downloadDriversButton_onClick = (dialog, which) -> {
        DriverSelectionDialogFragment dialogFragment = new DriverSelectionDialogFragment(new ConnectElement(), null, null);
        dialogFragment.setMcUnavaiableMode();
        getSupportFragmentManager().beginTransaction()
                .add(dialogFragment, "Driver selection")
                .commit();
    };
    /**
     * Passed to DefinitionFetcher; shows the coordinator's MC1 module version on the splash
     * screen.
     */
    private final BASSoftwareUpdateCheck.OnUpdateListener client_onSoftwareVersion = check -> {
        String version = check.getVersionFor(BASSoftwareModuleType.MC1);
        LOG.info("client_onSoftwareVersion: {}", version);
        holder.setMcVersion(version);
    };
    /**
     * Read from the client when choosing between setup and a normal start, and handed to
     * SystemSetupActivity as an extra.
     */
    private int coordinatorID;
    /**
     * Result of answering the lockout challenge with a PIN; any result other than PASS reopens the
     * PIN dialog, so the user is asked again until it passes.
     */
    private final BASPinChallenge.Callback pinChallengeCallback = response -> {
        if (response.ok == BASPinChallenge.Result.PASS) {
            Log.d(TAG, "pinChallengeCallback: code accepted; proceeding " + response);
            toast.toast(R.string.pin_challenge_accepted);
            bypassPinChallenge();
        } else {
            showPinChallengeDialog();
        }
    };
    private final BASPinQuery.Callback pinQueryCallback = query -> {
        // TimerTask.cancel returns false when the timeout has already run or was never scheduled,
        // so a late reply is ignored and loading starts only once.
        if (!this.pinQueryTimeout.cancel()) return;
        // Stops the timer thread; the timer cannot be reused afterwards.
        pinQueryTimer.cancel();
        if (!query.enabled) {
            Log.d(TAG, "pinQueryCallback: inactive; proceeding " + query);
            bypassPinChallenge();
        } else {
            Log.d(TAG, "pinQueryCallback: " + query);
            // A remembered PIN is tried silently first, and the dialog is shown only when none is
            // stored.
            PinCode pin = getRememberedPin();
            if (pin == PinCode.NIL) {
                showPinChallengeDialog();
            } else {
                sCli.setPinChallengeCallback(pinChallengeCallback);
                sCli.answerLockoutPinChallenge(pin);
            }
        }
    };
    /**
     * Fires when no PIN query reply arrives within PinQueryTimeoutMs and starts loading as if no
     * lock were set.
     */
    private final TimerTask pinQueryTimeout = new TimerTask() {
        @Override
        public void run() {
            Log.d(TAG, "pinQueryTimeout: system did not respond; assume it's legacy and proceed with loading");
            bypassPinChallenge();
        }
    };

    private void findOrientation() {
        // Tablets get sensor landscape and phones sensor portrait; the choice is saved before
        // OrientationHelper is created and its value is then applied.
        int orientationValue = ResponsiveLayout.isTablet(getWindowManager()) ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        SharedPreferences sp = getSharedPreferences("System Settings", Context.MODE_PRIVATE);
        sp.edit().putInt("Desired Orientation", orientationValue).apply();
        orientation = new OrientationHelper(this);
        holder = new ViewHolder(this);
        super.setRequestedOrientation(orientation.value);
    }

    private void initMetrics() {
        metrics.init(this);
    }

    /**
     * Marks the coordinator as found before loading, so the lookup-failed timer and later
     * discoveries stop, and moves the bar to 25.
     */
    private void establishMCConnection(ServerInfo serverInfo) {
        mcFound = true;
        runOnUiThread(() -> holder.setProgress(25));
        loadSystem(true, serverInfo);
    }

    /**
     * Read back by the fast reconnect check at the start of startMDNS on the next launch.
     */
    private void saveMcInfo(String mcIp, String mcMac, int mcId) {
        getSharedPreferences("Connection Settings", Context.MODE_PRIVATE)
                .edit()
                .putString("tio.mc.ip", mcIp)
                .putInt("tio.mc.id", mcId)
                .putString("tio.mc.mac", mcMac)
                .apply();
    }

    private void loadSystem(boolean isLan, ServerInfo serverInfo) {
        // Records whether this load is local or remote in the static flag read by useLAN and
        // startNormally.
        isLAN = isLan;
        sCli = new BASClient();
        try {
            toast = new ToastHelper(this);
            def = new DefinitionFetcher(getApplicationContext(), toast, serverInfo, systemDataCallbacks, client_onSoftwareVersion);
            sCli.setDefinitionFetcher(def);
            // Remote mode skips the PIN query; the fetcher is still created first so the remote
            // login dialog can use it.
            if (!isLan) {
                handleSystemNotFound();
                return;
            }
            // The timeout is scheduled before the callback is registered; a reply arriving first
            // would find an unscheduled task, get false from cancel and be ignored.
            pinQueryTimer.schedule(pinQueryTimeout, PinQueryTimeoutMs);
            sCli.setPinQueryCallback(pinQueryCallback);
        } catch (BASClient.NoNetworkException e) {
            LOG.error("loadSystem: {}", e.getMessage());
            runOnUiThread(() -> buildWifiDisabledAlert().show());
        } catch (IllegalStateException ex) {
            LOG.error("loadSystem: {}", ex.getMessage());
        }
    }

    private AlertDialog.Builder buildWifiDisabledAlert() {
        return alerts.terminal(this, R.string.wifi_disabled_title, R.string.wifi_disabled_msg);
    }

    final AlertDialog.Builder buildUnableToConnectAlert() {
        return alerts.modal(this, R.string.splash_alert_connection_failed_title, R.string.splash_alert_connection_failed_msg, R.string.system_settings_updates_check, systemUpdateCheckButton_onClick);
    }

    /**
     * Remote login is offered only when a certificate ARN has been stored; the empty default means
     * none.
     */
    private boolean hasRemoteAccessCredentials() {
        String arn = getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE).getString("tio.aws.iot.certificateArn", "");
        return !arn.isEmpty();
    }

    private void handleSystemNotFound() {
        if (hasRemoteAccessCredentials()) {
            new LoginDialogFragment(this, def, metrics).show(getSupportFragmentManager(), "REMOTE_LOGIN");
        } else {
            showSystemNotFoundAlert();
        }
    }

    /**
     * Runs off the main thread, as posted by onCreate, because it makes blocking network calls.
     */
    private void startMDNS() {
        String tioMcIp = getLastMcIp();
        String tioMcMac = getLastMcMac();
        Log.d(TAG, "startMDNS: Trying to connect to last used MC at " + tioMcIp + " " + tioMcMac);
        try {
            boolean lastUsedMcIpSet = !tioMcIp.isEmpty();
            // isReachable waits at most 250 ms for the saved address to answer.
            boolean lastMcIpIsReachable = InetAddress.getByName(tioMcIp).isReachable(250);
            boolean lastMcMacSet = !tioMcMac.isEmpty();
            // All five values are computed before the if, so an IOException from the lookup or MAC
            // check skips the fast path and goes to mDNS.
            boolean lastMcMacMatchesStoredMac = BASUtils.getMacFromIp(tioMcIp).equals(tioMcMac);
            boolean lastMcIpIsNotDemoIp = !tioMcIp.contains("10.20.30.");
            if (lastUsedMcIpSet && lastMcIpIsReachable && (!lastMcMacSet || lastMcMacMatchesStoredMac || lastMcIpIsNotDemoIp)) {
                Log.d(TAG, "startMDNS: We see the last used MC on the network. Connecting via BAS now.");
                ServerInfo serverInfo = new ServerInfo(tioMcIp, getLastMcId());
                establishMCConnection(serverInfo);
                return;
            } else {
                Log.d(TAG, "startMDNS: We do NOT see the last used MC. Starting MDNS now.");
            }
        } catch (IOException e) {
            Log.w(TAG, "startMDNS: Failed to connect to the last used MC at " + tioMcIp);
            Log.e(TAG, "startMDNS: " + e.getMessage());
        }

        // Each discovery run waits 2000 ms; MdnsCallbacks turns this into a 5000 ms lookup-failed
        // deadline.
        int mdnsTimeoutMs = 2000;
        MdnsCallbacks mdnsCallbacks = new MdnsCallbacks(mdnsTimeoutMs);
        // Discovery itself starts once the helper reports ready through
        // MdnsCallbacks.onDiscoveryReady.
        mdns = new MdnsDiscoveryHelper(this, mdnsCallbacks);
    }

    /**
     * Checks whether the connected system has been set up:
     * <p>
     * - If the system has no name yet, open the system setup; this requires landscape,
     * otherwise an alert is shown.
     * - Otherwise start normally.
     */
    final void launchSetupScreenIfNewElementsExist() {
        String systemName = sCli.getSystemName();
        coordinatorID = sCli.getServerId();

        // Starts normally only when the name is neither "?" nor "No System Name Yet"; e.g. "Home"
        // goes to MainActivity, while "?" goes to setup or the not-set-up alert.
        if (systemName.equals("?") ? false : !systemName.equals("No System Name Yet")) {
            startNormally();
            return;
        }
        // Setup is only opened in landscape, which findOrientation chose for tablets.
        if (!orientation.isLandscape()) {
            showSystemNotSetupAlert();
            return;
        }
        holder.setProgress(100);
        startSystemSetup();
    }

    private boolean isMainRunning() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Compares each running task's base activity with MainActivity by class name, ignoring
        // case; a match makes onCreate finish so a second main screen is not started.
        List<ActivityManager.RunningTaskInfo> procInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).baseActivity.getClassName().equalsIgnoreCase(MainActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the PIN saved in the PinCode preferences; pinQueryCallback compares the result with
     * PinCode.NIL to decide whether to prompt.
     */
    private PinCode getRememberedPin() {
        SharedPreferences sp = getSharedPreferences("PinCode", Context.MODE_PRIVATE);
        String pinString = sp.getString("tio.pincode.value", "");
        return PinCode.create(pinString);
    }

    /**
     * 0 when no coordinator has been saved yet.
     */
    private int getLastMcId() {
        return getSharedPreferences("Connection Settings", Context.MODE_PRIVATE).getInt("tio.mc.id", 0);
    }

    private String getLastMcIp() {
        return getSharedPreferences("Connection Settings", Context.MODE_PRIVATE).getString("tio.mc.ip", "");
    }

    private String getLastMcMac() {
        return getSharedPreferences("Connection Settings", Context.MODE_PRIVATE).getString("tio.mc.mac", "");
    }

    /**
     * Called when the lock is off, the PIN passed, the dialog completes or the query timed out; it
     * records a local sign-in and starts the download whose events reach SystemDataCallbacks.
     */
    private void bypassPinChallenge() {
        metrics.setSignInMethod(SignInMethod.local);
        // Start loading all system definitions.
        def.beginOverallLoadTimer();
        def.getAllDefinitions();
    }

    private void showPinChallengeDialog() {
        // Not cancelable, so it cannot be dismissed without completing; its completion loads on an
        // AsyncTask thread, and it is not shown once the activity is finishing.
        DialogFragment dialog = new PinChallengeDialog(this, () -> AsyncTask.execute(this::bypassPinChallenge));
        dialog.setCancelable(false);
        if (!isFinishing()) dialog.show(getSupportFragmentManager(), "PinLockChallenge");
    }

    private void startSystemSetup() {
        Intent launcher = new Intent(this, SystemSetupActivity.class);
        launcher.putExtra("coordinatorID", coordinatorID);
        launch(launcher);
    }

    private void checkBootMode() {
        // Debug mode is taken from whether the debug button is held at the moment startNormally
        // runs.
        if (holder.isDebugMode()) {
            isDebugMode = true;
        }
    }

    private void showAlert(@StringRes int title, @StringRes int msg) {
        // Posts to the UI thread because callers include network and timer callbacks.
        runOnUiThread(() -> alerts.terminal(this, title, msg).show());
    }

    private void showSystemNotSetupAlert() {
        showAlert(R.string.splash_alert_new_system_title, R.string.splash_alert_new_system_text);
    }

    private void showNoUpdatesAvailableAlert() {
        showAlert(R.string.splash_alert_no_updates_available_title, R.string.splash_alert_no_updates_available_msg);
    }

    private void showButtonAlert(@StringRes int title, @StringRes int msg, @StringRes int button, DialogInterface.OnClickListener listener) {
        runOnUiThread(() -> alerts.modal(this, title, msg, button, listener).show());
    }

    private void showUpdatesAvailableAlert() {
        showButtonAlert(R.string.splash_alert_update_found_title, R.string.splash_alert_update_found_msg, R.string.apply, applyButton_onClick);
    }

    private void showServerIsDownAlert() {
        showAlert(R.string.splash_alert_update_checking_updates_server_down_title, R.string.splash_alert_checking_updates_server_down_msg);
    }

    private void showSystemNotFoundAlert() {
        showAlert(R.string.splash_alert_no_system_found_title, R.string.splash_alert_no_system_found_msg);
    }

    private void launch(Intent launcher) {
        // The splash finishes after starting the target so back navigation does not return here.
        startActivity(launcher);
        finish();
    }

    /**
     * Wrapper for view layer data.
     */
    class ViewHolder {
        TextView splashText;
        ProgressBar progressBar;
        Button debugRightButton;
        ImageView backgroundImage;
        TextView appVersionText;
        TextView mcVersionText;

        /**
         * Looks up views from the given activity; findOrientation builds a second holder after the
         * one made in onCreate and replaces it.
         */
        public ViewHolder(FragmentActivity activity) {
            splashText = activity.findViewById(R.id.splash_text_view);
            progressBar = activity.findViewById(R.id.discoveryProgressBar);
            debugRightButton = activity.findViewById(R.id.btn_debug_right);
            backgroundImage = activity.findViewById(R.id.img_splash_background);
            appVersionText = activity.findViewById(R.id.splash_app_version_txt);
            mcVersionText = activity.findViewById(R.id.splash_mc_version_txt);
        }

        private void setProgress(final int value) {
            // Every setter posts to the UI thread so background callbacks can call it directly.
            runOnUiThread(() -> progressBar.setProgress(value));
        }

        public void setProgressText(final String text) {
            runOnUiThread(() -> splashText.setText(text));
        }

        public void setProgressText(@StringRes int resId) {
            runOnUiThread(() -> splashText.setText(resId));
        }

        public void incrementProgressBy(int deltaProgress) {
            // Reads the current value on the calling thread and posts the sum; e.g. 25 plus 10
            // sets 35.
            int newProgress = progressBar.getProgress() + deltaProgress;
            setProgress(newProgress);
        }

        public boolean isDebugMode() {
            return debugRightButton.isPressed();
        }

        public void setAppVersion(String version) {
            runOnUiThread(() -> appVersionText.setText(version));
        }

        public void setMcVersion(String version) {
            // Formats the version into the version_mc string resource.
            runOnUiThread(() -> mcVersionText.setText(String.format(getString(R.string.version_mc), version)));
        }
    }

    private class MdnsCallbacks implements MdnsDiscoveryHelper.DiscoveryCallbacks {
        private static final int TIMEOUT_BUFFER_MS = 1000;
        private final Timer timeout = new Timer();
        private final int timeoutMs;
        /**
         * If no coordinator is discovered in time, assume remote access.
         */
        private final TimerTask coordinatorLookupFailed = new TimerTask() {
            public void run() {
                // Shares the monitor with onMCDiscovery, so a discovery and this timeout cannot
                // interleave and whichever runs first decides.
                synchronized (MdnsCallbacks.this) {
                    // A finished splash, or one that already found a coordinator, must not start a
                    // remote load or show dialogs.
                    if (isFinishing() || mcFound) return;
                    LOG.info("coordinatorLookupFailed: assuming remote access");
                    loadSystem(false, ServerInfo.Nil);
                }
            }
        };

        MdnsCallbacks(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            // The deadline starts at construction, before discovery is ready, so slow setup counts
            // against it.
            timeout.schedule(coordinatorLookupFailed, getFailTimeoutMs(timeoutMs));
        }

        private int getFailTimeoutMs(int timeoutMs) {
            // E.g. 2000 ms becomes 2000 * 2 + 1000 = 5000 ms.
            return timeoutMs * 2 + TIMEOUT_BUFFER_MS;
        }

        @Override
        public void onDiscoveryReady() {
            // Readiness is shown as 10 on the bar before startDiscovery begins searching.
            holder.setProgress(10);
            holder.setProgressText(R.string.splash_feedback_mdns_discovery_ready);
            mdns.startDiscovery(timeoutMs);
        }

        /**
         * <li> Cancel system timeout to prevent "not found" alert.
         * <li> Load system data.
         */
        @Override
        public synchronized void onMCDiscovery(ServerInfo serverInfo) {
            Log.d(TAG, "onMCDiscovery: mac=" + serverInfo.mac + ", found=" + mcFound);
            // Only the first discovery is used; it saves the coordinator for the next launch and
            // cancels the lookup-failed timer before loading.
            if (!mcFound) {
                saveMcInfo(serverInfo.ip, serverInfo.mac.toCanonicalString(), serverInfo.mcId);
                timeout.cancel();
                establishMCConnection(serverInfo);
            }
        }
    }

    /**
     * Whether the system was reached on the local network.
     */
    public static boolean useLAN() {
        // True until a load in remote mode sets it false.
        return isLAN;
    }

    static public void whatIsInTheSystem() {
        // Replaces the shared client with a new one; SystemDataCallbacks calls this after freeing
        // the fetcher on the old client.
        sCli = new BASClient();
    }

    /*
        ::android lifecycle
    */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMetrics();
        setContentView(R.layout.activity_splash);

        holder = new ViewHolder(this);
        holder.setAppVersion(Meta.getAppVersion(this));

        findOrientation();

        // Checked after layout and orientation are set up; if MainActivity already runs, the
        // splash just closes.
        if (isMainRunning()) {
            finish();
            return;
        }

        if (BASUtils.isTS7()) {
            metrics.setSignInMethod(SignInMethod.azts7);
            establishMCConnection(new ServerInfo("10.20.30.1"));
        } else {
            // startMDNS does blocking network work, so it is posted and then run on an AsyncTask
            // thread.
            handler.postDelayed(() -> AsyncTask.execute(this::startMDNS), 1);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Set after the first resume completes, so the first onResume keeps the client created
        // during loading.
        isResuming = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResuming) {
            // Later resumes replace the shared client with a fresh instance.
            sCli = new BASClient();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the PIN query timeout so it cannot start loading after the activity is gone.
        pinQueryTimer.cancel();
        super.onDestroy();
    }

    /**
     * Load the user interface.
     */
    public void startNormally() {
        // Debug mode is only checked on LAN starts.
        if (isLAN) checkBootMode();
        Intent launcher = new Intent(this, MainActivity.class);
        launch(launcher);
    }


}
