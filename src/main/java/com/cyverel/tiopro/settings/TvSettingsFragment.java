/*
 * Shows the TV (IR) settings for the current room. onCreateView inflates the layout and binds a
 * ViewHolder to the room's first IR element. The manage-sources button opens a
 * ManageIRSourcesDialogFragment for that element. Save and cancel both just call onExit, so
 * neither sends anything.
 */
package com.cyverel.tiopro.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.tv.sources.ManageIRSourcesDialogFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TvSettingsFragment extends TioSettingsFragment {
    public static final String TAG_CREATE = "CreateActionSequence";
    public static final String TAG_MANAGE_SOURCES = "ManageSources";
    private static final String TAG = TvSettingsFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    private final BASClient cli = new BASClient();

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_settings, container, false);
        // The element may be null when the room has no IR element; it is still bound and passed on
        // to the dialog.
        new TvSettingsFragment.ViewHolder(view).bind(this.tryFirstElement());

        return view;
    }

    private ConnectIRElement tryFirstElement() {
        // Returns the client's first IR element for the room, logging an error when there is none.
        ConnectIRElement element = cli.getFirstIRElement(SpacesNavFragment.CurrentRoom);
        if (element == null) {
            LOG.error("tryFirstElement: no ConnectIRElements in current room");
        }

        return element;
    }

    /**
     * Inner class so its listeners can reach the fragment's onExit and its fragment manager.
     */
    class ViewHolder {
        Button manageSourcesButton;
        Button cancelButton;
        Button saveButton;

        public ViewHolder(View view) {
            this.manageSourcesButton = (Button) view.findViewById(R.id.ir_manage_sources_button);
            this.cancelButton = (Button) view.findViewById(R.id.ir_settings_cancel);
            this.cancelButton.setOnClickListener(cancel_onClick);
            this.saveButton = (Button) view.findViewById(R.id.ir_settings_save);
            this.saveButton.setOnClickListener(save_onClick);
        }

        public void bind(ConnectIRElement element) {
            this.manageSourcesButton.setOnClickListener(view -> {
                ManageIRSourcesDialogFragment dialogFragment = new ManageIRSourcesDialogFragment(element);
                // commitAllowingStateLoss lets the dialog open even after state has been saved, at
                // the cost of the transaction possibly being lost on restore.
                TvSettingsFragment.this.getFragmentManager().beginTransaction()
                    .add(dialogFragment, "ManageSources")
                    .commitAllowingStateLoss();
            });
        }

        /**
         * Cancel leaves the screen through the done callback.
         */
        private final View.OnClickListener cancel_onClick = view -> {
            TvSettingsFragment.super.onExit();
        };

        /**
         * Save behaves exactly like cancel and only calls onExit.
         */
        private final View.OnClickListener save_onClick = view -> {
            TvSettingsFragment.super.onExit();
        };
    }
}
