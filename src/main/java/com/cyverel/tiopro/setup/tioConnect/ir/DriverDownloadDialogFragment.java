/*
 * Runs a dialog in which the user picks an IR device step by step (brand, then type, then model,
 * then code set) and then builds a driver file for that choice. When the dialog starts it logs in
 * through IRDBHelper, and the LOGIN reply asks for brands. Each lookup reply refills the one
 * shared adapter, relabels the buttons and records the current level in mScreen. Each list click
 * saves a selection and asks for the next level. The loading dialog is shown with every request
 * and dismissed in the reply callbacks. Saving calls createDriver, shows its progress and hands
 * the file to the listener.
 */
package com.cyverel.tiopro.setup.tioConnect.ir;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyverel.jbas.connect.IR.IRDBHelper;
import com.cyverel.jbas.connect.IR.json.Model;
import com.cyverel.jbas.connect.IR.json.ResponseHolder;
import com.cyverel.jbas.connect.IR.json.Type;
import com.cyverel.tiopro.R;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverDownloadDialogFragment extends AppCompatDialogFragment {

    private static final Logger LOG = LoggerFactory.getLogger(DriverDownloadDialogFragment.class.getSimpleName());

    private ListView mListView;
    private TextView mBrandTV, mTypeTV, mModelTV;
    private EditText mFilterText;
    private DriversAdapter mAdapter;
    private ViewGroup mSearchContainer;
    private Button mCancelButton, mSaveButton;
    /**
     * Each is set by a list click. goBack and the save prompt read brand and type, and only a
     * MODELS click sets selectedModel before createDriver uses it.
     */
    private String selectedBrand, selectedModel, selectedType;
    /**
     * The loading dialog is built once and reused for every lookup. A new download dialog is built
     * on each confirmed save.
     */
    private Dialog mLoadingDialog, mDownloadDialog;

    /**
     * Set by the LOGIN and LOGOUT replies. onStart logs in only while this is false.
     */
    private boolean mLoggedIn = false;
    /**
     * Stays null until the first lookup reply. After that it follows the level last shown, not the
     * level last clicked.
     */
    private SelectedScreen mScreen;
    private DriverDownloadedListener callback;
    /**
     * Instance field initializers run before the constructor body, so database_webResponseListener
     * is already assigned when it is passed here.
     */
    private final IRDBHelper mDatabase;

    /**
     * The listener is left null. onDownloadComplete checks for null before calling it.
     */
    public DriverDownloadDialogFragment() {
        this(null);
    }

    public DriverDownloadDialogFragment(final DriverDownloadedListener listener) {
        this.callback = listener;
        mDatabase = new IRDBHelper(database_webResponseListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_fragment_ir_setup, container, false);

        mListView = (ListView) view.findViewById(R.id.ir_setup_listview);
        mBrandTV = (TextView) view.findViewById(R.id.ir_brand_textview);
        mTypeTV = (TextView) view.findViewById(R.id.ir_type_textview);
        mModelTV = (TextView) view.findViewById(R.id.ir_model_textview);
        mSearchContainer = (ViewGroup) view.findViewById(R.id.search_container);

        mCancelButton = (Button) view.findViewById(R.id.ir_setup_cancel_button);
        mCancelButton.setOnClickListener(cancelButton_clickListener);
        mSaveButton = (Button) view.findViewById(R.id.ir_save_driver_button);
        mSaveButton.setOnClickListener(saveButton_clickListener);
        // Hidden until a TYPES, MODELS or CODE_SET reply shows it with its role for that level.
        mSaveButton.setVisibility(View.GONE);

        mFilterText = (EditText) view.findViewById(R.id.txt_driver_filter);
        // Each keystroke re-filters the adapter through filterText_watcher.
        mFilterText.addTextChangedListener(filterText_watcher);

        mAdapter = new DriversAdapter(getActivity());

        mListView.setAdapter(mAdapter);
        mListView.setTextFilterEnabled(true);
        mListView.setOnItemClickListener(list_itemClickListener);

        getDialog().setTitle(R.string.ir_setup_title);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Logging out here makes the LOGOUT reply clear mLoggedIn.
        mDatabase.logout();
        super.onDestroy();
    }

    //start show the loading dialog
    @Override
    public void onStart() {
        super.onStart();

        // The loading dialog is built on the first start and kept across restarts. Touches outside
        // it are ignored, so the user cannot drop it while a lookup is pending.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
            mLoadingDialog.setContentView(R.layout.dialog_loading);
            mLoadingDialog.setTitle(R.string.loading);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }

        // If a login already succeeded, restarting does not log in again or show the loading
        // dialog.
        if (!mLoggedIn) {
            mDatabase.login();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingDialog.show();
                }
            });
        }
    }

    //handle api response
    private final IRDBHelper.OnWebResponseListener database_webResponseListener = new IRDBHelper.OnWebResponseListener() {

        @Override
        public void onLookupResponse(IRDBHelper.LookupRequestType type, ResponseHolder responseHolder) {

            // Dismissed before the activity check, so the spinner closes even when the reply
            // arrives after the fragment has detached.
            mLoadingDialog.dismiss();
            LOG.info("DriverDownloadDialogFragment#onLookupResponse: type={}, res={}", type, responseHolder);
            // Every branch below relies on getActivity().runOnUiThread, so a detached fragment
            // stops here.
            if (getActivity() == null) {
                return;
            }

            // This is queued ahead of the case runnables, so only the BRANDS case ends with the
            // search box showing again.
            hideSearchContainer();
            // The button labels encode the level. For BRANDS, save is hidden and cancel reads
            // cancel. For TYPES and MODELS, save reads previous and cancel reads cancel. For
            // CODE_SET, save reads save and cancel reads previous. The click listeners compare
            // these texts to pick an action.
            switch (type) {

                case BRANDS:
                    updateList(responseHolder);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSaveButton.setVisibility(View.GONE);
                            mCancelButton.setText(R.string.as_cancel);
                            mFilterText.setText("");
                            mSearchContainer.setVisibility(View.VISIBLE);
                            mFilterText.requestFocus();
                        }
                    });
                    // mScreen is written on the calling thread, while the widget changes above run
                    // on the UI thread.
                    mScreen = SelectedScreen.BRANDS;
                    break;

                case TYPES:
                    updateList(responseHolder);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSaveButton.setVisibility(View.VISIBLE);
                            mSaveButton.setText(R.string.beacon_dialog_previous);
                            mCancelButton.setText(R.string.as_cancel);
                        }
                    });
                    mScreen = SelectedScreen.TYPES;
                    break;

                case MODELS:
                    updateList(responseHolder);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSaveButton.setVisibility(View.VISIBLE);
                            mSaveButton.setText(R.string.beacon_dialog_previous);
                            mCancelButton.setText(R.string.as_cancel);
                        }
                    });
                    mScreen = SelectedScreen.MODELS;
                    break;

                case CODE_SET:
                    updateList(responseHolder);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSaveButton.setVisibility(View.VISIBLE);
                            mSaveButton.setText(R.string.as_save);
                            mCancelButton.setText(R.string.beacon_dialog_previous);
                        }
                    });
                    // The CODE_SET reply is tracked as the CODES level.
                    mScreen = SelectedScreen.CODES;
                    break;

            }

        }

        @Override
        public void onWebResponse(IRDBHelper.WebResponseType type, String response) {
            mLoadingDialog.dismiss();
            LOG.info("DriverDownloadDialogFragment#onWebResponse: type={}, res={}", type, response);

            switch (type) {

                // After login the spinner is shown again at once and brands are requested. The
                // catch logs a NullPointerException, such as one from getActivity() returning null
                // after detach.
                case LOGIN:
                    mLoggedIn = true;
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.show();
                            }
                        });
                        mDatabase.getBrands();
                    } catch (NullPointerException e) {
                        LOG.error("onWebResponse: {}", e);
                    }
                    break;

                case LOGOUT:
                    mLoggedIn = false;
                    break;
            }
        }
    };

    //handle selections from list view
    private final AdapterView.OnItemClickListener list_itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The branch depends on the type of the holder the adapter now shows, not on mScreen.
            ResponseHolder responses = mAdapter.getResponses();

            LOG.info("onItemClick: pos={}, id={}", position, id);

            switch (mAdapter.getResponses().responseType) {

                case BRANDS:

                    // Brands are read through the adapter's getItemAt. Types and models below are
                    // read by position straight from the holder's lists.
                    final ResponseHolder.Labeled lbl = mAdapter.getItemAt(position);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The " > " suffix builds a breadcrumb of brand, type and model across
                            // the three labels.
                            mBrandTV.setText(lbl.getLabel() + " > ");
                        }
                    });
                    selectedBrand = lbl.getLabel();
                    // The reply comes back through onLookupResponse as TYPES.
                    mDatabase.getTypes(lbl.getLabel());
                    hideSearchContainer();

                    // The loading dialog stays up until the TYPES reply dismisses it.
                    mLoadingDialog.show();

                    break;

                case TYPES:
                    final Type type = (Type) responses.types.get(position);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTypeTV.setText(type.Type + " > ");
                        }
                    });
                    selectedType = type.Type;
                    // Types are looked up within the brand chosen on the previous level.
                    mDatabase.getModels(selectedBrand, type.Type);
                    mLoadingDialog.show();
                    break;

                case MODELS:

                    final Model model = (Model) responses.models.get(position);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mModelTV.setText(model.Name);
                        }
                    });
                    selectedModel = model.Name;
                    // Codes are looked up by the model's ID, while the model's Name is what gets
                    // passed to createDriver.
                    mDatabase.getCodes(model.ID);
                    mLoadingDialog.show();
                    break;

                // Clicks on code-set rows, or on any other type, do nothing.
                default:
                    break;

            }

        }
    };

    //save selected driver
    private final View.OnClickListener saveButton_clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Reads the button's role from its label. On TYPES and MODELS it reads previous and
            // steps back, and on CODE_SET it opens the save prompt.
            if (mSaveButton.getText().equals(getActivity().getResources().getString(R.string.beacon_dialog_previous))) {
                goBack();
            } else {
                // The prompt shows only the brand and type, not the model.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                        .setTitle(R.string.ir_dialog_save_title)
                        .setMessage(getResources().getString(R.string.ir_dialog_save_message) + " " + selectedBrand + " " + selectedType + " " + getResources().getString(R.string.ir_dialog_save_message_2))
                        .setNegativeButton(R.string.as_cancel, noop)
                        .setPositiveButton(R.string.as_save, alertDialog_positiveButton_onClick)
                        .create();
                alertDialog.show();
            }

        }
    };

    /**
     * The negative button only closes the alert, which AlertDialog does on any button click.
     */
    DialogInterface.OnClickListener noop = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    //start download dialog
    private final DialogInterface.OnClickListener alertDialog_positiveButton_onClick = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Touches outside are ignored, so the download dialog stays up until
            // onDownloadComplete dismisses it.
            mDownloadDialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
            mDownloadDialog.setContentView(R.layout.dialog_generic_download);
            mDownloadDialog.setCanceledOnTouchOutside(false);
            mDownloadDialog.show();

            // The saved brand, model and type are passed to createDriver. Progress and completion
            // come back through downloadProgressListener.
            mDatabase.createDriver(
                    getActivity(),
                    downloadProgressListener,
                    selectedBrand,
                    selectedModel,
                    selectedType
            );
        }
    };

    //get updates while creating driver
    private final IRDBHelper.DownloadProgressListener downloadProgressListener = new IRDBHelper.DownloadProgressListener() {

        @Override
        public void onDownloadComplete(final File driver) {
            LOG.info("onDownloadComplete: driver={}", driver);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDownloadDialog.dismiss();
                }
            });

            // The callback is null when the fragment was built with the no-argument constructor.
            if (callback != null) {
                callback.onDriverDownloaded(driver);
            }

            // Any RuntimeException from closing the fragment's dialog is logged instead of passed
            // on, so the completion log below still runs.
            try {
                getDialog().dismiss();
            } catch (RuntimeException e) {
                LOG.error("onDownloadComplete: {}", e);
                e.printStackTrace();
            }

            // Logs n/a when the driver file is null.
            LOG.info("onDownloadComplete: driver name={}", (driver != null) ? driver.getName() : "n/a");
        }

        @Override
        public void onProgressUpdate(final int downloaded, final int total) {
            // The progress bar is scaled to percent using float division. For example, 30 of 120
            // codes gives (30 / 120) × 100 = 25.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDownloadDialog.setTitle("Download in Progress");
                    ((TextView) mDownloadDialog.findViewById(R.id.download_text)).setText("Downloaded " + downloaded + " of " + total + " codes.");
                    ((SeekBar) mDownloadDialog.findViewById(R.id.download_seekbar)).setProgress((int) (((float) downloaded / total) * 100f));
                }
            });

            LOG.info("Downloaded {} out of {}", downloaded, total);
        }

    };

    //go back or cancel file selection
    private final View.OnClickListener cancelButton_clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The cancel button reads previous only after a CODE_SET reply. There it steps back to
            // models, and on every other level it closes the fragment.
            if (mCancelButton.getText().equals(getResources().getString(R.string.beacon_dialog_previous))) {
                goBack();
            } else {
                DriverDownloadDialogFragment.this.dismiss();
            }
        }
    };

    //handle typing in edit text
    private final TextWatcher filterText_watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The whole current text is re-applied as the filter on each change.
            mAdapter.getFilter().filter(text.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    //update list in selected screen
    private void updateList(final ResponseHolder responseHolder) {
        // Replaces the adapter contents and scrolls back to the first row on the UI thread, since
        // replies may arrive on another thread.
        DriverDownloadDialogFragment.this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setResponses(responseHolder);
                mListView.setSelection(0);
            }
        });
    }

    //hide search container in general
    private void hideSearchContainer() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSearchContainer.setVisibility(View.GONE);
            }
        });
    }

    //handle the back button feature
    private void goBack() {

        // Steps back by asking again for the list one level up and clearing that level's
        // breadcrumb label. mScreen changes only when the reply arrives. For example, on MODELS it
        // requests types for selectedBrand and clears the type label, and the TYPES reply then
        // sets mScreen to TYPES.
        switch (mScreen) {

            case CODES:
                mDatabase.getModels(selectedBrand, selectedType);
                mModelTV.setText("");
                mLoadingDialog.show();
                break;

            case MODELS:
                mDatabase.getTypes(selectedBrand);
                mTypeTV.setText("");
                mLoadingDialog.show();
                break;

            case TYPES:
                mDatabase.getBrands();
                mLoadingDialog.show();
                mBrandTV.setText("");
                break;

            // Brands have no level above them, so going back reloads the brand list.
            case BRANDS:
                mDatabase.getBrands();
                mLoadingDialog.show();
                break;

        }

    }

    //enum for screens
    private static enum SelectedScreen {

        /**
         * CODES is the level set by the CODE_SET reply.
         */
        BRANDS,
        TYPES,
        MODELS,
        CODES

    }

    //callback interface for driver download
    public static interface DriverDownloadedListener {

        /**
         * Gets the File handed to onDownloadComplete, which the code allows to be null.
         */
        public void onDriverDownloaded(File driver);

    }

}
