/*
 * Shows the current music source for one audio element, lets the user pick another from a list,
 * and hosts a search toggle whose state is forwarded to a callback. setArguments must supply the
 * element before onResume, because onResume, the list adapter, the login check and the preference
 * keys all read it. A selection runs switchToService, then checkLogin, then _switchToService,
 * which notifies the listener, redraws the header and stores the service type per element id.
 * onResume reads that stored type back when no service was restored. Opening and closing the list
 * toggles its visibility and resizes the activity's sources holder.
 */
package com.cyverel.tiopro.music.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valnovia.remotebrowser.PlayState;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.adapter.ServicesAdapter;
import com.cyverel.tiopro.music.helpers.MusicServiceHelper;

public class SourceSelectionFragment extends Fragment {
    /**
     * Bundle key under which onSaveInstanceState stores mCurrentService and onViewStateRestored
     * reads it back.
     */
    private static final String MUSIC_SERVICE_PARCEL_KEY = "Old Music Service";
    private final String TAG = getClass().getSimpleName();
    private ServicesAdapter mSourcesAdapter;
    private MusicService mCurrentService;
    private MusicServiceHelper mServiceHelper;
    private MusicServiceSelectionListener mSourceListener;
    private View mSourceListHolder, mHolderView, mView;
    private ImageView mServiceIcon;
    private TextView mServiceText;
    private OnReadyListener mReadyListener;
    private ToggleButton mSearchButton;
    private SearchButtonCallback mSearchCallback;
    /**
     * Set when closeSearchMenu cannot act yet, because the activity, resources or toggle are
     * missing or the fragment is detached; onResume then replays closeSearchMenu and clears the
     * flag.
     */
    private boolean mShowMetadataOnStart = false;
    private AlertDialog loginDialog;
    private AudioElement mAudioElement;
    /**
     * True only while the delayed retry in checkLogin runs, so the retried check skips the wait
     * branch.
     */
    private boolean mWaitedForAccounts = false;

    public interface SearchButtonCallback {
        void onSearchPressed(boolean checked);
    }

    public interface OnReadyListener {
        void onSourceFragmentReady();
    }

    public interface MusicServiceSelectionListener {
        void onSourceSelected(MusicService service);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_music_source_search, container, false);
        return mView;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // A restored service makes selectLastUsedSource keep it rather than reading preferences.
        if (savedInstanceState != null) {
            mCurrentService = savedInstanceState.getParcelable(MUSIC_SERVICE_PARCEL_KEY);
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        loginDialog = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog).create();
        try {
            // Looper.prepare throws if the calling thread already has a Looper; the exception is
            // caught and logged so onStart completes.
            Looper.prepare();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the source views are bound first so the header update has its icon and
        // text views, and the toggle is bound before the deferred closeSearchMenu needs it.
        refreshSourceList();
        initSearchButton();
        selectLastUsedSource();
        if (mReadyListener != null) {
            mReadyListener.onSourceFragmentReady();
        }
        if (mShowMetadataOnStart) {
            mShowMetadataOnStart = false;
            closeSearchMenu();
        }
        // Any play state other than playing, such as paused or stopped, opens the service list.
        if (mAudioElement.getPlayStatus().get_playState() != PlayState.ePlayStatePlay) {
            openSourceList(); //If we are not playing show service list
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(MUSIC_SERVICE_PARCEL_KEY, mCurrentService);
        super.onSaveInstanceState(outState);
    }


    /**
     * With no restored service the full switch path runs, including login check, listener and
     * preferences; a restored service only redraws the header.
     */
    private void selectLastUsedSource() {
        if (mCurrentService == null) {
            MusicService lastUsed = getLastUsedService();
            switchToService(lastUsed);
        } else {
            updateServiceHeader(mCurrentService);
        }
    }

    private void updateServiceHeader(MusicService service) {
        // A NONE type is replaced by TuneIn through switchToService, so the listener and
        // preferences see TuneIn rather than NONE.
        if (service.getService() == MusicServiceType.NONE) {
            switchToService(MusicService.TuneInService());
        } else {
            final MusicService newService = service;
            getActivity().runOnUiThread(() -> {
                mServiceIcon.setImageDrawable(mServiceHelper.getImageFromService(newService));
                mServiceText.setText(newService.getDisplayName());
            });
        }
    }

    private void initSearchButton() {
        mSearchButton = (ToggleButton) mView.findViewById(R.id.music_search_toggle);
        mSearchButton.setOnCheckedChangeListener(new SearchHandler());
    }

    /**
     * Runs on every resume through refreshSourceList, so the adapter, helper and click listeners
     * are rebuilt each time. mHolderView comes from the activity's layout, not this fragment's
     * view.
     */
    private void initSourceSelection() {
        mSourceListHolder = mView.findViewById(R.id.music_services_holder);
        mSourcesAdapter = new ServicesAdapter(getActivity(), mAudioElement);
        ListView list = (ListView) mView.findViewById(R.id.music_service_list_view);
        list.setAdapter(mSourcesAdapter);
        list.setOnItemClickListener(new SourceSelectionHandler());
        View button = mView.findViewById(R.id.music_service_button);
        button.setOnClickListener(new SourceButtonHandler());
        mHolderView = getActivity().findViewById(R.id.music_fragment_sources_holder);
        mServiceIcon = (ImageView) mView.findViewById(R.id.music_service_icon);
        mServiceText = (TextView) mView.findViewById(R.id.music_service_text);
        mServiceHelper = new MusicServiceHelper(getActivity());
    }

    /**
     * Unchecks the search toggle, but only where the isPortrait boolean resource is true;
     * otherwise nothing changes.
     */
    public void closeSearchMenu() {
        if (getActivity() == null || getResources() == null || mSearchButton == null) {
            mShowMetadataOnStart = true;
            return;
        }
        try {
            if (getResources().getBoolean(R.bool.isPortrait)) {
                getActivity().runOnUiThread(() -> {
                    mSearchButton.setChecked(false);
                });
            }
        } catch (IllegalStateException exception) { //Thrown when the fragment is no longer attached
            mShowMetadataOnStart = true;
        }
    }

    /**
     * Checks the search toggle; unlike closeSearchMenu, a call made before the toggle exists is
     * dropped, not deferred.
     */
    public void notifyMenusOpen() {
        if (getActivity() == null || mSearchButton == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            mSearchButton.setChecked(true);
        });
    }

