/*
 * Collects a display location for the system and decides where setup goes next. onCreate falls
 * back to the host activity as context when none was given, and onStart sets the content view and
 * builds a ViewHolder that preloads the location stored in the BASClient. Save either warns on an
 * empty field or calls continueSetup, which stores the location in the client first. When the
 * reason read in setArguments is JUST_EDIT, continueSetup sends the system data at once; otherwise
 * it opens SetupSystemDialogFragment with the same reason and the entered location. If
 * setArguments is never called, reason stays 0 and the dialog takes the non-edit path.
 */
package com.cyverel.tiopro.setup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyverel.android.util.AlertHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASSystemData;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;

public class LocationNameDialogFragment extends AppCompatDialogFragment {

    private final BASClient cli = new BASClient();
    private final AlertHelper alerts = new AlertHelper();
    private Context ctx;
    /**
     * Value of TAG_REASON from the arguments; JUST_EDIT (1) means edit and send only, and any
     * other value, including the default 0, leads on to the system setup dialog.
     */
    private int reason;
    /**
     * Built in onStart; continueSetup, showWarning's callback and the save handler all read it, so
     * they only work once onStart has run.
     */
    private ViewHolder holder;

    /**
     * Creates a new LocationNameDialogFragment
     *
     * @param context The context of the current activity.
     */
    public LocationNameDialogFragment(Context context) {
        super();
        ctx = context;
    }

    /**
     * Used by the framework to recreate the dialog. The context is taken from the host activity.
     */
    public LocationNameDialogFragment() {
        super();
    }

    /**
     * Saves the display location, then either sends it to the MC (when only editing)
     * or continues with the system setup dialog, and closes this dialog.
     */
    private void continueSetup() {
        // Must run before sendDataToMC, because that method reads the location back through
        // cli.getDisplayLocation(); in the other order the MC would get the old location.
        updateLocalDisplayName();
        if (reason == SetupSystemDialogFragment.JUST_EDIT) {
            sendDataToMC();
            getDialog().dismiss();
        } else {
            // The reason is passed on so the next dialog's setArguments sets its mReason, which
            // decides whether it leaves the activity after saving.
            Bundle args = new Bundle();
            args.putInt(SetupSystemDialogFragment.TAG_REASON, reason);
            // The entered location goes through the constructor, not the arguments, so a
            // framework-recreated SetupSystemDialogFragment has no context and dismisses itself in
            // onCreate.
            SetupSystemDialogFragment af = new SetupSystemDialogFragment(
                    ctx,
                    holder.getLocation());
            af.setArguments(args);
            getFragmentManager()
                    .beginTransaction()
                    .add(af, null)
                    .addToBackStack(null)
                    .commit();
            getDialog().dismiss();
        }
    }

    /**
     * Update and notify the MC of the server ID/display name and weather zone
     *
     */
    private void sendDataToMC() {
        // Name and server id come from the client's stored values, so in edit mode only the
        // display location and coordinates sent to the MC reflect this dialog.
        String name = cli.getSystemName();
        int id = cli.getServerId();
        BASElementDefinition bed =
                BASElementDefinition.build(id, name);
        BASSystemData bsd =
                BASSystemData.build(name,
                        id,
                        cli.getMcMacAddress(),
                        cli.getDisplayLocation(),
                        cli.getGeoCoords());
        cli.sendInitialSystemSetup(bed, bsd);
    }

    /**
     * Warns the user that no display location was entered.
     */
    private void showWarning() {
        alerts.twoButton(ctx,
                R.string.location_name_warning_header,
                R.string.location_name_warning_city,
                R.string.location_name_warning_back,
                null,
                R.string.location_name_warning_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "?" is the stored placeholder for no location; ViewHolder turns it back
                        // into an empty field when the dialog is next opened.
                        holder.setLocation("?");
                        continueSetup();
                    }
                }).show();
    }

    /**
     * Use the display name the user entered here for this device.
     */
    private void updateLocalDisplayName() {
        cli.setDisplayLocation(holder.getLocation());

        // Only a MainActivity host gets its toolbar weather refreshed; with any other host the new
        // location is just stored in the client.
        if( this.getActivity()!= null && this.getActivity() instanceof MainActivity ) {
            ((MainActivity)this.getActivity()).refreshToolbarWeather();
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // A framework-recreated dialog has no context from the constructor, so the host activity
        // is used for alerts and the next dialog.
        if (ctx == null) ctx = getActivity();
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_system_location_name, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setTitle(R.string.location_name_header);
        getDialog().setContentView(R.layout.dialog_system_location_name);
        // A new holder is built on every onStart against the content view just set, so listeners
        // and the preloaded text always belong to the current views.
        holder = new ViewHolder(getDialog());
    }

    @Override
    public void setArguments(Bundle args) {
        /* Determine user intent and set up buttons correctly. */
        reason = args.getInt(SetupSystemDialogFragment.TAG_REASON);
        super.setArguments(args);
    }

    /**
     * Determines if the MC has a prior display name and preloads it if so.
     */
    class ViewHolder {

        EditText locationInput;
        Button saveButton;
        Button cancelButton;
        private final View.OnClickListener saveButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length string counts as empty; spaces pass as a location. After the
                // warning the user can still continue, and "?" is saved.
                if (getLocation().isEmpty()) showWarning();
                else continueSetup();
            }
        };

        ViewHolder(Dialog d) {
            locationInput = (EditText) d.findViewById(R.id.location_txt);
            String placeName = cli.getDisplayLocation();
            // Shows the "?" placeholder as a blank field, so the user sees an empty input instead
            // of the marker.
            setLocation(placeName.equals("?") ? "" : placeName);
            saveButton = (Button) d.findViewById(R.id.location_name_okay_button);
            saveButton.setOnClickListener(saveButton_onClick);
            cancelButton = (Button) d.findViewById(R.id.location_name_cancel_button);
            // Cancel is only shown and wired in edit mode; in setup mode it keeps the layout's
            // visibility and has no listener, so the only way on is save.
            if (reason == SetupSystemDialogFragment.JUST_EDIT) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        String getLocation() {
            return locationInput.getText().toString();
        }

        void setLocation(String name) {
            locationInput.setText(name);
            locationInput.requestFocus();
        }
    }
}
