/*
 * Shows and drives a remote music player's browse menus: it lists the entries the player reports,
 * sends browse, play, back, home and search commands, and shows message panels or app links for
 * services that have no menus. A command is sent through the audio element, then
 * waitThenFetchMenus asks for the menus 100 ms later, tagged with a new caller id. The answer
 * comes back through mUpdateListener, which checks the id, retries stale or suspect answers up to
 * MAX_RETRIES times, and passes good lists to updateMenus to fill the adapter. mCurrentService
 * decides which checks, filters and panels apply, and view changes are posted to the UI thread.
 */
package com.cyverel.tiopro.music.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valnovia.remotebrowser.RowEntry;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.MusicMainFragment;
import com.cyverel.tiopro.music.adapter.SDKMusicAdapter;
import com.cyverel.tiopro.music.helpers.RowEntryTranslator;
import com.cyverel.tiopro.music.helpers.SCLPaths;
import com.cyverel.tiopro.music.helpers.SearchTypes;
import com.cyverel.tiopro.music.helpers.TioAudioController;
import com.cyverel.tiopro.music.menus.MenuEntryFactory;
import com.cyverel.tiopro.music.menus.MenuEntryObject;

import java.util.ArrayList;
import java.util.List;

public class MenuNavFragment extends Fragment implements SCLPaths {
    private static final String TAG = "MenuNavFragment";
    /**
     * Package names used to launch the partner apps linked from the Cast and Spotify panels.
     */
    private static final String TUNEIN_APP_PACKAGE = "tunein.player";
    private static final String DEEZER_APP_PACKAGE = "deezer.android.app";
    private static final String SPOTIFY_APP_PACKAGE = "com.spotify.music";
    private static final String PANDORA_APP_PACKAGE = "com.pandora.android";
    private static final String PLAYMUSIC_APP_PACKAGE = "com.google.android.music";

    /**
     * Bundle keys used by onSaveInstanceState; the element itself is stored under the literal key
     * "element", which onCreate and setArguments read back.
     */
    private static final String MUSIC_SERVICE_TAG = "Current Music Service tag";
    private static final String MENU_ENTRY_COUNT_PARCEL_TAG = "Number of entries";
    /**
     * Receives menu answers from the controller. A stale caller id or an empty or "Multiroom" menu
     * triggers a retry; once mMenuAttempts reaches MAX_RETRIES, the answer is accepted as it is.
     */
    private TioAudioController.MenuUpdateListener mUpdateListener = new TioAudioController.MenuUpdateListener() {
        @Override
        public void onMenuUpdate(List<RowEntry> list, int callerId) {
            if (mCurrentService == null || !mCurrentService.usesMenus()) return;
            // An id that differs from the last one sent means this answer belongs to an older
            // request. For example, with mCallerId 5, callback id 4 and 0 attempts, attempts
            // becomes 1 and a new fetch goes out with id 6.
            if (mCallerId != callerId && mMenuAttempts < MAX_RETRIES) {
                mMenuAttempts++;
                waitThenFetchMenus();
                return;
            }
            // An empty list is treated as a failed login or, for MY_MUSIC, as no servers found.
            // Bluetooth is exempt because it may legitimately have no entries.
            if(list.size() == 0 && mCurrentService.getService() != MusicServiceType.BLUETOOTH) {
                ToastHelper myToast = new ToastHelper(getActivity());
                if(mCurrentService.getService() == MusicServiceType.MY_MUSIC) {
                    myToast.toastLong("No UPnP servers to connect to!");
                } else {
                    myToast.toastLong(String.format("There was a problem loading your %s account. Please check your account details.",mCurrentService.getDisplayName()));
                }
                mMenuAttempts = 0;
                mAccountErrorCallback.onBadAccount();
                return;
            }

            // Reads the element's stored menus rather than the list passed in, so the checks below
            // use the element's current state.
            final List<RowEntry> elementMenus = mAudioElement.getMenus();
            // For services other than MY_MUSIC, an empty menu or one that starts with "Multiroom"
            // is taken as not yet being the service's own menu, so home is requested again. This
            // shares the same attempt counter as the stale-id retry.
            if (mMenuAttempts < MAX_RETRIES && mCurrentService.getService() != MusicServiceType.MY_MUSIC &&
                    (elementMenus.size() < 1 || elementMenus.get(0).get_name().equals("Multiroom"))) {
                Log.d(TAG, "Auto clicking the home button because of retries or something");
                mHomeButton.callOnClick();
                mMenuAttempts++;
                return;
            }
            // The counter is reset only once a list is accepted or rejected as a bad account, so
            // each new navigation gets a full set of retries.
            mMenuAttempts = 0;

            Log.d(TAG, "onUpdate: updating menus with new entries " + elementMenus.size());
            Log.d(TAG, "onUpdate: Current service is " + mCurrentService.getDisplayName());
            updateMenus(elementMenus);
        }
    };