    public MusicService getCurrentMusicService() {
        return mCurrentService;
    }

    public void refreshSourceList() {
        initSourceSelection();
    }

    /**
     * The stored string is the service type text written by _switchToService, keyed by element id,
     * so each element remembers its own source. A missing value, or one containing "null", yields
     * TuneIn.
     */
    private MusicService getLastUsedService() {
        SharedPreferences prefs = getActivity().getSharedPreferences("Audio Settings", Context.MODE_PRIVATE);
        String lastService = prefs.getString("Last Service" + mAudioElement.getId(), null);
        MusicService lastUsed;
        if (lastService == null || lastService.contains("null")) {
            lastUsed = MusicService.TuneInService();
        } else {
            lastUsed = new MusicService(lastService);
        }
        return lastUsed;
    }

    /**
     * INVISIBLE keeps the list's layout space, whereas an item click uses GONE, which removes it.
     */
    public void closeSourceList() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mSourceListHolder.setVisibility(View.INVISIBLE);
                shrinkSourceList();
            });
        }
    }

    public void openSourceList() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mSourceListHolder.setVisibility(View.VISIBLE);
                growSourceList();
            });
        }
    }

    public void setOnReadyListener(OnReadyListener listener) {
        mReadyListener = listener;
    }

    public void setSourceSelectionListener(MusicServiceSelectionListener listener) {
        mSourceListener = listener;
    }

    /**
     * Names are normalised first: "aux" in any case becomes Line In, "upnp" becomes My Music, and
     * exactly "airplay" is renamed "Airplay" in place. mCurrentService is set before the login
     * check, so it holds the requested service even while a login prompt or account wait is
     * pending.
     */
    public void switchToService(MusicService service) {
        if (service.getDisplayName().equalsIgnoreCase("aux")) {
            service = MusicService.LineInService();
        }
        if (service.getDisplayName().equalsIgnoreCase("upnp")) {
            service = MusicService.MyMusicService();
        }
        if (service.getDisplayName().equals("airplay")) {
            service.setDisplayName("Airplay");
        }
        if (getActivity() == null) {
            Log.e(TAG, "getActivity is null");
            return;
        }
        mCurrentService = service;
        checkLogin(mCurrentService);
    }

    /**
     * Notifies the listener, redraws the header, then persists the choice; a null service is
     * ignored.
     */
    private void _switchToService(MusicService service) {
        if (service == null) {
            return;
        }
        if (mSourceListener != null) {
            Log.d(TAG, "_switchToService menuDebug: Changing to source " + service.getDisplayName());
            mSourceListener.onSourceSelected(service);
        }
        updateServiceHeader(service);
        if (getActivity() == null) {
            Log.e(TAG, "Null activity when accessing shared preferences");
        }
        SharedPreferences prefs = getActivity().getSharedPreferences("Audio Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        String key = "Last Service" + mAudioElement.getId();
        // This type string is what getLastUsedService later passes to the MusicService string
        // constructor.
        prefEditor.putString(key, service.getService().toString()).apply();
    }

    private void checkLogin(MusicService service) {
        // "Files" skips the account check and goes straight to _switchToService.
        if (service.getDisplayName().equals("Files")) { //Files needs no account check
            _switchToService(service);
            return;
        }
        //The service needs an account and no user is saved for it
        if (service.requiresAccount() && mAudioElement.getCurrentUser(service.getService()).length() <= 1) {
            //No settings to check yet, so fetch the accounts and try again once
            if (!mAudioElement.hasSettings() && !mWaitedForAccounts) {
                // A user string of length 0 or 1 counts as no saved user. The wait dialog is shown
                // on the UI thread while fetchAccountsOnly runs.
                Dialog dialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
                dialog.setContentView(R.layout.dialog_please_wait);
                dialog.setTitle("Getting Accounts");
                getActivity().runOnUiThread(dialog::show);
                mAudioElement.fetchAccountsOnly();
                Handler handler = new Handler(Looper.getMainLooper());
                // Retries the whole switch after two seconds. If settings are still missing by
                // then, the login prompt follows instead of another wait.
                handler.postDelayed(() -> {
                    dialog.dismiss();
                    // Trace: the flag is true during the nested switchToService, so if hasSettings
                    // is still false the wait branch is skipped and the prompt appears; if a user
                    // has arrived, _switchToService runs. Resetting it afterwards lets a later
                    // selection wait again.
                    mWaitedForAccounts = true;
                    switchToService(service);
                    mWaitedForAccounts = false;
                }, 2 * 1000);
                return;
            }
            getActivity().runOnUiThread(() -> {
                // The prompt's only button re-enters switchToService with TuneIn, so declining
                // leaves the element on TuneIn.
                loginDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.music_need_login_title)
                        .setMessage(getActivity().getString(R.string.music_need_login_msg_1) + service.getDisplayName() + "." + getActivity().getString(R.string.music_need_login_msg_2))
                        .setNeutralButton(R.string.streamshare_okay, (dialog1, which) -> {
                            switchToService(MusicService.TuneInService());
                        })
                        .create();
                loginDialog.show();
            });
            return;
        }
        _switchToService(service);
    }

    /**
     * Returns the layout-params height of the visible canvas, or 0 when the activity has no such
     * view.
     */
    private int getVisisbleHeight() {
        View visibleCanvas = getActivity().findViewById(R.id.music_visible_canvas);
        if (visibleCanvas == null) {
            return 0;
        }
        return visibleCanvas.getLayoutParams().height;
    }

    /**
     * Sizes the sources holder to the canvas height; a height of 0 leaves it unchanged.
     */
    private void growSourceList() {
        int desired = getVisisbleHeight();
        if (desired == 0) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            ViewGroup.LayoutParams params = mHolderView.getLayoutParams();
            params.height = desired;
            mHolderView.setLayoutParams(params);
            mHolderView.requestLayout();
        });
    }

    /**
     * Restores the holder to the music_source_holder_height dimension; getDimension returns float
     * pixels, truncated by the cast.
     */
    private void shrinkSourceList() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            ViewGroup.LayoutParams params = mHolderView.getLayoutParams();
            params.height = (int) getActivity().getResources().getDimension(R.dimen.music_source_holder_height);
            mHolderView.setLayoutParams(params);
            mHolderView.requestLayout();
        });
    }

    //Reads the audio element from the arguments
    @Override
    public void setArguments(Bundle args) {
        // Every method that reads mAudioElement relies on this bundle carrying a parcelable under
        // "element".
        this.mAudioElement = args.getParcelable("element");
        super.setArguments(args);
    }

    public void setSearchCallback(SearchButtonCallback searchCallback) {
        mSearchCallback = searchCallback;
    }

    /**
     * setChecked from closeSearchMenu or notifyMenusOpen also reaches this listener when the state
     * changes, so programmatic changes are forwarded too.
     */
    private class SearchHandler implements ToggleButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mSearchCallback != null) {
                mSearchCallback.onSearchPressed(isChecked);
            }
        }
    }

    private class SourceSelectionHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list is hidden and shrunk right away, even when switchToService is still waiting
            // for accounts or showing a login prompt.
            final MusicService service = mSourcesAdapter.getItem(position);
            switchToService(service);
            mSourceListHolder.setVisibility(View.GONE);
            shrinkSourceList();
        }
    }

    /**
     * Visibility is posted to the UI thread, while growSourceList posts its own resize.
     */
    class SourceButtonHandler implements View.OnClickListener {
        private SourceButtonHandler() {
        }

        @Override
        public void onClick(View view) {
            getActivity().runOnUiThread(() -> {
                mSourceListHolder.setVisibility(View.VISIBLE);
            });
            growSourceList();
        }
    }
}
