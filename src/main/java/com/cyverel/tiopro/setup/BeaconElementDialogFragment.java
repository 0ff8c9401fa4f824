package com.cyverel.tiopro.setup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog that puts one element at a time into beacon mode. The user can step through the adapter's
 * elements or go on to name the current one.
 */
public class BeaconElementDialogFragment extends AppCompatDialogFragment {
    public final static String TAG = BeaconElementDialogFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final ManageElementsAdapter adapter;
    private final BASClient cli = new BASClient();
    private final ManageElementsActivity ctx;
    private Element mElement;
    private ViewHolder holder;

    /**
     * Zero-based adapter position of mElement. It is shown to the user one-based, e.g. index 1 of
     * 4 reads "2 of 4".
     */
    private int currentIndex;

    public enum BeaconDirection {
        NEXT, PREVIOUS
    }

    /**
     * The framework recreates fragments through this constructor. The element to beacon isn't kept,
     * so the restored dialog closes in onCreate.
     */
    public BeaconElementDialogFragment() {
        this(null, null, null);
    }

    /**
     * Constructor.
     *
     * @param mElement The element to start at.
     * @param adapter  The ManageElementsAdapter (from ManageElementsActivity).
     * @param ctx      The ManageElementsActivity.
     */
    public BeaconElementDialogFragment(Element mElement, ManageElementsAdapter adapter, ManageElementsActivity ctx) {
        this.mElement = mElement;
        this.adapter = adapter;
        this.ctx = ctx;
    }

    // region Private Methods

    /**
     * Move the current index by -1; if the adapter is at 0, switch to the end of the list.
     */
    private void decrement() {
        currentIndex--;
        if (currentIndex < 0) {
            // Wraps from the first element to the last, e.g. with 4 elements index 0 becomes 3. An
            // empty adapter leaves the index at -1.
            currentIndex = (adapter.getCount() - 1);
        }
    }

    /**
     * Move the current index by +1; if the adapter is at the end, switch to the beginning of the list.
     */
    private void increment() {
        currentIndex++;
        if (currentIndex >= adapter.getCount()) {
            // Wraps from the last element to the first, e.g. with 4 elements index 3 becomes 0.
            currentIndex = 0;
        }
    }

