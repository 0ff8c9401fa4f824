/*
 * Runs the element setup screen. It builds a working list of elements from its BASClient, shows
 * that list through ManageElementsAdapter, and keeps it current by polling for new elements on a
 * single-thread executor and merging each reply in updateElementList. A pairing flow takes a
 * snapshot of the known element ids, turns association on, and counts lighting elements that
 * appear afterwards until the user confirms completion. Confirming turns association off and
 * resumes polling a minute later. Connect elements are configured through setup dialogs whose
 * config and checksum files are sent one after the other, with retries. onResume also completes a
 * thermostat authorization redirect by checking its state parameter against a stored nonce.
 */
package com.cyverel.tiopro.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.android.util.AlertHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.Events;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.jbas.climate.HoneywellAuthCode;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.packet.appdata.BASAssociationStatus;
import com.cyverel.jbas.packet.appdata.BASProductInfo;
import com.cyverel.jbas.packet.appdata.connect.BASConnectVersionData;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.SplashActivity;
import com.cyverel.tiopro.setup.ip.IPSetupDialogFragment;
import com.cyverel.tiopro.setup.ip.NameYourIPCameraFragment;
import com.cyverel.tiopro.setup.tioConnect.ConnectSetupDialogFragment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageElementsActivity extends FragmentActivity {
    private static final String TAG_CONNECT_DIALOG = "Connect Dialog";
    /**
     * Public static flag that onCreate resets to false each time this screen is created; no code
     * in this class reads it.
     */
    public static boolean GoogleCastAgreed = false;

    private static final String TAG = ManageElementsActivity.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    /**
     * Every request, listener registration and element lookup in this class goes through this
     * client, which is created together with the activity instance.
     */
    private final BASClient cli = new BASClient();
    /**
     *  Working list of elements shown in the adapter.
     */
    private final SparseArray<Element> mWorkingElements = cli.getNewElements();
    /**
     * Receives mWorkingElements through updateList in onCreate and again in update() after every
     * merge or delete.
     */
    private final ManageElementsAdapter mAdapter = new ManageElementsAdapter(this);
    /**
     * The constructor fills this filter with the Wi-Fi network-state and Wi-Fi-state actions, and
     * the pairing receiver registered in initAssociationSearch listens with it.
     */
    private final IntentFilter networkStateChangedFilter = new IntentFilter();
    private final IntentFilter wifiScanResultsFilter = new IntentFilter();
    private final AlertHelper alert = new AlertHelper();
    /**
     * Non-null only while the pairing receiver is registered. The pairing-complete handler sets it
     * back to null after unregistering, so onDestroy does not try to unregister it a second time.
     */
    private BroadcastReceiver networkStateChanged;
    private ManageElementsActivity.ViewHolder holder;
    /**
     * Denominator of the "configured of total" counter; update() recomputes it from the working
     * list size after every change.
     */
    private int mTotalElements;

    /**
     * Fixed delay between two new-element requests, measured from the end of one request to the
     * start of the next.
     */
    private static final int REFRESH_INTERVAL_MS = 10000;
    /**
     * Time after onCreate before the list is first checked for emptiness and the pairing prompt
     * may appear.
     */
    private static final int EMPTY_CHECK_INITIAL_DELAY_MS = 10000;
    /**
     * Once pairing is confirmed complete, polling restarts only after this delay instead of
     * immediately.
     */
    private static final int RESUME_POLLING_DELAY_MS = 60000;
    /**
     * If Wi-Fi has not dropped within this time after pairing starts, the pairing popup moves to
     * its second step anyway.
     */
    private static final int PAIRING_WAIT_FOR_WIFI_DOWN_MS = 60000;
    /**
     * Replaced with a new executor on each call to startPollingForNewElements;
     * stopPollingForNewElements and closeActivity shut it down.
     */
    private ScheduledThreadPoolExecutor pool;
    private TextView pairedCountText;
    private TextView pairingDialogText;
    private Dialog pairingDialog;
    private AlertDialog noElementsDialog;
    private Dialog sendingConfigFilesDialog;
    private Button sendingFilesDialogButton;
    private ProgressBar sendingFilesSpinner;
    private TextView sendingFilesDialogMessage;

    /**
     * Ids known to the client when pairing began; checkIfJustPaired never counts an element whose
     * id is in here.
     */
    private Map<Integer, BASProductType> snapshotIds = new LinkedHashMap<>();
    /**
     * Keyed by id, so an element reported again is counted only once. Example: the snapshot holds
     * {5, 7} and a poll returns 5, 7 and 9, so only 9 is added and the count becomes 1; a later
     * poll that returns 9 again overwrites that entry and the count stays 1.
     */
    private Map<Integer, BASProductType> newlyPairedIds = new LinkedHashMap<>();
    /**
     * Opened in onCreate and handed to the IP setup dialog; submitHoneywellAuth reads the stored
     * nonce from it and clears the whole file after a match.
     */
    private SharedPreferences honeywellPrefs;
    /**
     * Set only when the launch reason is MANAGE_ELEMENTS; closeActivity reloads room definitions
     * and settings only in that case.
     */
    private boolean isManaging = false;
    /**
     * initAssociationSearch sets this to 1, step2 moves it from 1 to 2, and the pairing-complete
     * handler resets it to 0.
     */
    private int pairingState = 0;
    // 0: not pairing
    // 1: pairing mode timer running/popup displaying
    // 2: wifi went down or pairing timer expired; popup changed

    /**
     * Records the element as newly paired if pairing is active, the element was not
     * in the snapshot taken when pairing began, and it passes the whitelist.
     *  @param element the current element to check
     *
     */
    private void checkIfJustPaired(Element element) {
        // Outside pairing nothing is recorded, so elements that ordinary polling turns up are
        // never counted as paired.
        if (pairingState == 0)
            return;

        if (snapshotIds.containsKey(element.getId()))
            return;

        if (!whitelist(element))
            return;

        // Putting an id that is already recorded only replaces its product type, so the map size,
        // and with it the shown count, grows only for an id not seen before.
        newlyPairedIds.put(element.getId(), element.getProductType());
        LOG.info("checkIfJustPaired: {} newly paired elements! {} {}",
                newlyPairedIds.size(), element.getId(), element.getProductType());
        updatePairedCount(newlyPairedIds.size());
    }

    /**
     * Called once from onCreate after the initial delay and again after every list update, so a
     * cancelled prompt can come back whenever a later update still finds the list empty.
     */
    private void checkNonempty(SparseArray elements) {

        // Nothing is shown while at least one element is in the list; the prompt appears when the
        // list is checked and found empty and no prompt is already showing.
        if (elements.size() > 0)
            return;

        // This may run on a callback thread, so the prompt is built and shown on the UI thread.
        runOnUiThread(() -> {
            if (noElementsDialog != null && noElementsDialog.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TioTheme_Dialog)
                    .setTitle(R.string.setup_no_elements_found)
                    .setMessage(R.string.setup_no_elements_found_text)
                    .setPositiveButton(R.string.setup_btn_start_pairing, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Starting pairing from this prompt goes through the same confirmation
                            // popup as tapping the pairing button.
                            holder.clickPairingModeButton();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);

            // The dialog returned by show() is kept so that the showing check above can stop later
            // updates from stacking a second prompt.
            noElementsDialog = builder.show();
        });
    }

    /**
     * Adds the IP setup fragment without a container, so it appears only as a dialog. It receives
     * the same preferences that submitHoneywellAuth later reads the nonce from.
     */
    private void createIpSetupDialog() {
        IPSetupDialogFragment dialog = new IPSetupDialogFragment(ManageElementsActivity.this.honeywellPrefs);
        getSupportFragmentManager().beginTransaction().add(dialog, "IP Setup").commit();
    }

    /**
     * Asks for an address, port and element id in a plain dialog, then opens the connect setup
     * fragment for the debug element in debug mode with those values. On completion the generated
     * files are sent as in a normal setup; on cancel the list is refreshed from the client.
     */
    private void createDebugSetupDialog() {
        final ConnectSetupDialogFragment setupDialogFragment
                = new ConnectSetupDialogFragment(cli, ConnectElement.getDebugConnectElement());
        ConnectSetupDialogFragment.SetupDoneListener onSetupDone = new ConnectSetupDialogFragment.SetupDoneListener() {

            // Cancelling re-merges the client's elements, so the list matches the client's current
            // state.
            public void onSetupCancelled() {
                updateElementList();
            }

            @Override
            public void onSetupDone(File configFile, File md5File, ConnectElement element) {
                displaySendingFileDialog(configFile,md5File,element);
            }
        };
        setupDialogFragment.setDoneListener(onSetupDone);

        final Dialog debugDialog = new Dialog(ManageElementsActivity.this, R.style.TioTheme_Dialog);
        debugDialog.setContentView(R.layout.dialog_custom_raw_socket);
        debugDialog.setTitle("Enter the settings");

        final EditText ipInput = (EditText) debugDialog.findViewById(R.id.ip_address_field);
        final EditText portInput = (EditText) debugDialog.findViewById(R.id.port_field);
        final EditText elementIdInput = (EditText) debugDialog.findViewById(R.id.element_id_field);
        Button doneButton = (Button) debugDialog.findViewById(R.id.done_button);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three fields are required; if any is empty, the dialog stays open and only a
                // toast is shown.
                if(ipInput.getText().toString().isEmpty() || portInput.getText().toString().isEmpty() ||
                        elementIdInput.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please fill out all fields", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The input dialog is dismissed before the setup fragment is added, so the two are
                // never on screen together.
                debugDialog.dismiss();
                setupDialogFragment.setDebug(true);
                setupDialogFragment.setDebugArgs(ipInput.getText().toString(),
                        portInput.getText().toString(), elementIdInput.getText().toString());
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().add(setupDialogFragment, "Setup Dialog").commit();
            }
        });
        // The show call is posted to the UI thread, so this method can also be reached from a
        // non-UI caller.
        runOnUiThread(() -> debugDialog.show());


    }


    /**
     * Looks up the setup screen's widgets and attaches their listeners. It has to be constructed
     * after setContentView, as onCreate does, or the lookups would find no views.
     */
    class ViewHolder {
        TextView elementCountText;
        ListView elementList;
        Button finishButton;
        Button startPairingButton;
        Button debugButton;
        Button addIpButton;

        /**
         * The listener fields declared further down are instance initializers, so they already
         * hold their values when this constructor body attaches them.
         */
        public ViewHolder(Activity activity) {
            elementCountText = (TextView) findViewById(R.id.txt_setup_element_count);
            elementList = (ListView) findViewById(R.id.setup_element_lv);
            elementList.setOnItemClickListener(elementList_onItemClick);
            finishButton = (Button) activity.findViewById(R.id.setup_finish);
            finishButton.setOnClickListener(finishButton_onClick);
            startPairingButton = (Button) activity.findViewById(R.id.btn_start_pairing);
            startPairingButton.setOnClickListener(startPairingButton_onClick);
            debugButton = (Button) findViewById(R.id.setup_element_debug_button);
            debugButton.setOnClickListener(debugButton_onClick);
            addIpButton = (Button) activity.findViewById(R.id.setup_element_add_ip_button);
            addIpButton.setOnClickListener(addIpButton_onClick);
        }

        /**
         * Used by the empty-list prompt to open the pairing confirmation exactly as a tap on the
         * button would.
         */
        public void clickPairingModeButton() {
            startPairingButton.callOnClick();
        }

        /**
         * Does nothing unless the debug button is visible, that is, unless debug mode was on when
         * onCreate ran; editDebugElement goes through here.
         */
        public void clickDebugModeButton() {
            if (debugButton.getVisibility() == View.VISIBLE) {
                debugButton.callOnClick();
            }
        }


        public void configure(ManageElementsAdapter adapter) {
            elementList.setAdapter(adapter);
        }

        /**
         * Fills the counter format string with the configured count first and the total second.
         */
        public void setElementCount(int configured, int total) {
            elementCountText.setText(String.format(getString(R.string.setup_txt_configured_counter),
                    configured, total));
        }




        public void setDebugButtonVisible(boolean isDebugMode) {
            debugButton.setVisibility(isDebugMode ? View.VISIBLE : View.GONE);
        }

        private final AdapterView.OnItemClickListener elementList_onItemClick = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The adapter row id, not the list position, is used to find the element.
            Element element = mAdapter.byId((int) id);

            // For Connect elements, a row tap triggers that row's edit button, so both actions
            // take the same path.
            if (element.getProductType() == BASProductType.TIO_CONNECT) {
                ImageButton editButton = (ImageButton) v.findViewById(R.id.btn_edit_element_item);
                editButton.callOnClick();
                return;
            }

            // Only an element that is unconfigured, unnamed and of a beaconable product type gets
            // the beacon dialog; every other element gets the name dialog.
            if(!element.isConfigured() && !element.hasName() && element.getProductType().isBeaconable()) {
                    createBeaconElementDialog(element, position);
            } else {
                createNameElementDialog(element, mAdapter);
            }
            }
        };

        private View.OnClickListener finishButton_onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Audio information is requested for each audio element before closeActivity stops
                // polling and finishes.
                requestAudioInformation();
                closeActivity();
            }
        };

        /**
         * Create a pairing popup when pressed.
         */
        private View.OnClickListener startPairingButton_onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only OK starts pairing; cancel just closes the confirmation and leaves the
                // pairing state at 0.
                AlertDialog dialog = new AlertDialog.Builder(ManageElementsActivity.this, R.style.TioTheme_Dialog)
                        .setTitle(R.string.setup_pairing_mode_popup_title)
                        .setMessage(R.string.setup_pairing_mode_popup_message)
                        .setPositiveButton(R.string.generic_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                initAssociationSearch();
                            }
                        })
                        .setNegativeButton(R.string.add_elements_cancel, null)
                        .create();
                runOnUiThread(() -> dialog.show());
            }
        };

        private final View.OnClickListener debugButton_onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createDebugSetupDialog();
            }
        };

        private final View.OnClickListener addIpButton_onClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createIpSetupDialog();
            }
        };
    }

    /**
     * Open a pairing popup window with the option to end pairing, and enable
     * association of new elements.
     *
     * When the Wi-Fi network goes down, or after a timeout, the popup moves on
     * to its second step.
     */
    private void initAssociationSearch() {
        // set to active
        pairingState = 1;

        // The popup can be closed neither by back nor by an outside touch, so pairing ends only
        // through the completion button.
        pairingDialog = new Dialog(ManageElementsActivity.this, R.style.TioTheme_Dialog);
        pairingDialog.setTitle(R.string.setup_pairing_dialog_title);
        pairingDialog.setContentView(R.layout.dialog_setup_pairing);
        pairingDialog.setCanceledOnTouchOutside(false);
        pairingDialog.setCancelable(false);

        pairingDialogText = (TextView) pairingDialog.findViewById(R.id.setup_pairing_dialog_message_txt);
        pairedCountText = (TextView) pairingDialog.findViewById(R.id.setup_pairing_paired_count_txt);
        Button pairingCompleteButton = (Button) pairingDialog.findViewById(R.id.setup_pairing_complete_btn);
        pairingCompleteButton.setOnClickListener(ManageElementsActivity.this.pairingCompleteButton_onClick);

        // The snapshot is taken before association is enabled, so any element reported after this
        // point can be counted as new.
        snapshotIds = cli.getNewElementIdsSnapshot();
        // Each session starts with an empty count, which prevents elements from an earlier session
        // from being counted again.
        newlyPairedIds = new LinkedHashMap<>();

        cli.enableNewElementAssociation(BASAssociationStatus.Action.AUTOA_ACTIVE);
        runOnUiThread(pairingDialog::show);

        final ConnectivityManager conn = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Handler created without a looper binds to the calling thread's looper, which here is
        // the UI thread because this runs from a dialog click.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                step2(pairingCompleteButton);
            }
        };

        // Fallback that moves the popup to step 2 after the wait, even if the network never goes
        // down.
        handler.postDelayed(runnable,PAIRING_WAIT_FOR_WIFI_DOWN_MS);

        // When no active network remains, the pending timeout is cancelled and step 2 runs at
        // once. The state check in step2 makes any further broadcasts harmless.
        networkStateChanged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (conn.getActiveNetworkInfo() == null) {
                    handler.removeCallbacks(runnable);
                    step2(pairingCompleteButton);
                }
            }
        };
        registerReceiver(networkStateChanged, networkStateChangedFilter);
    }

    /**
     * Proceeds only from state 1, so within one pairing session the timeout and the receiver
     * together can run its body at most once.
     */
    private void step2(Button pairingCompleteButton) {
        if (pairingState != 1)
            return;

        pairingState = 2;
        // Polling stays stopped until the completion handler restarts it, one minute after the
        // user confirms.
        stopPollingForNewElements();

        // If the popup is already gone, the state stays at 2 and no view is touched.
        if (pairingDialog == null || !pairingDialog.isShowing()) {
            LOG.error("step2: pairing dialog is not showing; aborting");
            return;
        }

        final String msg = getResources().getString(R.string.setup_pairing_active_popup_message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // update the message and show the paired count text
                if (pairingDialogText != null)
                    pairingDialogText.setText(msg);
                if (pairedCountText != null)
                    pairedCountText.setVisibility(View.VISIBLE);

                // show the pairing complete button
                pairingCompleteButton.setVisibility(View.VISIBLE);

                // show the number paired
                updatePairedCount(newlyPairedIds.size());
            }
        });
    }

    /**
     * Each call creates a new single-thread executor. Example: onCreate passes 0, so the first
     * request goes out at once and then every 10 s; after pairing, the first request comes 60 s
     * later.
     */
    private void startPollingForNewElements(int initialDelay) {
        // periodically send new element requests
        pool = new ScheduledThreadPoolExecutor(1);
        pool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                cli.sendNewElementRequest();
                // The interrupt flag is only logged; the scheduled task keeps repeating until the
                // pool is shut down.
                if (Thread.currentThread().isInterrupted())
                    LOG.warn("run: interrupted");
            }
        }, initialDelay, REFRESH_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow interrupts a request in progress and drops pending runs; the field keeps
     * pointing at the stopped pool.
     */
    private void stopPollingForNewElements() {
        if (pool != null)
            pool.shutdownNow();
    }

    private void updatePairedCount(int i) {
        // Guards against count updates arriving after pairing has been reset to 0.
        if (pairingState == 0) {
            LOG.error("updatePairedCount: called outside pairing mode. state={}",
                    pairingState);
            return;
        }

        final String msg = String.format(getResources().getString(R.string.setup_pairing_paired_count), i);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text view is set to null when pairing completes, so an update posted late
                // changes nothing.
                if (pairedCountText != null)
                    pairedCountText.setText(msg);
            }
        });
    }

    /**
     * Only lighting elements are counted as newly paired.
     */
    private boolean whitelist(Element element) {
        return element.getProductType().isLighting();
    }

    private final Events.Tl4TouchConfigureListener onTl4TouchConfigure = new Events.Tl4TouchConfigureListener() {

        @Override
        public void onTl4TouchConfigure(int targetId, int buttonId) {
            // The event is dropped while another window has the focus, so it cannot pop a name
            // dialog over unrelated UI.
            if (suppressTl4TouchConfigureDialog())
                return;

            // The id may not match any element, in which case the event is ignored after logging.
            final Element element = cli.getMaybeConfiguredElement(targetId);
            LOG.info("onTl4TouchConfigure: target id={}, button id={}; found element={}",
                    targetId, buttonId, element);
            if (element == null)
                return;

            createNameElementDialog(element, mAdapter);
        }
    };

    /**
     * Example: if this screen has focus, the dialog is shown; if it has lost focus but the name
     * dialog exists, the dialog is shown and replaces it; if it has lost focus to anything else,
     * the event is suppressed.
     */
    private boolean suppressTl4TouchConfigureDialog() {
        // suppress when the window has lost focus to something other than the name dialog
        return !hasWindowFocus() && getSupportFragmentManager().findFragmentByTag("Name Dialog") == null;
    }

    private final Events.ProductInfoResponseListener client_onProductInfoResponse = new Events.ProductInfoResponseListener() {
        @Override
        public void onProductInfoResponse(BASProductInfo proInfo) {
            // The adapter is redrawn on the UI thread because this response arrives on the
            // client's callback thread.
            ManageElementsActivity.this.runOnUiThread(() -> mAdapter.notifyDataSetChanged());
        }
    };


    private final View.OnClickListener pairingCompleteButton_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // dismiss the popup
            pairingDialog.dismiss();

            AlertDialog dialog = new AlertDialog.Builder(ManageElementsActivity.this, R.style.TioTheme_Dialog)
                    .setTitle(R.string.setup_pairing_complete_popup_title)
                    .setMessage(R.string.setup_pairing_complete_popup_message)
                    .setPositiveButton(R.string.generic_ok, null)
                    .show();

            // Association is switched off before the receiver is removed and polling resumes, so
            // no new elements pair after the user confirms.
            cli.enableNewElementAssociation(BASAssociationStatus.Action.INACTIVE);

            // stop listening to the radio
            unregisterReceiver(networkStateChanged);
            // Cleared so that onDestroy does not unregister the same receiver again.
            networkStateChanged = null;

            // re-enable polling on a delay
            startPollingForNewElements(RESUME_POLLING_DELAY_MS);

            // reset the associated elements list
            pairingState = 0;
            // Fresh maps make sure the next pairing session does not inherit this session's
            // snapshot or count.
            snapshotIds = new LinkedHashMap<>();
            newlyPairedIds = new LinkedHashMap<>();
            // Dropping the view references makes any late updatePairedCount call a no-op.
            pairedCountText = null;
            pairingDialogText = null;

            // re-request element definitions and settings
            cli.reloadElementDefinitionsAndSettings();
        }
    };

    /**
     * Every element reply from the client is merged into the list on the UI thread, and during
     * pairing it feeds the paired count.
     */
    private final Events.ElementRequestListener client_onElementsReceived = () -> runOnUiThread(this::updateElementList);

    private Events.ConnectVersionListener client_onConnectVersionReceived = new Events.ConnectVersionListener() {
        @Override
        public void onConnectVersionReceived(BASConnectVersionData version) {
            // Only the device data part of the reply is passed to the adapter.
            mAdapter.setConnectVersionData(version.DeviceData);
        }
    };

    /**
     * Maps the integer "Reason" extra to a launch mode. valueOf(int) looks the code up in a
     * SparseArray and returns null for codes that are not in the table.
     */
    public enum Reason {
        ADD_ELEMENTS(0), MANAGE_ELEMENTS(1);

        private final int value;

        Reason(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * The static block runs after the enum constants are created, so the table is complete
         * before valueOf(int) can be called.
         */
        private static SparseArray<Reason> mMap = new SparseArray<Reason>();

        static {
            for (Reason reason : Reason.values())
                mMap.put(reason.getValue(), reason);
        }

        public static Reason valueOf(int i) {
            return mMap.get(i);
        }
    }

    /**
     * Filter actions are added at construction, before onCreate, so they are in place when pairing
     * later registers the receiver.
     */
    public ManageElementsActivity() {
        networkStateChangedFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        networkStateChangedFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        wifiScanResultsFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleCastAgreed = false;
        SharedPreferences sysPrefs = getSharedPreferences("System Settings", MODE_PRIVATE);
        honeywellPrefs = getSharedPreferences("Honeywell", MODE_PRIVATE);
        // Any stored value other than sensor portrait, including the default, ends up as sensor
        // landscape.
        int orientation = sysPrefs.getInt("Desired Orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        setRequestedOrientation(orientation);
        setContentView(R.layout.activity_setup_elements);
        holder = new ViewHolder(this);
        Intent intent = getIntent();
        // Without extras, no reason is read. With extras but no "Reason" key, getInt yields 0,
        // which maps to ADD_ELEMENTS and falls through to default without loading anything extra.
        if (intent.getExtras() != null) {
            int reason_code = intent.getExtras().getInt("Reason");
            Reason reason = Reason.valueOf(reason_code);
            switch (reason) {
                case MANAGE_ELEMENTS:

                    // Manage mode fills the list with new Connect elements, then all Connect
                    // elements, then all elements; later puts with the same id overwrite earlier
                    // ones.
                    SparseArray<ConnectElement> newConnectElements = cli.getNewConnectElements();
                    for (int i = 0; i < newConnectElements.size(); i++)
                        mWorkingElements.put(newConnectElements.valueAt(i).getId(), newConnectElements.valueAt(i));

                    for (ConnectElement element : cli.getAllConnectElements())
                        mWorkingElements.put(element.getId(), element);

                    refreshElementsList();

                    isManaging = true;
                    break;

                default:
            }
        }

        // The total is taken after the manage-mode merge, and the configured count starts at 0
        // until the adapter reports a value.
        mTotalElements = mWorkingElements.size();
        holder.setElementCount(0, mTotalElements);
        mAdapter.updateList(mWorkingElements);
        holder.configure(mAdapter);

        cli.setProductInfoResponseListener(client_onProductInfoResponse);

        // Product info is requested for each element already shown, and each reply triggers a
        // redraw through the listener set just above.
        for (int i = 0; i < mWorkingElements.size(); i++) {
            Element element = mWorkingElements.valueAt(i);
            cli.getProductInfo(element);
        }

        cli.setTl4TouchConfigureListener(onTl4TouchConfigure);

        cli.setElementRequestListener(client_onElementsReceived);
        cli.setConnectVersionListener(client_onConnectVersionReceived);
        // The version request is sent only after its listener is registered, so the reply has
        // somewhere to go.
        cli.sendConnectVersionRequest();

        startPollingForNewElements(0);

        // prompt for pairing if no elements have turned up after an initial delay
        Handler handler = new Handler();
        // The check is skipped if the activity is already finishing when the delay ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isFinishing())
                    return;
                checkNonempty(mWorkingElements);
            }
        }, EMPTY_CHECK_INITIAL_DELAY_MS);

        // Debug mode is read once here from SplashActivity, so changing it later does not show or
        // hide the button.
        boolean isDebugMode = SplashActivity.isDebugMode;
        holder.setDebugButtonVisible(isDebugMode);
    }

    @Override
    public void onResume() {
        super.onResume();
        LOG.info("onResume");
        Intent intent = getIntent();
        // Any intent carrying a data URI is treated as a Honeywell redirect; the data is cleared
        // once handled so a later resume does not handle it again.
        if (!isHoneywellIntent(intent))
            return;

        Uri uri = intent.getData();
        // The data is cleared before submitting, so a later resume with the same intent does not
        // submit the code again.
        intent.setData(null);
        submitHoneywellAuth(uri);
    }

    @Override
    protected void onStop() {
    	//Make sure that we grab a snapshot of the system whenever we leave the manage/add elements activity.
        SplashActivity.whatIsInTheSystem();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only during pairing, so the null check prevents unregistering
        // a receiver that was never registered.
        if (networkStateChanged != null)
            unregisterReceiver(networkStateChanged);
        super.onDestroy();
    }

    /**
     * Merges all of the client's elements by id, overwriting entries with the same id; entries the
     * client no longer has are not removed.
     */
    public void refreshElementsList() {
        SparseArray<Element> elements = cli.getAllElements();
        for (int i = 0; i < elements.size(); i++) {
            Element element = elements.valueAt(i);
            mWorkingElements.put(element.getId(), element);
        }
    }

    public void setConfiguredElementsText(final int value) {
        // The total is read when the posted task runs, so the task sees the value that update()
        // set just before posting it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.setElementCount(value, mTotalElements);
            }
        });
    }

    public ManageElementsAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Returns the live working list itself, so callers that change it also change what the next
     * update shows.
     */
    public SparseArray<Element> getWorkingElements() {
        return mWorkingElements;
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled; the activity is left via the finish button
    }

    public void createBeaconElementDialog(Element e, int pos) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BeaconElementDialogFragment dialog = new BeaconElementDialogFragment(e, mAdapter, this);
        // The row position is passed so the beacon dialog knows which list entry it started from.
        dialog.setCurrentIndex(pos);
        dialog.show(fragmentManager, BeaconElementDialogFragment.TAG);
    }

    public void createNameElementDialog(Element element, ManageElementsAdapter adapter) {
        LOG.info("createNameElementDialog: {}", element);

        // Shown under the shared "Name Dialog" tag through tryShowDialog, replacing any name or
        // camera dialog already showing.
        NameYourElementDialogFragment nameElementDialog = new NameYourElementDialogFragment(element, adapter,
                mWorkingElements);
        tryShowDialog(nameElementDialog);
    }

    public void createNameYourIpCameraDialog(final Element element,
                                             final NameYourIPCameraFragment.SaveCameraElementListener saveElementDataAndFinish) {
        // If the client has no camera data for this element id, no dialog is shown.
        IpCameraData ip_camera_data = cli.getCameras().getByElementId(element.getId());
        if (ip_camera_data == null)
            return;

        NameYourIPCameraFragment dialog = NameYourIPCameraFragment.newInstance(ip_camera_data,
                saveElementDataAndFinish);

        tryShowDialog(dialog);
    }

    private void tryDismissExistingPopup(Fragment setupDialogFragment) {
        if (setupDialogFragment == null)
            return;

        // Nothing is dismissed while the activity is finishing.
        if (isFinishing())
            return;

        // A DialogFragment is dismissed the normal way; any other fragment under the tag is
        // removed with a transaction.
        if (setupDialogFragment instanceof DialogFragment)
            ((DialogFragment) setupDialogFragment).dismiss();
        else
            getSupportFragmentManager().beginTransaction().remove(setupDialogFragment).commit();
    }

    private void tryShowDialog(DialogFragment dialog) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Any fragment already holding the shared tag is removed first, so two name-style dialogs
        // do not stack.
        tryDismissExistingPopup(fragmentManager.findFragmentByTag("Name Dialog"));

        try {
            dialog.show(fragmentManager, "Name Dialog");
        } catch (IllegalStateException | NullPointerException e) {
            // Tried to show after onSaveInstanceState
            LOG.error("tryShowDialog: {}", e.getMessage());
        }
    }

    public ConnectSetupDialogFragment createConnectSetupDialog(ConnectElement connectElement) {
        // The fragment works on the client's own copy of the element, looked up by id, rather than
        // on the object passed in.
        final ConnectSetupDialogFragment setupDialogFragment
                = new ConnectSetupDialogFragment(cli, cli.getConnectElementById(connectElement.getId()));

        final ConnectSetupDialogFragment.SetupDoneListener onSetupDone = new ConnectSetupDialogFragment.SetupDoneListener() {


            public void onSetupCancelled() {
                updateElementList();
            }

            @Override
            public void onSetupDone(File configFile, File md5File, ConnectElement
                    element) {
                displaySendingFileDialog(configFile, md5File, element);
            }
        };
        setupDialogFragment.setDoneListener(onSetupDone);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Added without a container, so it appears only as a dialog; the fragment is returned so
        // callers such as createShadesSetupDialog can preset it.
        fragmentManager.beginTransaction().add(setupDialogFragment, TAG_CONNECT_DIALOG)
                .addToBackStack(null).commit();
        return setupDialogFragment;
    }

    private void displaySendingFileDialog(File configFile, File md5File, ConnectElement element) {
        // A spinner dialog that stays up while the config and checksum files are sent; its OK
        // button appears only once sending has succeeded or failed.
        sendingConfigFilesDialog = new Dialog(ManageElementsActivity.this, R.style.TioTheme_Dialog);
        sendingConfigFilesDialog.setTitle(R.string.add_connect_element_title);
        sendingConfigFilesDialog.setContentView(R.layout.dialog_tioconnect_setup);
        sendingConfigFilesDialog.setCanceledOnTouchOutside(false);

        sendingFilesDialogMessage = (TextView) sendingConfigFilesDialog.findViewById(R.id.send_file_dialog);
        sendingFilesDialogMessage.setText(getResources().getString(R.string.add_connect_element_sending_file));
        sendingFilesDialogButton = (Button) sendingConfigFilesDialog.findViewById(R.id.tio_connect_setup_ok_button);
        sendingFilesSpinner = (ProgressBar) sendingConfigFilesDialog.findViewById(R.id.tio_connect_setup_spinner);

        sendingConfigFilesDialog.show();
        sendingFilesDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendingConfigFilesDialog.dismiss();
            }
        });

        // The transfer starts after the dialog is shown, so the dialog's views exist when the
        // transfer callbacks update them.
        sendElementConfiguration(configFile, md5File, element);

    }

    private void sendElementConfiguration(final File configFile, final File md5File,
                                          final ConnectElement connectElement) {

        final FileTransferHandler fileTransferHandler = new FileTransferHandler();
        cli.sendFile(configFile, fileTransferHandler, new FileTransferHandler.SendFileListener() {

            @Override
            public void onSendFailed(int numFailure) {

                // Example: a reported failure count of 0 or 1 sends the same file again with the
                // same handler and listener; a count of 2 or more stops and shows the failure
                // message.
                if (numFailure < 2) {
                    final FileTransferHandler.SendFileListener listener = this;
                    cli.sendFile(configFile, fileTransferHandler, listener);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendingFilesDialogMessage.setText(getResources().getString(R.string.add_connect_element_sending_failed));
                            sendingFilesDialogButton.setVisibility(View.VISIBLE);
                            sendingFilesSpinner.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFileSent() {
                // The checksum file is sent only after the config file has been sent successfully.
                sendMD5File(md5File, connectElement);
            }
        });
    }

    private void sendMD5File(final File md5File, final ConnectElement connectElement) {
        final FileTransferHandler fileTransferHandler = new FileTransferHandler();
        cli.sendFile(md5File, fileTransferHandler, new FileTransferHandler.SendFileListener() {

            @Override
            public void onSendFailed(int numFailure) {

                // Same retry limit as for the config file: counts below 2 send again, higher
                // counts show the failure message.
                if (numFailure < 2) {

                    final FileTransferHandler.SendFileListener listener = this;
                    cli.sendFile(md5File, fileTransferHandler, listener);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendingFilesDialogMessage.setText(getResources().getString(R.string.add_connect_element_sending_failed));
                            sendingFilesSpinner.setVisibility(View.INVISIBLE);
                            sendingFilesDialogButton.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFileSent() {
                // View changes and element registration run on the UI thread because this callback
                // comes from the transfer.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        updateConnectElement(connectElement);
                        sendingFilesDialogMessage.setText(getResources().getString(R.string.add_connect_element_file_sent));
                        sendingFilesDialogButton.setVisibility(View.VISIBLE);
                        sendingFilesSpinner.setVisibility(View.INVISIBLE);
                    }
                });


                // Action groups are reloaded from the callback thread once the checksum file is
                // delivered.
                cli.reloadConnectActionGroups();
            }
        });
    }

    private void updateConnectElement(ConnectElement connectElement) {


        // Garage, IR and security types are also registered with the client under their own
        // wrapper class; other types are only reloaded.
        switch (connectElement.getConnectType()) {
            case GARAGE:
                cli.addGarageElement(new ConnectGarageElement(connectElement));
                break;
            case IR:
                cli.addIRElement(new ConnectIRElement(connectElement));
                break;
            case SECURITY:
                cli.addSecurityElement(new ConnectSecurityElement(connectElement));
                break;
            default:
                break;
        }

        cli.reloadBASConnectElement(connectElement);

        // Re-merging the list lets the newly configured element's state show in its row.
        updateElementList();
    }

    public void createShadesSetupDialog(ConnectShadeElement element) {
        // Opens the normal Connect setup and then preselects the shade option on the returned
        // fragment.
        createConnectSetupDialog(element).selectUrtsiShades();
    }

    public void closeActivity() {
        // Polling stops first so that no more requests go out after this screen is gone.
        if (pool != null) {
            pool.shutdownNow();
        }
        // reload definitions only in the manage elements mode
        if (isManaging) {
            cli.getRoomDefinitions();
            cli.reloadElementDefinitionsAndSettings();
        }

        // MainActivity is started before finish(), so the user lands on it rather than on whatever
        // was below this screen.
        startActivity(new Intent(ManageElementsActivity.this, MainActivity.class));
        finish();
    }

    public void updateElementListDelete(Element toDel) {
        // Removes the entry whose id matches; if none matches, the list is left unchanged, but
        // update() still refreshes the views.
        for (int i = 0; i < mWorkingElements.size(); i++) {
            if (mWorkingElements.valueAt(i).getId() == toDel.getId()) {
                mWorkingElements.remove(toDel.getId());
                break;
            }
        }

        update();
    }

    /**
     * Order matters: the adapter gets the list first, then the total is recomputed before the
     * counter task is posted, and last the empty check may raise the pairing prompt.
     */
    private void update() {
        mAdapter.updateList(mWorkingElements);
        mTotalElements = mWorkingElements.size();
        setConfiguredElementsText(mAdapter.getConfiguredElements());
        checkNonempty(mWorkingElements);
    }

    /**
     * Merges the client's new elements and all Connect elements by id and never removes entries;
     * each new element is also checked against the pairing snapshot.
     */
    private void updateElementList() {
        SparseArray<Element> newElements = cli.getNewElements();

        for (int i = 0; i < newElements.size(); i++) {
            Element e = newElements.valueAt(i);
            mWorkingElements.put(e.getId(), e);

            checkIfJustPaired(e);
        }

        for (ConnectElement e : cli.getAllConnectElements())
            mWorkingElements.put(e.getId(), e);

        update();
    }

    private void requestAudioInformation() {
        // One information request is sent per audio element the client knows of.
        SparseArray<AudioElement> audioElements = cli.getAllAudioElements();
        for (int i = 0; i < audioElements.size(); i++) {

            AudioElement audioElement = audioElements.valueAt(i);
            cli.getAudioElementInformation(audioElement);
        }
    }

    public void editDebugElement() {
        // Works only when the debug button is visible; otherwise the call does nothing.
        holder.clickDebugModeButton();
    }

    private boolean isHoneywellIntent(Intent intent) {
        if (intent == null)
            return false;

        final Uri data = intent.getData();
        // An intent without a data URI is a normal launch and is not treated as a redirect.
        if (data == null) {
            LOG.warn("isHoneywellIntent: intent has no data");
            return false;
        }

        // The query is stripped before logging, so the code and state values never reach the log.
        LOG.debug("isHoneywellIntent: {}", data.buildUpon().clearQuery().build());
        return true;
    }

    private void submitHoneywellAuth(Uri uri) {
        String authCodeParam = uri.getQueryParameter("code");
        String stateParam = uri.getQueryParameter("state");
        Log.d(TAG, "submitHoneywellAuth: uri=" + uri.buildUpon().clearQuery().build());

        // HoneywellAuthCode.Nil marks a code parameter that is missing or could not be parsed.
        HoneywellAuthCode code = HoneywellAuthCode.create(authCodeParam);
        if (code == HoneywellAuthCode.Nil) {
            Log.e(TAG, "submitHoneywellAuth: could not parse query param; aborting " + authCodeParam);
            alertHoneywellFailed();
            return;
        }

        String nonce = honeywellPrefs.getString("tio.honeywell.nonce", "");
        // A missing stored nonce, a missing state parameter, or one that differs from the stored
        // nonce, fails the request before the code is used.
        if (nonce.isEmpty() || stateParam == null || !stateParam.equals(nonce)) {
            Log.e(TAG, "submitHoneywellAuth: nonce mismatch, we did not initiate this request!");
            alertHoneywellFailed();
            return;
        }

        // The success alert appears once the nonce matches, before the code is sent to the client.
        alertHoneywellSuccess();

        // Clearing the whole preferences file removes the nonce, so a repeated redirect then fails
        // the nonce check.
        honeywellPrefs.edit().clear().apply();
        cli.sendHoneywellAuth(code);

    }
    /**
     * Shared failure alert for both an unparseable code and a nonce mismatch.
     */
    private void alertHoneywellFailed() {
        alert.ok(this, R.string.ip_setup_thermostat_no_code_title,
                R.string.ip_setup_thermostat_no_code_message).show();
    }
    /**
     * Shown once the redirect is accepted, before the client's reply arrives.
     */
    private void alertHoneywellSuccess() {
        alert.ok(this, R.string.ip_setup_honeywell_trying_pin_title,
                R.string.ip_setup_honeywell_trying_pin_message).show();
    }
}
