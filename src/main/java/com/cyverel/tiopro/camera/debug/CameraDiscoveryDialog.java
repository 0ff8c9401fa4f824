/*
 * Shows a dialog listing ONVIF devices found on the network and opens a live stream for the device
 * the user taps. onStart builds the list and its adapter, with cli.getCameras() as the exclusion
 * collection, and then starts a background thread for discovery. Each device that discovery
 * reports goes to addUnique with the exclusion check turned on. A tap sets user info on that
 * device and asks it for stream info. When the response arrives, a CameraStreamFragment with the
 * authenticated URI is added over the activity's content view.
 */
package com.cyverel.tiopro.camera.debug;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.onvif.DeviceDiscovery;
import com.cyverel.onvif.OnvifDevice;
import com.cyverel.onvif.responses.StreamUriResponse;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.camera.CameraStreamFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraDiscoveryDialog extends AppCompatDialogFragment {

    private final static Logger LOG = LoggerFactory.getLogger(CameraDiscoveryDialog.class.getSimpleName());
    private final BASClient cli = new BASClient();

    private CameraDiscoveryAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = (adapterView, clickedView, i, id) -> {

        // The position indexes the adapter's own list, which only grows, so the tapped row maps to
        // the same device.
        final OnvifDevice device = adapter.getItem(i);
        device.setUserInfo("admin", "1234");
        device.fetchStreamInfo((StreamUriResponse response) -> {

            String uri = device.getAuthenticatedStreamUri();
            LOG.info("onItemClick: id={}, uuid={}, address={}, uri={}", id, device.getUuid(), device.getOnvifAddr().getHost(), uri);
            CameraStreamFragment fragment = new CameraStreamFragment(uri);
            FragmentActivity activity = getActivity();
            // The response can arrive after the dialog has left its activity, and in that case
            // nothing is shown.
            if (activity == null) {
                return;
            }
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        });
    };

    public CameraDiscoveryDialog() {
        // Empty constructor is required for DialogFragment
        // Make sure not to add arguments to the constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The layout, adapter and listener are all rebuilt each time the dialog starts, so an
        // earlier adapter's rows are not kept.
        getDialog().setContentView(R.layout.dialog_fragment_onvif_discovery);
        getDialog().setTitle("Onvif Discovery");

        ListView view = (ListView) getDialog().findViewById(R.id.list_onvif);
        adapter = new CameraDiscoveryAdapter(getActivity(), cli.getCameras());

        view.setAdapter(adapter);
        view.setOnItemClickListener(itemClickListener);

        // Discovery runs off the UI thread, and addUnique posts each list change back to the UI
        // thread.
        Thread t = new Thread(() -> {

            DeviceDiscovery.discoverOnvifDevices((OnvifDevice device) -> {
                adapter.addUnique(device, true);
                LOG.info("onDiscovery: uuid={}, {} items", device.getUuid(), adapter.getCount());
            });

        });

        t.start();
    }
}