    /**
     * Enumerate over the list of elements looking for any that are beaconable. If we find even one
     * beaconable element, return true.
     *
     * @return True, if we find even one beaconable element; false, otherwise.
     */
    private boolean isAnyElementBeaconable() {
        // An empty adapter has nothing beaconable, so this returns false.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).isBeaconable()) {
                return true;
            }
        }

        return false;
    }

    // endregion

    // region Public Methods

    /**
     * Getter.
     *
     * @return True, if every element in the adapter has been configured; false, otherwise.
     */
    public boolean allElementsConfigured() {
        // Returns true for an empty adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.getItem(i).isConfigured()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Starts the beaconing process on the NEXT or PREVIOUS element in the collection.
     * <p>
     * It iterates over the elements until a beaconable element is found. If no element is
     * beaconable, dismiss this dialog.
     *
     * @param direction The direction.
     */
    public void beaconElement(BeaconDirection direction) {
        // If none of the elements are beaconable, dismiss this dialog.
        if (!isAnyElementBeaconable()) {
            // Checking this first means the loop below always finds a beaconable element to land
            // on.
            this.dismiss();
            new ToastHelper(getActivity()).toast(R.string.beacon_next_element_complete);
            return;
        }

        // Go through the adapter looking for an element that is beaconable.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (direction == BeaconDirection.NEXT) {
                increment();
            } else {
                decrement();
            }

            Element tempElement;
            try {
                tempElement = adapter.getItem(currentIndex);
            } catch (IndexOutOfBoundsException ex) {
                LOG.error("beaconNextElement: aborting! {}", ex.getMessage());
                return;
            }

            if (!tempElement.isBeaconable()) {
                continue;
            }

            // holder is created in onStart, so this method must run only after the dialog has
            // started.
            mElement = tempElement;

            // Configure the dialog to the new element.
            holder.configure(mElement.getProductType());

            // Setup the buttons.
            holder.toggleButtonsAndUpdateLabel(currentIndex);

            // Begin beaconing the element.
            cli.startBeaconMode(mElement);

            break;
        }
    }

    /**
     * Launches the Name Your Element DialogFragment.
     *
     * @param currentElement The current element to name.
     */
    public void nameYourElement(Element currentElement) {
        // If there already was a Name Your Element dialog, remove the old one.
        Fragment oldFragment = getFragmentManager().findFragmentByTag("Name Dialog");
        // Removing any earlier naming dialog by its tag keeps at most one on screen.
        if (oldFragment != null) {
            getFragmentManager().beginTransaction().remove(oldFragment).commit();
        }

        // Display a new Name Your Element dialog.
        NameYourElementDialogFragment namingDialog = new NameYourElementDialogFragment(currentElement, adapter, ctx.getWorkingElements(), this);
        namingDialog.show(getFragmentManager(), "Name Dialog");
    }

    /**
     * This must be the adapter position of the element given to the constructor, because onStart
     * labels the dialog with this index.
     */
    public void setCurrentIndex(int newIndex) {
        currentIndex = newIndex;
    }

    // endregion

    // region Lifecycle Methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mElement == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_locating_element, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends beaconing for whichever element was current last, including one reached with Next
        // or Previous. A restored dialog has none.
        if (mElement != null) {
            cli.endBeaconMode(mElement);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The layout is set again and the holder rebuilt on every start, so the view references
        // always point at the dialog's current views.
        getDialog().setContentView(R.layout.dialog_fragment_locating_element);

        // Set the view data.
        holder = new ViewHolder(getDialog());
        holder.configure(mElement.getProductType());

        // Begin beaconing the element.
        cli.startBeaconMode(mElement);

        // Setup the buttons.
        holder.toggleButtonsAndUpdateLabel(currentIndex);
    }

    // endregion

    // region View Holder

    /**
     * Holds the views in the Dialog. It assigns the views and configures them for the current element.
     */
    class ViewHolder {
        private Dialog dialog;

        private Button previousButton;
        private Button nextButton;
        private Button yesButton;

        private TextView detailsText;
        private TextView whichElementText;

        /**
         * Declining shows an alert whose Continue reopens the terms dialog, so setup goes on only
         * after the user agrees. The other choice closes the app.
         */
        private GoogleTosDialogFragment.TosFinishedCallback googleCallback = agreedToGoogle -> {
            if (!agreedToGoogle) {
                AlertDialog googleAlert = new AlertDialog.Builder(BeaconElementDialogFragment.this.getActivity())
                    .setTitle("Declined Terms")
                    .setMessage("In order to use the TiO audio system you must accept the Google Terms of Service.")
                    .setPositiveButton("Continue", (dialog, id) -> {
                        showGoogleDialog();
                    })
                    .setNegativeButton("Close App", (dialog, id) -> {
                        BeaconElementDialogFragment.this.getActivity().finishAndRemoveTask();
                    })
                    .create();
                // Posted with runOnUiThread so the alert is shown on the UI thread whichever
                // thread calls the callback.
                BeaconElementDialogFragment.this.getActivity().runOnUiThread(googleAlert::show);
            } else {
                continueSetup();
            }
        };

        private void continueSetup() {
            nameYourElement(mElement);
            ctx.setConfiguredElementsText(adapter.getConfiguredElements());
        }

        private void showGoogleDialog() {
            GoogleTosDialogFragment googleDialogFragment = new GoogleTosDialogFragment(googleCallback);
            googleDialogFragment.show(BeaconElementDialogFragment.this.getFragmentManager(), null);
        }

        /**
         * View holder constructor. This sets the views.
         */
        public ViewHolder(Dialog dialog) {
            this.dialog = dialog;
            previousButton = (Button) dialog.findViewById(R.id.beacon_dialog_previous_btn);
            previousButton.setOnClickListener(previousButton_onClick);

            nextButton = (Button) dialog.findViewById(R.id.beacon_dialog_next_btn);
            nextButton.setOnClickListener(nextButton_onClick);

            yesButton = (Button) dialog.findViewById(R.id.beacon_dialog_yes_btn);
            yesButton.setOnClickListener(yesButton_onClick);

            detailsText = (TextView) dialog.findViewById(R.id.beacon_dialog_details_txt);
            whichElementText = (TextView) dialog.findViewById(R.id.beacon_dialog_count_txt);
        }

        /**
         * Setup the interface to accommodate the current element location type.
         *
         * @param productType The element location type (i.e., thermostat, server, AZS, etc.).
         */
        public void configure(BASProductType productType) {
            // The TL4 title is the fallback for types that set only details. A value of 0 for
            // either id leaves the current title or text unchanged.
            int titleResId = R.string.beacon_dialog_title_TL4;
            int detailsResId = 0;

            switch (productType) {
                case AZSS1:
                    titleResId = R.string.beacon_dialog_title_SS1;
                    detailsResId = R.string.beacon_dialog_details_SS1;
                    break;

                case AZTS7:
                    titleResId = R.string.beacon_dialog_title_TS7;
                    break;

                case HONEYWELL:
                    titleResId = R.string.beacon_dialog_title_thermostat;
                    detailsResId = R.string.beacon_dialog_details_HONEYWELL;
                    break;

                case MTL4:
                case MTL4S:
                case MTLLMP:
                case MTLLMPS:
                case TL4:
                case TL4S:
                case TLLMP:
                case TLLMPS:
                    detailsResId = R.string.beacon_dialog_details_TL4;
                    break;

                case NEST:
                    titleResId = R.string.beacon_dialog_title_thermostat;
                    detailsResId = R.string.beacon_dialog_details_NEST;
                    break;

                case SP1:
                    titleResId = R.string.beacon_dialog_title_SP1;
                    break;

                case TL4G3:
                case TL4G3S:
                    detailsResId = R.string.beacon_dialog_details_TL4G3;
                    break;

                default:
                    // Unlisted types keep the title already shown.
                    titleResId = 0;
                    break;
            }

            if (titleResId != 0) {
                dialog.setTitle(getResources().getString(titleResId));
            }

            if (detailsResId != 0) {
                detailsText.setText(getResources().getString(detailsResId));
            }
        }

        /**
         * Shows the NEXT and PREVIOUS buttons and updates the element count label.
         */
        private void toggleButtonsAndUpdateLabel(int currentIndex) {
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            // Update the which element label, e.g., 2 of 4.
            whichElementText.setText(String.format(ctx.getString(R.string.setup_beacon_which_element), currentIndex + 1, adapter.getCount()));

        }

        //region Listeners

        /**
         * Launch the beaconing for the next element.
         */
        private final View.OnClickListener nextButton_onClick = v -> {
            // Beaconing on the current element is ended before moving. beaconElement then starts
            // it on the new element, or dismisses the dialog when none is beaconable.
            cli.endBeaconMode(mElement);
            beaconElement(BeaconDirection.NEXT);
        };

        /**
         * Launch the beaconing for the previous element.
         */
        private final View.OnClickListener previousButton_onClick = v -> {
            cli.endBeaconMode(mElement);
            beaconElement(BeaconDirection.PREVIOUS);
        };

        /**
         * Launch the Name Your Element dialog.
         */
        private final View.OnClickListener yesButton_onClick = v -> {
            // Only AZSS1 and AZTS7 elements need the Google terms accepted before naming. Once
            // ManageElementsActivity.GoogleCastAgreed is set, the prompt is skipped.
            if ((mElement.getProductType() == BASProductType.AZSS1 || mElement.getProductType() == BASProductType.AZTS7) && !ManageElementsActivity.GoogleCastAgreed) {
                showGoogleDialog();
                return;
            }
            continueSetup();
        };
        //endregion
    }
    // endregion
}