    private ListView mMusicList;
    private SDKMusicAdapter mMusicAdapter;
    private EditText mSearchBox;
    private View mSpinner;
    private Button mBackButton;
    private Button mHomeButton;
    /**
     * The panel currently used for a service message; clearMessages removes it as a list header.
     */
    View mMenuMessageView;
    /**
     * The header view currently attached to the list, kept so addCustomViewToMenu can remove it
     * before attaching a replacement.
     */
    private View mCurrentMessage;
    /**
     * Set from the arguments or from saved state. It receives the menu listener and answers the
     * menu queries used by the listener and mismatchedMenus.
     */
    private AudioElement mAudioElement;
    /**
     * Starts as a default service, so the checks in the listener and updateMenus work before
     * changeSource is first called.
     */
    private MusicService mCurrentService = new MusicService();
    private MusicMainFragment.AddToFavoritesCallback mFavoritesCallback;
    private MusicSelectionListener mMusicSelectionListener;
    private AccountErrorCallback mAccountErrorCallback;
    /**
     * True from the moment a search is sent until the next list is accepted; while true,
     * updateMenus skips the home-menu mismatch check, because search results never look like a
     * home menu.
     */
    private boolean mWaitingForSearch = false;

    /**
     * Counts fetch requests; each fetch sends the new value, and the listener compares it with the
     * id echoed back.
     */
    int mCallerId = 0;
    /**
     * Limit shared by both retry paths in the listener.
     */
    private int MAX_RETRIES = 3;
    private int mMenuAttempts = 0;


    public MenuNavFragment() {

    }

    /**
     * Retained so the element reference survives configuration changes. mElement is set here, or
     * from the saved state in onCreate when the no-argument constructor was used.
     */
    @SuppressLint("ValidFragment")
    public MenuNavFragment(AudioElement audioElement) {
        setRetainInstance(true);
        mElement = audioElement;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_menus, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stored under "element" so onCreate can rebuild both element references after recreation.
        outState.putParcelable("element", mAudioElement);

        if (mMusicAdapter != null) {
            outState.putInt(MENU_ENTRY_COUNT_PARCEL_TAG, mMusicAdapter.getCount());
        }
        outState.putParcelable(MUSIC_SERVICE_TAG, mCurrentService);
        super.onSaveInstanceState(outState);
    }

    /**
     * A change to the same service type only refreshes the menus and keeps the current list, home
     * entry and panels.
     */
    public void changeSource(final MusicService newService) {
        if (mCurrentService != null && (mCurrentService.getService() == newService.getService())) {
            Log.d(TAG, "menuDebug: Saved from a reloaded menu");
            waitThenFetchMenus();
            return;
        }
        Log.d(TAG, "menuDebug: Changing source from " + mCurrentService.getDisplayName() + " to " + newService.getDisplayName());
        mCurrentService = newService;
        if (mMusicAdapter != null) {
            mMusicAdapter.setCurrentService(mCurrentService);
        }
        // Clears the list and shows the spinner before the home entry changes, so entries from the
        // old service are not left on screen.
        prepForNewList();
        // Must be set before goToHome, because the home handler sends nothing while mHomeEntry is
        // null.
        mHomeEntry = MenuEntryFactory.createPathEntryFromService(newService);
        goToHome();
        if (newService.usesMenus()) {
            getActivity().runOnUiThread(() -> clearMessagesAndShowHome());
        } else {
            getActivity().runOnUiThread(()-> hideNavControls());
        }
        // Search visibility follows the service's own flag; the AIRPLAY case below hides it again
        // regardless.
        if (newService.hasSearch()) {
            showSearch();
            clearSearchBox();
        } else {
            hideSearch();
        }
        // Services that have no menus get a message panel as a list header. The default case
        // requests home a second time for menu services.
        switch (newService.getService()) {
            case AIRPLAY:
                hideSearch();
                addAirplayMessage();
                break;
            case CHROMECAST:
                addGoogleMessage();
                break;
            case SPOTIFY:
                addSpotifyMessage();
                break;
            case LINE_IN:
                getActivity().runOnUiThread(() -> showOpticalInputMessage());
                break;
            default:
                goToHome();
        }

        Log.d(TAG, "params : " + mElement.getSearchParams());
    }

