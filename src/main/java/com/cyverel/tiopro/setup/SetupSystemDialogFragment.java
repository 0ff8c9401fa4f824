/*
 * Final setup step: collects a system name, shows the display location passed in and the device's
 * last known coordinates, then sends initial system data to the MC. onStart reads coordinates
 * through detectGeoCoords and fills the ViewHolder's text views. Save requires a non-empty name
 * and coordinates that are not the GeoCoords.Zero object; the skip button replaces the coordinates
 * with a new (0, 0) instance and triggers save in code. After sending, tryExitActivity starts
 * ManageElementsActivity and finishes the current activity unless the reason from setArguments is
 * JUST_EDIT.
 */
package com.cyverel.tiopro.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyverel.android.util.AlertHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASSystemData;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.utils.GeoCoords;
import com.cyverel.tiopro.R;

import java.util.List;

public class SetupSystemDialogFragment extends AppCompatDialogFragment {

    public static final String TAG_REASON = "reason";
    public static final int JUST_EDIT = 1;
    private final BASClient cli = new BASClient();
    private final AlertHelper alerts = new AlertHelper();
    /**
     * Null when built through the no-argument constructor, in which case onCreate dismisses the
     * dialog before it is used.
     */
    private final Context ctx;
    private String displayLocation;
    private ViewHolder holder;
    private int mReason;
    /**
     * Set in onStart and replaced by the skip alert; the GeoCoords.Zero instance marks that no
     * location was found.
     */
    private GeoCoords geoCoords;

    /**
     * The framework recreates fragments through this constructor. The context isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public SetupSystemDialogFragment() {
        this(null, null);
    }

    /**
     * Creates a new SetupSystemDialogFragment
     *
     * @param c The context of the current activity.
     * @param displayLocation The display location to show and send to the MC.
     */
    public SetupSystemDialogFragment(Context c, String displayLocation) {
        super();
        ctx = c;
        this.displayLocation = displayLocation;
    }

    /**
     * Walks the enabled providers from the last to the first and uses the first one with a last
     * known location; with providers [A, B], B is asked first and A only if B has none. Without
     * any fix it returns GeoCoords.Zero, otherwise latitude and longitude narrowed to float.
     */
    private GeoCoords detectGeoCoords() {
        LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        Location bestLoc = null;
        for (int i = providers.size() - 1; i >= 0; i--) {
            bestLoc = manager.getLastKnownLocation(providers.get(i));
            if (bestLoc != null) break;
        }
        return bestLoc == null
                ? GeoCoords.Zero
                : new GeoCoords((float) bestLoc.getLatitude(), (float) bestLoc.getLongitude());
    }

    /**
     * Update and notify the MC of the server ID/display name and weather zone
     */
    private void sendDataToMC() {
        String name = holder.getNameText();
        // The element definition is built for initial setup from the entered name alone, while the
        // system data also carries server id, MC MAC address and coordinates.
        BASElementDefinition bed = BASElementDefinition.buildForInitialSystemSetup(name);
        BASSystemData bsd = BASSystemData.build(name,
                cli.getServerId(),
                cli.getMcMacAddress(),
                displayLocation,
                geoCoords);
        cli.sendInitialSystemSetup(bed, bsd);
    }

    /**
     * Warns the user that no GPS location is available yet.
     */
    private void showLocationMissingAlert() {
        alerts.warn(ctx, R.string.system_setup_dialog_err_waiting_gps_title,
                R.string.system_setup_dialog_err_waiting_gps_msg,
                R.string.generic_ok).show();
    }

    /**
     * Warns the user that a system name was not specified.
     */
    private void showNameMissingAlert() {
        alerts.warn(ctx, R.string.system_setup_dialog_err_name_missing_title,
                R.string.system_setup_dialog_err_name_missing_msg,
                R.string.generic_ok).show();
    }

    /**
     * Asks the user to confirm skipping GPS detection; on confirm, saves without coordinates.
     */
    private void showSkipGpsAlert() {
        AlertDialog alert = new AlertDialog
                .Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.system_setup_dialog_skip_gps_title)
                .setMessage(getString(R.string.system_setup_dialog_skip_gps_msg))
                .setPositiveButton(
                        R.string.system_setup_dialog_skip_gps_confirm_btn,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new object is needed: hasLocation compares by reference, so
                                // new GeoCoords(0f, 0f) passes the check although its values may
                                // match GeoCoords.Zero.
                                geoCoords = new GeoCoords(0f, 0f);
                                // Goes through the same save handler as a tap, so an empty name
                                // still stops the save with its alert.
                                holder.clickSave();
                            }
                        })
                .create();
        alert.show();
    }

    private void tryExitActivity() {
        // In edit mode the user stays in the current activity after saving.
        if (mReason == JUST_EDIT) return;
        Intent launcher = new Intent(getActivity(), ManageElementsActivity.class);
        startActivity(launcher);
        // The current activity is finished after starting ManageElementsActivity, so it is removed
        // from the back stack.
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (ctx == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_setup_name, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setTitle(R.string.setup_name_mc);
        getDialog().setContentView(R.layout.dialog_setup_name);
        // Read again each time onStart runs, which replaces any earlier value, including the (0,
        // 0) chosen through the skip alert.
        geoCoords = detectGeoCoords();
        holder = new ViewHolder(getDialog());
        holder.init(displayLocation, geoCoords.toDisplayString());
    }

    @Override
    public void setArguments(Bundle args) {
        /* Determine user intent and set up buttons correctly. */
        mReason = args.getInt(TAG_REASON);
        super.setArguments(args);
    }

    /**
     * This viewholder manages all the UI components of this dialog.
     */
    class ViewHolder {

        Button saveButton;
        Button skipGpsButton;
        EditText nameInput;
        TextView gpsText;
        TextView locationText;

        private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasName()) {
                    showNameMissingAlert();
                    return;
                }
                if (!hasLocation()) {
                    showLocationMissingAlert();
                    return;
                }
                // The dialog closes only after the data has been handed to the client, and leaving
                // the activity comes last.
                sendDataToMC();
                getDialog().dismiss();
                tryExitActivity();
            }
        };

        private final View.OnClickListener skipGpsButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipGpsAlert();
            }
        };

        ViewHolder(Dialog d) {
            gpsText = (TextView) d.findViewById(R.id.setup_gps_coord);
            locationText = (TextView) d.findViewById(R.id.setup_gps_city);
            nameInput = (EditText) d.findViewById(R.id.setup_name_field);
            saveButton = (Button) d.findViewById(R.id.setup_save);
            saveButton.setOnClickListener(saveButton_onClick);
            skipGpsButton = (Button) d.findViewById(R.id.setup_skip_gps);
            skipGpsButton.setOnClickListener(skipGpsButton_onClick);
        }

        private boolean hasLocation() {
            // Reference comparison: only the GeoCoords.Zero instance from detectGeoCoords counts
            // as missing; e.g. after skipping, a fresh (0, 0) object is accepted.
            return SetupSystemDialogFragment.this.geoCoords != GeoCoords.Zero;
        }

        private boolean hasName() {
            return !getNameText().isEmpty();
        }

        void clickSave() {
            saveButton.callOnClick();
        }

        String getNameText() {
            return nameInput.getText().toString();
        }

        /**
         * s1 is the display location for locationText, and s2 is the coordinates' display string
         * for gpsText.
         */
        void init(String s1, String s2) {
            locationText.setText(s1);
            gpsText.setText(s2);
        }
    }
}
