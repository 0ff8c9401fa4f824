/*
 * Hosts the dialog in which the user picks a device type and then runs that type's setup page.
 * onCreateView inflates one layout holding every page, builds one setup component per page, and
 * the nested ViewHolder shows one page at a time through transition, driven by the state field.
 * launchNestBrowserButton_onClick sets NestGetPin, and onResume replays that state so nest.step2
 * runs when the user comes back from the browser. The Nest and camera components share the
 * BASClient created with this fragment.
 */
package com.cyverel.tiopro.setup.ip;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyverel.jbas.BASClient;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IPSetupDialogFragment extends AppCompatDialogFragment {
    private static final String TAG = IPSetupDialogFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient client = new BASClient();
    private ViewHolder viewHolder;
    private NestSetupComponent nest;
    private HoneywellSetupComponent honeywell;
    private CameraSetupComponent camera;
    /**
     * The current page; New shows the device-type chooser.
     */
    private State state = State.New;
    private SharedPreferences honeywellPrefs;

    private enum State {
        New, NestSelect, NestGetPin, HoneywellSelect, CameraSelect;
    }

    /**
     * The framework recreates fragments through this constructor. The preferences passed in aren't
     * kept, so the restored dialog closes in onCreate.
     */
    public IPSetupDialogFragment() {
    }

    public IPSetupDialogFragment(SharedPreferences honeywellPrefs) {
        // The only constructor that supplies the preferences HoneywellSetupComponent needs.
        this.honeywellPrefs = honeywellPrefs;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (honeywellPrefs == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setTitle(R.string.ip_setup_add_device_title);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_ip_setup, container);

        viewHolder = new ViewHolder(view);

        // Built after viewHolder because each takes one of its page groups; the camera component
        // starts discovery as soon as it is constructed.
        nest = new NestSetupComponent(this, viewHolder.nestGroup, client, launchNestBrowserButton_onClick);
        honeywell = new HoneywellSetupComponent(viewHolder.honeywellGroup, honeywellPrefs, this);
        camera = new CameraSetupComponent(this, viewHolder.cameraGroup, client, cancelButton_onClick);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Closes the whole dialog; the camera page uses it as its top-level Cancel.
     */
    private final View.OnClickListener cancelButton_onClick = view -> getDialog().dismiss();

    private final View.OnClickListener launchNestBrowserButton_onClick = view -> {

        Uri uri = Uri.parse(getResources().getString(R.string.nest_setup_uri));
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);

        browserIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(browserIntent);

        // Recorded so onResume can move to the next Nest step once the browser hands focus back.
        state = State.NestGetPin;
    };

    @Override
    public void onResume() {
        super.onResume();

        // Only NestGetPin is replayed; any other state leaves the page that is already showing.
        switch (state) {
            case NestGetPin:
                viewHolder.transition(state);
                break;

        }
    }

    class ViewHolder {
        View nestButton;
        View honeywellButton;
        View cameraButton;
        View chooseDeviceGroup;
        View nestGroup;
        View honeywellGroup;
        View cameraGroup;

        public ViewHolder(View view) {
            chooseDeviceGroup = view.findViewById(R.id.grp_ip_choose_type);

            nestButton = view.findViewById(R.id.ip_setup_add_nest);
            nestButton.setOnClickListener(selection_onClick);

            honeywellButton = view.findViewById(R.id.ip_setup_add_honeywell);
            honeywellButton.setOnClickListener(selection_onClick);

            cameraButton = view.findViewById(R.id.ip_setup_add_camera);
            cameraButton.setOnClickListener(selection_onClick);

            nestGroup = view.findViewById(R.id.grp_ip_setup_nest);
            honeywellGroup = view.findViewById(R.id.grp_ip_setup_honeywell);
            cameraGroup = view.findViewById(R.id.grp_ip_setup_camera);

            // Runs before the components exist; the New case touches only this holder's views, so
            // it does not need them.
            transition(State.New);
        }

        private void hideAll() {
            chooseDeviceGroup.setVisibility(View.GONE);
            nestGroup.setVisibility(View.GONE);
            honeywellGroup.setVisibility(View.GONE);
            cameraGroup.setVisibility(View.GONE);
        }

        public void transition(State state) {
            // Every transition starts with all pages hidden, so at most one group ends up visible.
            hideAll();
            switch (state) {
                case New:
                    chooseDeviceGroup.setVisibility(View.VISIBLE);
                    break;

                case NestGetPin:
                    nestGroup.setVisibility(View.VISIBLE);
                    nest.step2();
                    break;

                case NestSelect:
                    getDialog().setTitle(R.string.ip_setup_add_nest_title);
                    nestGroup.setVisibility(View.VISIBLE);
                    break;

                case HoneywellSelect:
                    getDialog().setTitle(R.string.ip_setup_add_honeywell_title);
                    honeywellGroup.setVisibility(View.VISIBLE);
                    break;

                case CameraSelect:
                    // The camera component sets its own title, which depends on whether a device
                    // has been picked.
                    camera.updateTitle();
                    cameraGroup.setVisibility(View.VISIBLE);
                    break;

                default:
                    LOG.error("transition: unhandled case {}", state);
                    break;
            }
        }

        /**
         * Maps the tapped button's id to a state; an unknown id falls back to New, the chooser.
         */
        private final View.OnClickListener selection_onClick = (View v) -> {
            int id = v.getId();

            switch (id) {
                case R.id.ip_setup_add_nest:
                    state = State.NestSelect;
                    break;
                case R.id.ip_setup_add_honeywell:
                    state = State.HoneywellSelect;
                    break;
                case R.id.ip_setup_add_camera:
                    state = State.CameraSelect;
                    break;
                default:
                    LOG.warn("selection_onClick: unhandled case {}", id);
                    state = State.New;
                    break;
            }

            transition(state);
        };
    }
}