    /**
     * Binds the home and back buttons once the view exists. The back button is only made visible
     * here when the element is not at its home menu; updateBackButtonVisibility handles hiding it
     * later.
     */
    private void initBreadCrumbs() {
        if (getView() == null) return;
        mHomeButton = (Button) getView().findViewById(R.id.music_bread_crumb_home);
        mHomeButton.setOnClickListener(new HomeButtonHandler());
        mBackButton = (Button) getView().findViewById(R.id.music_back_button);
        mBackButton.setOnClickListener(new BackButtonHandler());
        if (mAudioElement.menuIsHome()) return;
        mBackButton.setVisibility(View.VISIBLE);
    }

    private void initSearch() {
        if (getView() == null) return;
        mSearchBox = (EditText) getView().findViewById(R.id.music_search_box);
        // Handles the keyboard's search action: it toggles the soft keyboard, clears the list and
        // marks a search as pending. Napster first asks which kind of search to run; other
        // services send the text and fetch right away. Every editor action is reported as handled.
        mSearchBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mSearchBox.getText() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                prepForNewList();
                mWaitingForSearch = true;
                if (mCurrentService.getService() == MusicServiceType.NAPSTER) {
                    showNapsterDialog(mSearchBox.getText().toString());
                } else {
                    mElement.sendSearchRequest(mSearchBox.getText().toString());
                    waitThenFetchMenus();
                }
            }
            return true;
        });
                // The box is emptied each time the fragment starts.
                mSearchBox.setText("");
    }

    /**
     * Lets the adapter give each row its own handler, so a plus tap adds that row's entry and
     * position to favourites.
     */
    public MenuEntryPlusButtonHandler getNewPlusButtonHandler(int position, RowEntry entry) {
        return new MenuEntryPlusButtonHandler(position, entry);
    }

    /**
     * Only one message header is kept: the previous one is removed before the new one is recorded.
     * The actual attach is posted to the UI thread.
     */
    private void addCustomViewToMenu(final View toAdd) {
        Log.d(TAG, "Adding Custom View");
        if (mCurrentMessage != null) {
            mMusicList.removeHeaderView(mCurrentMessage);
        }
         mCurrentMessage = toAdd;
        getActivity().runOnUiThread(()-> addHeaderAndReset(toAdd));
    }

    /**
     * The text is set on the UI thread first. setMessageText then calls addCustomViewToMenu, so
     * the header is attached only after its text is in place.
     */
    private void addMessageToMenuArea(final String message) {
        Log.d(TAG, "Adding Custom message : " + message);
        mMenuMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_generic_tv_large, mMusicList, false);
        final TextView textView = (TextView) mMenuMessageView.findViewById(R.id.textView);
        getActivity().runOnUiThread(()-> setMessageText(textView, message));

    }

    /**
     * Only the view in mMenuMessageView is removed; nothing happens when no message was ever
     * shown.
     */
    private void clearMessages() {
        if (mMenuMessageView != null) {
            getActivity().runOnUiThread(()-> removeMessageHeader());

        }
    }

    /**
     * The panel's button launches the Spotify app, and a toast is shown when that fails.
     */
    private void addSpotifyMessage() {
        mMenuMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.spotify_music_message, mMusicList, false);
        final TextView textView = (TextView) mMenuMessageView.findViewById(R.id.textView);
        mMenuMessageView.findViewById(R.id.spotify_message_button).setOnClickListener(v -> onSpotifyClick(v));
        getActivity().runOnUiThread(()-> setSpotifyMessageText(textView));

        addCustomViewToMenu(mMenuMessageView);
    }

    private void addAirplayMessage() {
        Log.d(TAG, "Adding Airplay message");
        mMenuMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_airplay, mMusicList, false);
        addCustomViewToMenu(mMenuMessageView);
    }

    /**
     * Each link in the Cast panel opens its app, or its link resource if launching fails; the last
     * one always opens a link.
     */
    private void addGoogleMessage() {
        Log.d(TAG, "Adding Google message");
        mMenuMessageView = LayoutInflater.from(getActivity()).inflate(R.layout.item_google_cast, mMusicList, false);
        mMenuMessageView.findViewById(R.id.google_cast_deezer_link).setOnClickListener(v -> onDeezerClick(v));
        mMenuMessageView.findViewById(R.id.google_cast_tunein_link).setOnClickListener(v -> onTuneInClick(v));
        mMenuMessageView.findViewById(R.id.google_cast_play_music_link).setOnClickListener(v -> onPlayMusicClick(v));
        mMenuMessageView.findViewById(R.id.google_cast_pandora_link).setOnClickListener(v -> onPandoraClick(v));
        mMenuMessageView.findViewById(R.id.google_cast_find_more).setOnClickListener(v -> onMoreAppsClick(v));

        addCustomViewToMenu(mMenuMessageView);
    }

    /**
     * Napster searches need a type (album, track or artist). This dialog collects it, then
     * onNapsterSearchContinue sends the request and fetches.
     */
    private void showNapsterDialog(final String query) {
        final Dialog dialog = new Dialog(getActivity(), R.style.TioTheme_Dialog);
        dialog.setTitle("What are you searching for?");
        dialog.setContentView(R.layout.dialog_search_clarify);
        // Converts 375 dp to pixels, rounded to the nearest pixel. At density 2.0, this gives 375
        // × 2 + 0.5 = 750.5, which becomes 750.
        final int pixels = (int) (375 * getActivity().getResources().getDisplayMetrics().density + 0.5f);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = pixels;
            dialog.getWindow().setAttributes(params);
        }

        final Button cancelButton = (Button) dialog.findViewById(R.id.napster_search_cancel_button);
        final Button continueButton = (Button) dialog.findViewById(R.id.napster_search_continue_button);
        final RadioGroup searchTypeGroup = (RadioGroup) dialog.findViewById(R.id.napster_search_radio_group);

        continueButton.setOnClickListener((v) -> onNapsterSearchContinue(searchTypeGroup, query, dialog, v));
        cancelButton.setOnClickListener((v) -> dialogDismissListener(dialog,v));
        dialog.show();
    }

    /**
     * Navigates by simulating a home tap, so it runs the same steps as the user's tap. Before
     * initBreadCrumbs has bound the button, the NullPointerException is caught and logged, and
     * nothing is sent.
     */
    public void goToHome() {
        try {
            Log.d(TAG, "Auto clicking the home button from goToHome");
            mHomeButton.callOnClick();
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Creates the adapter if needed. It re-attaches it and the click listener only once the list
     * view is bound.
     */
    public void goToNavigationMode() {
        if (mMusicAdapter == null) {
            mMusicAdapter = new SDKMusicAdapter(getActivity(), this);
        }
        if (mMusicList == null) return;
        getActivity().runOnUiThread(() -> resetAdapter());
        mMusicList.setOnItemClickListener(new MenuEntryItemClickListener());
    }

    /**
     * Replaces the adapter contents with a new menu list, after checking that the service uses
     * menus and that a home-level list really belongs to the current service.
     */
    public void updateMenus(List<RowEntry> mMusicObjects) {
        if (!mCurrentService.usesMenus()) {
            Log.d(TAG, "updateMenus: Service doesn't use menus. Ignoring with a service of " + mCurrentService.getDisplayName());
            return;
        }
        Log.d(TAG, "updateMenus: Loading menus with the service " + mCurrentService.getDisplayName() );


        // The check applies only when the element reports it is at home. For example, with TIDAL
        // at home and a first entry named "Username", that entry is not "New", so it is a
        // mismatch; accountIsBad then matches it and a login dialog is shown instead of a new home
        // request.
        if (mMusicObjects.size() > 0 && mismatchedMenus(mMusicObjects.get(0).get_name()) && !mWaitingForSearch) {
            if (accountIsBad(mMusicObjects.get(0).get_name())) {
                createBadAccountDialog();
            } else {
                Log.d(TAG, "updateMenus: Got mismatched menus. Going to Home page");
                goToHome();
            }
            return;
        }

        // For DEEZER and TIDAL, the search and logout entries are removed from the list; the
        // fragment's own search box handles searching.
        if (mCurrentService.getService() == MusicServiceType.DEEZER ||
                mCurrentService.getService() == MusicServiceType.TIDAL) {
            mMusicObjects = cleanListForAirable(mMusicObjects);
        }

        mWaitingForSearch = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> hideSpinner());
        }
        if (mMusicAdapter != null) {
            mMusicAdapter.clearList();
            mMusicAdapter.addToList(mMusicObjects);
        }
        updateBackButton();
    }

    /**
     * Builds a new list without entries named "search" or "logout" in any letter case; the order
     * of the rest is kept.
     */
    private List<RowEntry> cleanListForAirable(List<RowEntry> mMusicObjects) {
        List<RowEntry> cleanList = new ArrayList<>();
        for (RowEntry entry : mMusicObjects) {
            if (!entry.get_name().equalsIgnoreCase("search") && !entry.get_name().equalsIgnoreCase("logout")) {
                cleanList.add(entry);
            }
        }
        return cleanList;
    }

    /**
     * Only a list received while the element is at its home menu can be a mismatch; deeper lists
     * always pass.
     */
    private boolean mismatchedMenus(String menuName) {
        if (mAudioElement.menuIsHome()) {
            return !isHomeMenu(menuName);
        }
        return false;
    }

    /**
     * Names the first entry expected in each service's home menu. TUNEIN matches any name
     * containing "Favorites", while the others need an exact, case-sensitive match. Services not
     * listed always count as home, so they never trigger a mismatch.
     */
    private boolean isHomeMenu(String menuName) {
        switch (mCurrentService.getService()) {
            case TUNEIN:
                return menuName.contains("Favorites");
            case TIDAL:
                return menuName.equals("New");
            case DEEZER:
                return menuName.equals("Flow");
            case SIRIUSXM:
                return menuName.equals("All Channels");
            case NAPSTER:
                return menuName.equals("My Music");
            default:
                return true;
        }
    }

    /**
     * First entry names that mean the service is asking for credentials instead of showing menus;
     * the match ignores letter case.
     */
    private boolean accountIsBad(String menuName) {
        switch (mCurrentService.getService()) {
            case TIDAL:
            case DEEZER:
                return menuName.equalsIgnoreCase("Username");
            case NAPSTER:
                return menuName.equalsIgnoreCase("Account not configured");
            default:
                return false;
        }
    }

    /**
     * Each call posts its own fetch after 100 ms on the main thread, so several quick calls
     * produce several fetches, and only the id of the last one matches in the listener.
     */
    public void waitThenFetchMenus() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> fetchMenusCallback(), 100);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are restored from the same parcel, so commands and menu queries go to
        // one element after recreation.
        if (savedInstanceState != null) {
            mAudioElement = savedInstanceState.getParcelable("element");
            mElement = mAudioElement;
        }
    }

    /**
     * Runs once per adapter: when an adapter already exists, the list, click listener and spinner
     * are not looked up again.
     */
    private void setupMenus() {
        if (mMusicAdapter != null) return;
        mMusicAdapter = new SDKMusicAdapter(getActivity(), this);
        if (getView() != null) {
            mMusicList = (ListView) getView().findViewById(R.id.music_entry_listview);
            mMusicList.setAdapter(mMusicAdapter);
            mMusicList.setOnItemClickListener(new MenuEntryItemClickListener());
        }
        mSpinner = getView().findViewById(R.id.music_menu_spinner);
    }

    /**
     * The spinner is shown only for services that use menus, but the list is cleared in every
     * case.
     */
    private void prepForNewList() {
        if(getActivity() != null && mCurrentService != null && mCurrentService.usesMenus()) {
            getActivity().runOnUiThread(() -> showSpinner());
        }
        if (mMusicAdapter != null) {
            mMusicAdapter.clearList();
        }
    }

    private void clearSearchBox() {
        if ( getActivity() == null ||  mSearchBox == null)
            return;
        getActivity().runOnUiThread(() -> clearSearchText());

    }

    /**
     * Posts the login prompt to the UI thread, because updateMenus may run off it.
     */
    private void createBadAccountDialog() {
        getActivity().runOnUiThread(() -> showLoginDialog());
    }

    private void showSearch() {
        getActivity().runOnUiThread(() -> showSearchBox());
    }

    private void hideSearch() {
        getActivity().runOnUiThread(() -> hideSearchBox());
    }

    private void updateBackButton() {
        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> updateBackButtonVisibility());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Views must be bound (setupMenus, initBreadCrumbs, initSearch) before the listener is
     * registered, because its answers touch those views. An empty adapter means nothing has loaded
     * yet, so home is requested 100 ms later.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupMenus();
        initBreadCrumbs();
        initSearch();
        mAudioElement.setMenuListener(mUpdateListener);
        if (mMusicAdapter.getCount() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> goToHomeRef(), 100);
        }
    }

    void goToHomeRef() {
        goToHome();
    }

    /**
     * The arguments are expected to carry the element under "element"; it becomes the reference
     * the listener is registered on.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mAudioElement = args.getParcelable("element");
    }

    public void setAccountErrorCallback(AccountErrorCallback callback) {
        mAccountErrorCallback = callback;
    }

    public void setAddToFavoritesCallback(MusicMainFragment.AddToFavoritesCallback callback) {
        mFavoritesCallback = callback;
    }

    /**
     * Used for services with menus: removes any leftover message panel and shows the home button
     * again.
     */
    void clearMessagesAndShowHome() {
        clearMessages();
        mHomeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Used for services without menus, where there is nothing to browse.
     */
    void hideNavControls() {
        mHomeButton.setVisibility(View.GONE);
        mBackButton.setVisibility(View.GONE);
        mSpinner.setVisibility(View.GONE);
    }

    public void setMusicSelectionListener(MusicSelectionListener listener) {
        mMusicSelectionListener = listener;
    }



    /**
     * The element that receives browse, play, search and navigation commands. It is set by the
     * constructor or from saved state, separately from mAudioElement.
     */
    private AudioElement mElement;


    /**
     * Raises the id before each request so the listener can tell this answer from older ones.
     */
    void fetchMenusCallback() {
        mCallerId++;
        Log.d("menuDebug", "Fetching menus");
        mAudioElement.updateMenus(mCallerId);
    }

    /**
     * Captures the row's position and entry when it is created; taps do nothing while no
     * favourites callback is set.
     */
    public class MenuEntryPlusButtonHandler implements View.OnClickListener {
        private RowEntry mEntry;
        private int mPosition;

        MenuEntryPlusButtonHandler(int position, RowEntry entry) {
            mPosition = position;
            mEntry = entry;
        }

        @Override
        public void onClick(View v) {
            if (mFavoritesCallback != null) {
                mFavoritesCallback.addToFavorites(mPosition, mEntry);
            }
        }
    }

    private class MenuEntryItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores taps past the end of the adapter's entries.
            if (position >= mMusicAdapter.getCount()) return;

            final RowEntry current = mMusicAdapter.getItem(position);
            switch (RowEntryTranslator.getTypeFromEntry(current)) {
                // Containers open a new level: the list is cleared, the element browses into that
                // position, and the new menu is fetched.
                case CONTAINER:
                    prepForNewList();
                    mElement.sendBrowseAtPostition(position);
                    updateBackButton();
                    waitThenFetchMenus();
                    break;
                // All playable entry kinds first notify the selection listener, then tell the
                // element to play the entry at that position.
                case AUDIO:
                case AUDIO_RM_FROM_FAVORITES:
                case AUDIO_ADD_TO_FAVORITES:
                case AUDIO_NO_CONTEXT:
                    if (mMusicSelectionListener != null) {
                        mMusicSelectionListener.onMusicEntrySelected(current);
                    }
                    mElement.sendPlayEntry(position);
                    break;
                // Artist, header, ignored and Bluetooth rows have no tap action.
                case ARTIST:
                case HEADER:
                case IGNORE_FIELD:
                case BLUETOOTH_DEVICE:
                default:
                    break;
            }
        }
    }

    private MenuEntryObject mHomeEntry;

    private class HomeButtonHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Requests the service's home path by its hash. With no home entry yet, only the back
            // button's visibility is refreshed.
            if (mHomeEntry != null) {
                prepForNewList();
                clearSearchBox();
                mElement.sendMenuFromSpecifiedPath(mHomeEntry.getHash());
                waitThenFetchMenus();
            }
            updateBackButton();
        }
    }

    private class BackButtonHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clears the list before stepping back, so the previous level's entries replace the
            // current ones once fetched.
            prepForNewList();
            mElement.sendMenuBack();
            updateBackButton();
            waitThenFetchMenus();
        }
    }

    // region View Updaters
    AlertDialog loginDialog;

    /**
     * Returns early while a login dialog is already showing, so repeated bad-account answers do
     * not stack dialogs.
     */
    void showLoginDialog() {
        if (loginDialog != null && loginDialog.isShowing()) {
            return;
        }
        // The message is the first string, then the service's display name and a full stop, then
        // the second string.
        loginDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.music_need_login_title)
                .setMessage(getActivity().getString(R.string.music_need_login_msg_1) + mCurrentService.getDisplayName() + "." + getActivity().getString(R.string.music_need_login_msg_2))
                .setNeutralButton(R.string.streamshare_okay, this::onLoginDialogNeutral)
                .create();
        loginDialog.show();
    }

    /**
     * Tells the host about the bad account only when a callback has been set.
     */
    void onLoginDialogNeutral(DialogInterface dialog, int which) {
        if (mAccountErrorCallback != null) {
            mAccountErrorCallback.onBadAccount();
        }
    }

    void showSpotifyInstallToast() {
        Toast.makeText(getActivity(), "Please install the Spotify app!", Toast.LENGTH_LONG).show();
    }


    void showSpinner() {
        mSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * The optical input has no menus, so home is hidden, the list emptied and a fixed message
     * shown instead.
     */
    void showOpticalInputMessage() {
        mHomeButton.setVisibility(View.GONE);
        mMusicAdapter.clearList();
        addMessageToMenuArea("Now playing from the optical input.");
    }

    /**
     * Reads the element's home state when this runs on the UI thread, so it shows the state after
     * the latest command.
     */
    void updateBackButtonVisibility() {
        mBackButton.setVisibility(mElement.menuIsHome() ? View.GONE : View.VISIBLE);
    }

    void resetAdapter() {
        mMusicList.setAdapter(mMusicAdapter);
    }

    void hideSearchBox() {
        mSearchBox.setVisibility(View.GONE);
    }

    void removeMessageHeader() {
        mMusicList.removeHeaderView(mMenuMessageView);
    }

    void setMessageText(TextView textView, String message) {
        textView.setText(message);
        addCustomViewToMenu(mMenuMessageView);
    }

    /**
     * Attaches the header, empties the entries and sets the adapter again so the list is rebuilt
     * with the header; the spinner is hidden because no menu will load.
     */
    void addHeaderAndReset(View toAdd) {
        mMusicList.addHeaderView(toAdd);
        mMusicAdapter.clearList();
        mMusicList.setAdapter(mMusicAdapter);
        mSpinner.setVisibility(View.GONE);
    }

    void clearSearchText() {
        mSearchBox.setText("");
    }

    void showSearchBox() {
        mSearchBox.setVisibility(View.VISIBLE);
    }

    /**
     * getLaunchIntentForPackage returns null when the app has no launch activity; the
     * NullPointerException from starting that is caught and the Deezer link is opened instead.
     * This method and openSpotify catch only NullPointerException, while the other launchers catch
     * any Exception.
     */
    private void openDeezer() {
        final PackageManager pm = getActivity().getPackageManager();
        final Intent deezer = pm.getLaunchIntentForPackage(DEEZER_APP_PACKAGE);
        try {
            startActivity(deezer);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            openLink(R.string.googlecast_deezer_link);
        }
    }

    private void openTuneIn() {
        final PackageManager pm = getActivity().getPackageManager();
        final Intent tunein = pm.getLaunchIntentForPackage(TUNEIN_APP_PACKAGE);
        try {
            startActivity(tunein);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            openLink(R.string.googlecast_tunein_link);
        }
    }

    private void openPlayMusic() {
        final PackageManager pm = getActivity().getPackageManager();
        final Intent playmusic = pm.getLaunchIntentForPackage(PLAYMUSIC_APP_PACKAGE);
        try {
            startActivity(playmusic);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            openLink(R.string.googlecast_playmusic_link);
        }
    }

    private void openPandoraMusic() {
        final PackageManager pm = getActivity().getPackageManager();
        final Intent pandoraIntent = pm.getLaunchIntentForPackage(PANDORA_APP_PACKAGE);
        try {
            startActivity(pandoraIntent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            openLink(R.string.googlecast_pandora_link);
        }
    }

    /**
     * Unlike the Cast links, a missing Spotify app leads to a toast rather than a link.
     */
    private void openSpotify() {
        final PackageManager pm = getActivity().getPackageManager();
        final Intent spotify = pm.getLaunchIntentForPackage(SPOTIFY_APP_PACKAGE);
        try {
            startActivity(spotify);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage());
            getActivity().runOnUiThread(() -> showSpotifyInstallToast());
        }
    }

    void onPandoraClick(View v) {
        openPandoraMusic();
    }

    void onPlayMusicClick(View v) {
        openPlayMusic();
    }

    void onTuneInClick(View v) {
        openTuneIn();
    }

    void onSpotifyClick(View v) {
        openSpotify();
    }

    void onDeezerClick(View v) {
        openDeezer();
    }

    void onMoreAppsClick(View v) {
        openLink(R.string.googlecast_moreapps_link);
    }

    /**
     * Opens the URL stored in the given string resource with a view intent.
     */
    private void openLink(@StringRes final int resource) {
        final String url = getResources().getString(resource);
        final Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(linkIntent);
    }

    void hideSpinner() {
        mSpinner.setVisibility(View.GONE);
    }

    /**
     * Sends a Napster search of the type chosen by the checked radio button. With no button
     * checked, nothing is sent, but a fetch still runs and the dialog closes.
     */
    void onNapsterSearchContinue(RadioGroup searchGroup, String query, Dialog dialog, View v) {
        switch (searchGroup.getCheckedRadioButtonId()) {
            case R.id.napster_search_album:
                mElement.sendNapsterSearchRequest(SearchTypes.NAPSTER_ALBUM, query);
                break;
            case R.id.napster_search_track:
                mElement.sendNapsterSearchRequest(SearchTypes.NAPSTER_TRACK, query);
                break;
            case R.id.napster_search_artist:
                mElement.sendNapsterSearchRequest(SearchTypes.NAPSTER_ARTIST, query);
                break;
        }
        waitThenFetchMenus();
        dialog.dismiss();
    }

    static void dialogDismissListener(Dialog dialog, View v) {
        dialog.dismiss();
    }

    static void setSpotifyMessageText(TextView textView) {
        textView.setText("TiO uses Spotify Connect.\nClick the button below to open the Spotify app.");
    }

// endregion

    public interface MusicSelectionListener {
        void onMusicEntrySelected(RowEntry entry);
    }

    /**
     * Implemented by the host for failed logins: an empty menu list, or OK in the login dialog.
     */
    public interface AccountErrorCallback {
        void onBadAccount();
    }
}
