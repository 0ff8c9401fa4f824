/*
 * Runs the IP camera page of the setup dialog in three steps: pick a discovered device, enter
 * credentials, then name the camera while a live preview plays. Discovery starts on its own thread
 * at construction and fills discoveryAdapter, and every view change is posted through
 * runOnUiThread. The selectedDevice and tmp fields carry state between steps: a list click sets
 * selectedDevice and a successful stream lookup sets tmp, so Save relies on both having happened
 * first. Saving adds the camera to the client's collection, uploads it as XML followed by its MD5
 * file, and then asks the client to reload its IP cameras.
 */
package com.cyverel.tiopro.setup.ip;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.onvif.DeviceDiscovery;
import com.cyverel.onvif.OnvifDevice;
import com.cyverel.onvif.responses.StreamUriResponse;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.camera.CameraStreamFragment;
import com.cyverel.tiopro.camera.debug.CameraDiscoveryAdapter;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CameraSetupComponent {
    private static final Logger LOG = LoggerFactory.getLogger(CameraSetupComponent.class.getSimpleName());
    private final IPSetupDialogFragment parent;
    private final BASClient client;
    private final ViewHolder viewHolder;
    private final ToastHelper toaster;
    /**
     * The client's own camera collection, shared with discoveryAdapter; postConfigFile serialises
     * all of it, so a camera added in Save is part of the upload.
     */
    private final CameraDataCollection data;
    private final CameraDiscoveryAdapter discoveryAdapter;

    /**
     * Null until a list row is clicked; updateTitle uses null to choose the generic title.
     */
    OnvifDevice selectedDevice;
    /**
     * Partial record holding the credentials that passed the stream lookup; Save completes it with
     * finishConfiguration.
     */
    IpCameraData tmp;

    public CameraSetupComponent(IPSetupDialogFragment parent, View view, BASClient client, View.OnClickListener cancelListener) {
        this.parent = parent;
        this.client = client;
        this.data = client.getCameras();
        // The adapter must exist before the ViewHolder is built, because the ViewHolder binds it
        // to the list view.
        this.discoveryAdapter = new CameraDiscoveryAdapter(getActivity(), data);
        this.toaster = new ToastHelper(getActivity());

        viewHolder = new ViewHolder(view, cancelListener);

        // Discovery starts last because each discovery callback calls viewHolder, which would
        // still be null if this ran earlier.
        startDiscovery();
    }

    private FragmentActivity getActivity() {
        return parent.getActivity();
    }

    private Dialog getDialog() {
        return parent.getDialog();
    }

    private boolean isEmpty(String text) {
        // Null counts as empty, so isEmpty(null) is true.
        return (text != null) ? text.isEmpty() : true;
    }

    private boolean isValid(IpCameraData data) {
        // The parameter shadows the field, hence this.data; valid means the collection's isUnique
        // accepts the camera.
        return this.data.isUnique(data);
    }

    /**
     * Writes the whole collection to ip_cameras.xml and builds its MD5 file in the app files
     * directory, then sends the XML; only after that send succeeds does postMD5File send the
     * checksum, so the two uploads stay in order. The finish flag is passed through to choose the
     * final toast and whether the dialog closes.
     */
    private void postConfigFile(boolean finish) {
        File file = FileHelper.create(getActivity(), data.toXmlString(), "ip_cameras.xml");
        FileTransferHandler handler = new FileTransferHandler();
        File md5sum = FileTransferHandler.getMD5Sum(file, "ip_cameras", getActivity().getFilesDir().getAbsolutePath());

        client.sendFile(file, handler, new FileTransferHandler.SendFileListener() {
            @Override
            public void onFileSent() {
                postMD5File(md5sum, finish);
            }

            @Override
            public void onSendFailed(int i) {
                LOG.error("onSendFailed: {}", i);

                // A failure code above 2 gives up with a toast and closes the dialog; a code of 2
                // or less resends the same file with this same listener, so later failures come
                // back here.
                if (i > 2) {
                    toaster.toast(R.string.add_connect_element_sending_failed);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                } else {
                    client.sendFile(file, handler, this);
                }

            }
        });
    }

    /**
     * Second upload of the pair. On success the client reloads its IP cameras; with finish true
     * the dialog closes, with false it stays open and a different message is shown.
     */
    private void postMD5File(File file, boolean finish) {
        FileTransferHandler handler = new FileTransferHandler();
        client.sendFile(file, handler, new FileTransferHandler.SendFileListener() {
            @Override
            public void onFileSent() {
                client.reloadConnectIpCameras();
                toaster.toast(finish ? R.string.add_connect_element_file_sent : R.string.setup_ip_camera_remove_ok_discovering);
                if (getDialog() != null && finish) {
                    getDialog().dismiss();
                }
            }

            @Override
            public void onSendFailed(int i) {
                // Same rule as the XML upload: a code above 2 gives up and closes the dialog,
                // otherwise the checksum file is sent again.
                if (i > 2) {
                    toaster.toast(R.string.add_connect_element_sending_failed);
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                } else {
                    client.sendFile(file, handler, this);
                }
            }
        });
    }

    private void startDiscovery() {
        // Discovery runs on a new thread rather than the caller's; its callback may run off the UI
        // thread, which is why toggleEmptyDiscoveredListMessage posts its change to the UI thread.
        new Thread(() -> DeviceDiscovery.discoverOnvifDevices(device -> {
            discoveryAdapter.addUnique(device, true);
            LOG.info("onDiscovery: uuid={}, {} items", device.getUuid(), discoveryAdapter.getCount());
            viewHolder.toggleEmptyDiscoveredListMessage();
        })).start();
    }

    /**
     * Called by the parent when the camera page opens and again after a device is picked; once a
     * device is chosen, the host of its ONVIF address fills the second title format.
     */
    public void updateTitle() {
        String title;

        if (selectedDevice == null) {
            title = getActivity().getString(R.string.ip_setup_add_camera_title);
        } else {
            title = String.format(getActivity().getString(R.string.ip_setup_add_camera_title2),
                    selectedDevice.getOnvifAddr().getHost());
        }

        getDialog().setTitle(title);
    }

    /**
     * Holds the camera page's views and moves between the steps; its listeners write the outer
     * selectedDevice and tmp fields.
     */
    class ViewHolder {
        View authGroup;
        View displayGroup;
        View discoveredGroup;
        EditText displayNameText;
        EditText usernameText;
        EditText passwordText;
        ListView discoveredList;
        TextView emptyDiscoveredListText;
        Button cancelButton;
        Button nextButton;
        Button saveButton;
        View.OnClickListener cancelListener;

        ViewHolder(View view, View.OnClickListener cancelListener) {
            // Kept so cancelStep2 can restore the dialog-level cancel after step2 has replaced it.
            this.cancelListener = cancelListener;

            cancelButton = view.findViewById(R.id.btn_camera_cancel);
            cancelButton.setOnClickListener(cancelListener);

            nextButton = view.findViewById(R.id.btn_camera_next);
            nextButton.setOnClickListener(nextButton_onClick);

            saveButton = view.findViewById(R.id.btn_camera_save);
            saveButton.setOnClickListener(saveButton_onClick);

            authGroup = view.findViewById(R.id.grp_camera_auth);
            displayGroup = view.findViewById(R.id.grp_camera_display);
            discoveredGroup = view.findViewById(R.id.grp_list_discovered);

            displayNameText = view.findViewById(R.id.txt_camera_display_name);
            usernameText = view.findViewById(R.id.txt_camera_username);
            passwordText = view.findViewById(R.id.txt_camera_password);
            discoveredList = view.findViewById(R.id.list_onvif);
            discoveredList.setAdapter(discoveryAdapter);
            discoveredList.setOnItemClickListener(discoveredList_onItemClick);

            emptyDiscoveredListText = view.findViewById(R.id.txt_camera_list_discovered_empty);
            // Run once at build time so the message matches the adapter's count before discovery
            // reports anything.
            toggleEmptyDiscoveredListMessage();
        }

        /**
         * Returns from the credentials form to the device list; rebinding cancelListener makes the
         * next Cancel close the dialog again instead of stepping back.
         */
        private void cancelStep2() {
            getActivity().runOnUiThread(() -> {
                discoveredGroup.setVisibility(View.VISIBLE);
                authGroup.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                cancelButton.setOnClickListener(cancelListener);
            });
        }

        /**
         * Shows the credentials form and rebinds Cancel so it steps back to the list rather than
         * closing the dialog.
         */
        private void step2() {
            getActivity().runOnUiThread(() -> {
                discoveredGroup.setVisibility(View.GONE);
                authGroup.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(view -> cancelStep2());
            });
        }

        /**
         * Reached from the fetchStreamInfo callback, hence the post to the UI thread. The preview
         * is built from the device's authenticated stream URI and placed with replace, so entering
         * this step again swaps out the earlier preview instead of stacking another one.
         */
        private void step3() {
            getActivity().runOnUiThread(() -> {
                authGroup.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);

                displayGroup.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);

                Fragment fragment = new CameraStreamFragment(selectedDevice.getAuthenticatedStreamUri());
                FragmentManager manager = parent.getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.grp_camera_setup_feed_preview, fragment, "CameraFragment.CamFeed");
                transaction.commit();
            });
        }

        void toggleEmptyDiscoveredListMessage() {
            getActivity().runOnUiThread(() -> {
                int visibility = View.GONE;
                int count = discoveryAdapter.getCount();

                LOG.info("toggleEmptyDiscoveredListMessage: {}", count);

                // The message shows only when the count is 0; any higher count hides it.
                if (count == 0) {
                    visibility = View.VISIBLE;
                }

                emptyDiscoveredListText.setVisibility(visibility);
            });
        }

        private AdapterView.OnItemClickListener discoveredList_onItemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is stored before updateTitle and step2, since both later steps
                // read selectedDevice.
                selectedDevice = discoveryAdapter.getItem(i);
                updateTitle();

                LOG.info("discoveredList_onItemClick: {} {}", i, discoveredList.getSelectedItemPosition());
                step2();
            }
        };

        /**
         * Puts the typed credentials on the device and asks it for stream info, which arrives in a
         * callback. A null response is reported as wrong credentials and a null or empty mediaUri
         * as an auth failure; only a non-empty URI creates tmp and moves on to step3.
         */
        private View.OnClickListener nextButton_onClick = view -> {
            String username = usernameText.getText().toString();
            String password = passwordText.getText().toString();

            selectedDevice.setUserInfo(username, password);
            selectedDevice.fetchStreamInfo(response -> {
                StreamUriResponse payload = (StreamUriResponse) response;

                if (response == null) {
                    toaster.toast("Incorrect Username or Password!");
                    return;
                }

                if (isEmpty(payload.mediaUri)) {
                    toaster.toast(R.string.setup_ip_camera_auth_failed);
                } else {
                    // Keyed by the device UUID as a string and carrying the credentials that just
                    // worked.
                    tmp = new IpCameraData(username, password, selectedDevice.getUuid().toString());

                    LOG.info("nextButton_onClick: uuid={}, address={}", tmp.uuid, selectedDevice.getOnvifAddr().getHost());

                    step3();
                }
            });
        };

        /**
         * Needs a non-empty name, completes tmp with that name and the device stream URI, and
         * rejects it when the collection's isUnique says no; only then is it added and the whole
         * list uploaded with finish true, so the dialog closes once both files are sent.
         */
        private View.OnClickListener saveButton_onClick = view -> {
            String name = displayNameText.getText().toString();
            if (isEmpty(name)) {
                toaster.toast(R.string.setup_ip_camera_no_name);
                return;
            }

            IpCameraData camera = tmp.finishConfiguration(name, selectedDevice.getStreamUri());
            if (!isValid(camera)) {
                toaster.toast(R.string.setup_ip_camera_unique_name);
                return;
            }

            LOG.info("saveButton_onClick: uuid={}, name={}, uri={}", camera.uuid, camera.displayName, camera.streamUri);

            data.addUnique(camera);

            postConfigFile(true);
        };
    }
}
