/*
 * Shows a dialog that lists the connect drivers reported by the BAS client, lets the user pick
 * one, and hands that pick to a listener unless the appliance adapter already holds a match.
 * onCreate closes the dialog when no element was given. onCreateView then puts the layout into the
 * dialog, builds a ViewHolder that wires the buttons and the list, and attaches an adapter filled
 * from basClient.getConnectDrivers(). The download and learn buttons open further dialogs whose
 * callbacks reload that list from the same client. A row tap stores the device in mSelectedDevice,
 * which the next button later checks.
 */
package com.cyverel.tiopro.setup.tioConnect.ir;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.setup.tioConnect.adapters.ConnectDriverAdapter;
import com.cyverel.tiopro.setup.tioConnect.adapters.IRAppliancesAdapter;
import com.cyverel.tiopro.setup.tioConnect.learning.LearnIRDialogFragment;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverSelectionDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = "Driver selection";

    private static final Logger LOG = LoggerFactory.getLogger(DriverSelectionDialogFragment.class.getSimpleName());
    private static final String TAG_DOWNLOAD = "IR Setup";
    private static final String TAG_LEARN = "Learn IR";

    /**
     * One client per fragment instance, shared by both list reloads and the learn dialog, so newly
     * saved or downloaded drivers show up in the list.
     */
    private final BASClient basClient = new BASClient();
    /**
     * Null only when built through the no-argument constructor; onCreate dismisses in that case.
     */
    private final ConnectElement mElement;
    private final IRAppliancesAdapter appliancesAdapter;
    private final DriverSelectedListener onDriverSelected;
    private ToastHelper toastHelper;
    private ViewHolder viewHolder;
    private ConnectDriverAdapter connectDriversAdapter;
    /**
     * Set by a row tap and read by the next button; while it is still null, next only shows a
     * warning toast.
     */
    private SupportedDevice mSelectedDevice;

    /**
     * The framework recreates fragments through this constructor. The element isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public DriverSelectionDialogFragment() {
        this(null, null, null);
    }

    public DriverSelectionDialogFragment(final ConnectElement element, final IRAppliancesAdapter appliancesAdapter, final DriverSelectedListener onDriverSelected) {
        this.mElement = element;
        this.appliancesAdapter = appliancesAdapter;
        this.onDriverSelected = onDriverSelected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // here in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mElement == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout goes into the dialog itself rather than into a returned view, so every id the
        // ViewHolder looks up must be in this layout.
        getDialog().setContentView(R.layout.dialog_fragment_driver_select);
        getDialog().setTitle(R.string.tc_setup_title);
        // Must come after setContentView, because the ViewHolder constructor finds each button and
        // the list by id in the dialog.
        viewHolder = new ViewHolder(getDialog());
        toastHelper = new ToastHelper(getActivity());

        connectDriversAdapter = new ConnectDriverAdapter(getActivity(), basClient.getConnectDrivers());
        viewHolder.setAdapter(connectDriversAdapter);

        // The superclass result is returned instead of a new view, because the content already
        // sits in the dialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Only makes the dialog non-cancelable; the ViewHolder reads isCancelable() once when it is
     * built, so calling this before onCreateView also hides the cancel and next buttons.
     */
    public void setMcUnavaiableMode() {
        super.setCancelable(false);
    }

    class ViewHolder {

        Button cancelButton, downloadButton, nextButton, learnButton;
        ListView driverList;

        private final View.OnClickListener cancelButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Closes the dialog without calling the selection listener.
                getDialog().dismiss();
            }
        };

        private final View.OnClickListener downloadButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The download dialog reports back through downloadFragment_onDriverDownloaded,
                // which refreshes this list.
                final DriverDownloadDialogFragment downloadFragment = new DriverDownloadDialogFragment(downloadFragment_onDriverDownloaded);
                // Added through the child fragment manager, while the learn dialog is added
                // through this fragment's own manager.
                getChildFragmentManager()
                        .beginTransaction()
                        .add(downloadFragment, TAG_DOWNLOAD)
                        .commit();
            }
        };

        private final DriverDownloadDialogFragment.DriverDownloadedListener downloadFragment_onDriverDownloaded = new DriverDownloadDialogFragment.DriverDownloadedListener() {
            @Override
            public void onDriverDownloaded(final File driver) {
                // The downloaded file itself is ignored; the whole list is fetched again from
                // basClient.
                connectDriversAdapter.updateList(basClient.getConnectDrivers());
            }
        };

        private final View.OnClickListener learnButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The learn dialog gets the same client and element, and reports a saved driver
                // through learnFragment_onDriverSaved.
                final LearnIRDialogFragment learnFragment = new LearnIRDialogFragment(basClient, mElement, learnFragment_onDriverSaved);
                getFragmentManager()
                        .beginTransaction()
                        .add(learnFragment, TAG_LEARN)
                        .commit();
            }
        };

        private final LearnIRDialogFragment.DriverSavedListener learnFragment_onDriverSaved = new LearnIRDialogFragment.DriverSavedListener() {
            @Override
            public void onDriverSaved() {
                connectDriversAdapter.updateList(basClient.getConnectDrivers());
            }
        };

        private final View.OnClickListener nextButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order: a selection exists, an appliance adapter exists, the device
                // is not a duplicate. Any failure returns early and leaves the dialog open.
                if (mSelectedDevice == null) {
                    toastHelper.toast(R.string.ir_select_driver_warning);
                    return;
                }

                // With no appliance adapter, only a log line is written; no toast is shown.
                if (appliancesAdapter == null) {
                    LOG.warn("nextButton onClick: connectDriversAdapter is null; aborting");
                    return;
                }

                // For example, picking a device that the appliance adapter already matches shows
                // the duplicate toast, and the listener is never called.
                if (appliancesAdapter.isAnyMatch(mSelectedDevice)) {
                    toastHelper.toast(R.string.ir_duplicate_driver_warning);
                    return;
                }

                // The listener is optional; the dialog closes after a valid pick either way.
                if (onDriverSelected != null) {
                    onDriverSelected.onDriverSelected(mSelectedDevice);
                }

                getDialog().dismiss();
            }
        };

        private final AdapterView.OnItemClickListener driverList_onItemClick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // Stored by position at tap time; a later updateList does not clear it, so the
                // stored device can outlive the row it came from.
                mSelectedDevice = connectDriversAdapter.getItem(position);
                view.setSelected(true);
                connectDriversAdapter.notifyDataSetChanged();
                view.setBackgroundColor(getActivity().getResources().getColor(R.color.DeepSkyBlue));
            }
        };

        public ViewHolder(final Dialog dialog) {
            cancelButton = (Button) dialog.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(cancelButton_onClick);
            // Cancel and next are only offered while the dialog may be dismissed
            cancelButton.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);

            downloadButton = (Button) dialog.findViewById(R.id.download_button);
            downloadButton.setOnClickListener(downloadButton_onClick);

            nextButton = (Button) dialog.findViewById(R.id.next_button);
            nextButton.setOnClickListener(nextButton_onClick);
            nextButton.setVisibility(isCancelable() ? View.VISIBLE : View.GONE);

            learnButton = (Button) dialog.findViewById(R.id.driver_select_learn_button);
            // Learning is offered only for an element with a name; otherwise the button is hidden
            // and gets no listener.
            if (mElement.hasName()) {
                learnButton.setOnClickListener(learnButton_onClick);
            } else {
                learnButton.setVisibility(View.GONE);
            }

            driverList = (ListView) dialog.findViewById(R.id.driver_list);
            driverList.setOnItemClickListener(driverList_onItemClick);
        }

        public void setAdapter(final ConnectDriverAdapter adapter) {
            this.driverList.setAdapter(adapter);
        }
    }

    /**
     * Receives the chosen device only after it passes the selection and duplicate checks.
     */
    public interface DriverSelectedListener {
        void onDriverSelected(SupportedDevice connectDriver);
    }
}
