/*
 * Main screen controller. It checks that the client has an object manager and restarts the app
 * through the splash screen if not; otherwise it builds the room and system navigation panes and a
 * carousel of subsystems, and swaps a control fragment into fragment_holder for whichever
 * subsystem is picked. Room changes, carousel taps, the experience button and navigation callbacks
 * all funnel into updateControlFragment, which also stores the fragment's settings callback in
 * settingsListener for later settings notifications. Connection loss and reconnection, the
 * optional software-update check and the tablet weather toolbar are reported through toasts,
 * dialogs and toolbar views.
 */
package com.cyverel.tiopro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.android.iface.BackPressedListener;
import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.tiopro.carousel.CarouselAdapter;
import com.cyverel.tiopro.carousel.CarouselListView;
import com.cyverel.tiopro.experiences.CreateExperienceDialog;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.moods.CaptureMoodDialog;
import com.cyverel.tiopro.navigation.NavigationInterconnect;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.navigation.SystemsNavFragment;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;
import com.cyverel.tiopro.navigation.subsystems.CameraSubsystem;
import com.cyverel.tiopro.navigation.subsystems.ClimateSubsystem;
import com.cyverel.tiopro.navigation.subsystems.ExperienceSubsystem;
import com.cyverel.tiopro.navigation.subsystems.GarageSubsystem;
import com.cyverel.tiopro.navigation.subsystems.IrSubsystem;
import com.cyverel.tiopro.navigation.subsystems.LightingSubsystem;
import com.cyverel.tiopro.navigation.subsystems.MoodsSubsystem;
import com.cyverel.tiopro.navigation.subsystems.MusicSubsystem;
import com.cyverel.tiopro.navigation.subsystems.SecuritySubsystem;
import com.cyverel.tiopro.navigation.subsystems.ShadesSubsystem;
import com.cyverel.tiopro.security.SecurityFragment;
import com.cyverel.tiopro.standalone.MdnsDiscoveryHelper;
import com.cyverel.tiopro.weather.Weather;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends FragmentActivity {

    /**
     * Request code for the restart PendingIntent built in panic; with FLAG_CANCEL_CURRENT, any
     * earlier pending restart with this code is replaced.
     */
    private static final int RESTART_ID = 0xDEADBEEF;
    private static final String TAG = "Main Activity";
    private static final Logger LOG = LoggerFactory.getLogger(MainActivity.class.getSimpleName());

    /**
     * Delay in milliseconds before the online version check started in onCreate.
     */
    private static final int UPDATE_CHECK_DELAY_MS = 2000;
    /**
     * One client instance per activity; every callback in this class reads from it or drives it.
     */
    private final BASClient cli = new BASClient();
    private TextView mRoomName;
    private ToastHelper toaster;
    private CarouselAdapter mAdapter;
    private ExperienceSubsystem mExpSubsystem;
    /**
     * Package-visible and also the second entry of the carousel list built in onCreate.
     */
    MusicSubsystem mMusicSubsystem;
    private ViewHolder holder;
    private List<BaseSubsystem> mButtons;
    private NavigationInterconnect mNavInterconnect;
    private Handler myHandler;

    /**
     * Reacts to a room pick from the spaces pane. It refreshes the room label and carousel and
     * recentres the carousel on Moods. It then either rebuilds the open control fragment for the
     * new room or removes it when the current subsystem is not enabled there.
     */
    private final SpacesNavFragment.RoomSelectedListener roomSelectedListener = new SpacesNavFragment.RoomSelectedListener() {
        public void onRoomSelected(final Room room) {
            // A finishing activity ignores selections, so no views or fragments are touched during
            // teardown.
            if(isFinishing()) return;

            LOG.info("onRoomSelectionChange: room={} {}", room.getID(), room.getName());

            // View updates go through runOnUiThread so they run on the UI thread, whichever thread
            // delivers the selection.
            MainActivity.this.runOnUiThread(() -> {
                mRoomName.setText(room.getName());
                mAdapter.notifyDataSetChanged();
            });

            holder.setMoodsToMiddle();
            Fragment controller = getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            // Nothing is shown in the holder, so there is no control fragment to rebuild or
            // remove.
            if (controller == null) return;

            FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();

            BaseSubsystem currentSystem = mNavInterconnect.getCurrentSubsystem();
            // The same subsystem is kept only if it is enabled for the new room; a null current
            // subsystem also falls to the removal branch.
            if(null != currentSystem
            && currentSystem.isEnabled(room)
            ){
                updateControlFragment(currentSystem);
            }
            else {
                // Removing the fragment and clearing the selection together keep the navigation
                // highlight in step with an empty holder.
                xaction.remove(controller).commit();
                mNavInterconnect.updateSelectedSystem(null);
            }
        }
    };

    /**
     * Apply button of the update dialog: starts the update on the client, then shows a dialog that
     * has no buttons and cannot be cancelled, leaving the user on that message.
     */
    private final DialogInterface.OnClickListener applyButton_onClick = (di, which) -> {
        cli.applySoftwareUpdate();

        runOnUiThread(() -> {
            AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.check_updates_updating_now_title)
                    .setMessage(R.string.check_updates_updating_now_message)
                    .setCancelable(false)
                    .create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });
    };

    /**
     * Receives the result of checkOnlineVersionData; the Apply/Cancel dialog is shown only when
     * hasUpdates is true and the activity is not finishing. Cancel has a null listener, so it only
     * dismisses the dialog.
     */
    private BASSoftwareUpdateCheck.OnUpdateListener client_onCheckForSoftwareUpdate = updateData -> {
        LOG.warn("onUpdate: these should match, what's the difference? {} {}", updateData.hasUpdates, updateData.areUpdatesAvailable());

        if (!updateData.hasUpdates) return;

        if(isFinishing()) return;

        MainActivity.this.runOnUiThread(()-> {
            new AlertDialog.Builder(MainActivity.this, R.style.TioTheme_Dialog)
                    .setTitle(R.string.check_updates_available_title)
                    .setMessage(R.string.check_updates_available_body)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.apply, applyButton_onClick)
                    .show();
        });
    };

    /**
     * Gate for onCreate: true only when the client already holds its object manager; otherwise
     * onCreate calls panic before building any UI.
     */
    private boolean canCreateActivity(){
        if(cli.hasBasObjectManager())
            return true;
        return false;
    }

    /**
     * Removes the given fragment in a back-stack transaction and clears the navigation selection;
     * a null fragment leaves everything unchanged.
     */
    private void goBack(Fragment currentFrag) {
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        if (currentFrag != null) {
            xaction.remove(currentFrag).addToBackStack(null).commit();
            mNavInterconnect.updateSelectedSystem(null);
        }
    }

    /**
     * Implemented by the control fragments' settings callbacks; navigationCallback forwards
     * onSettingsFinished to the one captured by the last updateControlFragment.
     */
    public interface OnSettingsUpdatedListener {
        void onSettingsUpdate();
    }

    /**
     * Assigned only in updateControlFragment, so it stays null until a control fragment has been
     * shown.
     */
    private OnSettingsUpdatedListener settingsListener;

    /**
     * Reconnect notices from the client. A found connection is compared with the server id the
     * client currently reports: a long toast with the new id when they differ, a short one when
     * they match.
     */
    private final BASClient.ReconnectCallback connectionState = new BASClient.ReconnectCallback() {
        @Override
        public void onConnectionFound(final int newId) {
            final int idOld = cli.getServerId();
            LOG.info("onConnectionFound: new={}, old={}", newId, idOld);
            if (newId != idOld) {
                MainActivity.this.runOnUiThread(() -> {
                    toaster.toastLong(String.format(getString(R.string.reconnected_server_id_changed),
                        String.valueOf(newId)));
                });
            } else {
                MainActivity.this.runOnUiThread(() -> toaster.toast(R.string.reconnected));
            }
        }

        @Override
        public void onConnectionLost() {
            // No reconnecting toast is shown while the spaces pane reports being paused.
            if (!SpacesNavFragment.paused) {
                MainActivity.this.runOnUiThread(() -> toaster.toastLong(R.string.reconnecting));
            }
        }
    };

    /**
     * Schedules SplashActivity to start about 100 ms later, then ends the process with
     * System.exit(0), so the app comes back through the splash screen.
     */
    private void panic() {
        LOG.error("panic: DON'T PANIC");
        Intent mStartActivity = new Intent(getApplicationContext(), SplashActivity.class);
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), RESTART_ID, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.RTC is wall-clock based, which is why the trigger time is taken from
        // System.currentTimeMillis().
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, mPendingIntent);
        System.exit(0);
    }

    /**
     * Bridges NavigationInterconnect to this activity: finishing settings notifies the current
     * control fragment, and a newly picked system replaces the control fragment.
     */
    private final NavigationInterconnect.NavigationCallback navigationCallback = new NavigationInterconnect.NavigationCallback() {
        @Override
        public void onSettingsFinished() {
            settingsListener.onSettingsUpdate();
        }

        @Override
        public void onSystemUpdated(BaseSubsystem newSystem) {
            updateControlFragment(newSystem);
        }
    };

    /**
     * Interval in milliseconds passed to startDiscovery.
     */
    private int DISCOVERY_INTERVAL = 4000;
    private MdnsDiscoveryHelper mDiscoveryHelper;
    /**
     * onMCDiscovery ignores its results; onDiscoveryReady starts discovery on a new thread, so the
     * call does not run on the thread that reported readiness.
     */
    private MdnsDiscoveryHelper.DiscoveryCallbacks mDNSCallbacks = new MdnsDiscoveryHelper.DiscoveryCallbacks() {

        @Override
        public void onMCDiscovery(ServerInfo info) {}

        @Override
        public void onDiscoveryReady() {
            new Thread(() -> mDiscoveryHelper.startDiscovery(DISCOVERY_INTERVAL)).start();
        }
    };

    /**
     * Only creates the helper; discovery begins once the helper reports readiness through
     * mDNSCallbacks.
     */
    private void startSecondDiscovery() {
        mDiscoveryHelper = new MdnsDiscoveryHelper(this, mDNSCallbacks);
    }

    /**
     * Builds the subsystem's control fragment for SpacesNavFragment.CurrentRoom, keeps its
     * settings callback, puts it in fragment_holder on the back stack and tells the navigation
     * panes which system is selected.
     */
    private void updateControlFragment(BaseSubsystem system) {
        TioControlFragment controlFrag = system.getControlFragment(SpacesNavFragment.CurrentRoom);
        settingsListener = controlFrag.getSettingsCallback();

        // Unlike commit, commitAllowingStateLoss does not throw when the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_holder, controlFrag)
                .addToBackStack(null)
                .commitAllowingStateLoss();

        mNavInterconnect.updateSelectedSystem(system);
    }

    /**
     * check if user wants to be notified of updates
     */
    private boolean willCheckForUpdates() {
        // An absent key defaults to true, so the check runs until the stored flag is set to false.
        SharedPreferences mSP = getSharedPreferences("System Settings", MODE_PRIVATE);
        return mSP.getBoolean("Notify Updates", true);
    }

    /**
     * Back handling never calls super, so the back key never finishes this activity. It is ignored
     * until SplashActivity.hasMC is set. A fragment tagged CreateIRSourceWizard that implements
     * BackPressedListener handles the event itself; otherwise the fragment in fragment_holder is
     * removed.
     */
    @Override
    public void onBackPressed() {
        LOG.info("onBackPressed");
        if(!SplashActivity.hasMC) return;
        if(getSupportFragmentManager().getFragments() == null) return;

        for(Fragment fragment : getSupportFragmentManager().getFragments()){
            if(fragment == null)
                continue;
            LOG.info("onBackPressed: {}", fragment.getTag());
            if(!(fragment instanceof BackPressedListener))
                continue;
            // Only the IR source wizard receives back presses; other BackPressedListener fragments
            // are skipped.
            if(!fragment.getTag().equals("CreateIRSourceWizard"))
                continue;

            ((BackPressedListener)fragment).onBackPressed();
            return;
        }

        goBack(getSupportFragmentManager().findFragmentById(R.id.fragment_holder));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cli.fetchWifiPassword();
        toaster = new ToastHelper(this);
        myHandler = new Handler();
        // Without an object manager the process is restarted, and setup stops before any layout is
        // set.
        if(!canCreateActivity()) {
            LOG.error("onCreate: a fatal condition occurred");
            panic();
            return;
        }

        cli.setReconnectCallback(connectionState);

        // Tablet and phone use different layouts; the view ids looked up below are read from
        // whichever layout is chosen.
        setContentView(getResources().getBoolean(R.bool.isTablet) ?
                R.layout.activity_main :
                R.layout.activity_main_phone);

        final boolean isPortrait = getResources().getBoolean(R.bool.isPortrait);
        // The first room becomes the current room. With no rooms, CurrentRoom keeps its earlier
        // value, possibly null, which the catch below logs.
        if (cli.getRooms().size() > 0) {
            SpacesNavFragment.CurrentRoom = cli.getRooms().valueAt(0);
        }

        mRoomName = (TextView) findViewById(R.id.txt_room_name);
        try {
            mRoomName.setText(SpacesNavFragment.CurrentRoom.getName());
        } catch (NullPointerException e) {
            LOG.error("onCreate: {}", e.getMessage());
        }

        final SystemsNavFragment systemList = (SystemsNavFragment) getSupportFragmentManager()
                .findFragmentById(R.id.system_nav_fragment);
        final SpacesNavFragment spacesNavFragment = (SpacesNavFragment) getSupportFragmentManager()
                .findFragmentById(R.id.space_nav_fragment);
        spacesNavFragment.setRoomSelectionListener(roomSelectedListener);
        spacesNavFragment.setSystemsNavFragment(systemList);


        // updateSelectedSystem(null) starts the screen with no system selected.
        mNavInterconnect = new NavigationInterconnect(spacesNavFragment, systemList, navigationCallback);
        mNavInterconnect.updateSelectedSystem(null);

        mMusicSubsystem = new MusicSubsystem(this);

        AppRater.app_launched(this);
        OneTimeWelcomeNotification.showWelcomeMessage(this);

        // This order is the carousel order. MoodsSubsystem sits at index 2, which setMoodsToMiddle
        // finds by scanning for its type rather than relying on its default of 3.
        mButtons = Arrays.asList(
                new LightingSubsystem(this),
                mMusicSubsystem,
                new MoodsSubsystem(this),
                new ClimateSubsystem(this),
                new SecuritySubsystem(this),
                new CameraSubsystem(this),
                new ShadesSubsystem(this),
                new GarageSubsystem(this),
                new IrSubsystem(this)
        );
        mAdapter = new CarouselAdapter(mButtons, getApplicationContext());

        // The version check is delayed by UPDATE_CHECK_DELAY_MS (2000 ms) on a new Handler for
        // this thread.
        if(willCheckForUpdates()) {
            LOG.info("onCreate: checking online version data");
            new Handler().postDelayed(()
                    -> cli.checkOnlineVersionData(client_onCheckForSoftwareUpdate),
                UPDATE_CHECK_DELAY_MS);
        }

        SplashActivity.whatIsInTheSystem();

        invalidateOptionsMenu();
        // Not part of the carousel; only the experience sidebar button opens it.
        mExpSubsystem = new ExperienceSubsystem(this);

        // Built after setContentView because its constructor looks up and wires the sidebar
        // buttons and the carousel.
        holder = new ViewHolder(this);
        holder.configure(mAdapter, isPortrait);
        holder.setMoodsToMiddle();
        refreshToolbarWeather();
    }

    @Override
    protected void onResume() {
        invalidateOptionsMenu();
        super.onResume();
    }

    /**
     * Forwards a security button click to the fragment in fragment_holder when it is a
     * SecurityFragment. Any other fragment type raises ClassCastException, which is logged and
     * leaves the click unhandled.
     */
    public void onSecurityButtonClick(View view){
        SecurityFragment mSecurityFrag = null;
        try {
            mSecurityFrag = (SecurityFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        } catch (ClassCastException | NullPointerException cce) {
            LOG.error("onSecurityButtonClick: {}", cce.getMessage());
        }

        if (mSecurityFrag != null) {
            mSecurityFrag.onSecurityButtonClick(view);
        }
    }

    @Override
    protected void onStart() {
        // Orientation is locked before the activity becomes visible: landscape on tablets,
        // portrait on phones.
        if(this.getResources().getBoolean(R.bool.isTablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onStart();
    }

    /**
     * Tablet only. A missing weather group makes the constructor throw NullPointerException, and a
     * null location or forecast does the same in init; each is logged and ends the refresh.
     */
    public void refreshToolbarWeather(){
        if(!this.getResources().getBoolean(R.bool.isTablet))
            return;

        WeatherViewHolder viewHolder = null;
        try {
            viewHolder = new WeatherViewHolder(findViewById(R.id.grp_weather));
        }
        catch(NullPointerException npe){
            LOG.error("refreshToolbarWeather: {}",npe.getMessage());
            return;
        }
        try {
            viewHolder.init(cli.getDisplayLocation(), cli.getForecast());
        }
        catch(NullPointerException npe){
            LOG.error("refreshToolbarWeather: {}",npe.getMessage());
        }
    }

    /**
     * Adds rather than replaces, so the experience dialog fragment sits over whatever control
     * fragment is in fragment_holder, tagged "Create Experience" and on the back stack.
     */
    public void showCreateExperience(){
        FragmentManager fm = getSupportFragmentManager();

        CreateExperienceDialog createExperienceDialog = new CreateExperienceDialog();

        FragmentTransaction xaction = fm.beginTransaction();
        xaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        xaction.add(R.id.fragment_holder, createExperienceDialog, "Create Experience")
                .addToBackStack(null)
                .commit();
    }

    /**
     * Holds the sidebar buttons and the carousel and wires their click listeners; handlers that
     * open content call noMoreClicks first to throttle repeat taps.
     */
    class ViewHolder {

        public ViewHolder(Activity activity){
            experienceButton = (ImageButton) activity.findViewById(R.id.experience_sidebar);
            experienceButton.setOnClickListener(experienceButton_onClick);

            captureMoodButton = (ImageButton) activity.findViewById(R.id.capture_mood_button);
            captureMoodButton.setOnClickListener(captureMoodButton_onClick);

            createExperienceButton = (ImageButton) activity.findViewById(R.id.create_experience_button);
            createExperienceButton.setOnClickListener(createExperienceButton_onClick);

            listView = (CarouselListView) activity.findViewById(R.id.listView);
            listView.setOnItemClickListener(listView_onItemClick);
        }

        ImageButton experienceButton;
        ImageButton captureMoodButton;
        ImageButton createExperienceButton;
        CarouselListView listView;

        /**
         * The experience button skips the enabled and remote-mode checks that carousel taps apply.
         */
        private final View.OnClickListener experienceButton_onClick = v -> {
            noMoreClicks();
            updateControlFragment(mExpSubsystem);
        };

        private final View.OnClickListener createExperienceButton_onClick = v -> showCreateExperience();

        private final View.OnClickListener captureMoodButton_onClick = v -> {
            noMoreClicks();
            new CaptureMoodDialog().show(getSupportFragmentManager(), TAG);
        };

        /**
         * A carousel tap opens the subsystem only if it is enabled for the current room and, in
         * remote mode, remote capable. Otherwise the tap is ignored, or a toast names the
         * subsystem.
         */
        private final AdapterView.OnItemClickListener listView_onItemClick = (parent, view, position, id) -> {
            final BaseSubsystem item = mAdapter.getItem(position);
            LOG.info("onClick: {}", item.getDisplayLabel());

            if (!item.isEnabled(SpacesNavFragment.CurrentRoom)) {
                return;
            }
            if (cli.isRemoteMode()) {
                if (!item.isRemoteCapable()) {
                    toaster.toastLong(String.format(getString(R.string.carousel_selection_unavailable_remote),
                            item.getDisplayLabel()));
                    return;
                }
            }

            noMoreClicks();
            updateControlFragment(item);
        };

        private void moreClicks() {
            listView.setClickable(true);
        }

        /**
         * Makes the carousel unclickable, then moreClicks restores it 500 ms later through the
         * activity handler, so quick repeat taps do not stack several fragment replacements.
         */
        private void noMoreClicks() {
            listView.setClickable(false);
            myHandler.postDelayed(this::moreClicks, 500);
        }

        public void configure(CarouselAdapter adapter, boolean isPortrait) {
            listView.setAdapter(adapter);
            listView.useOffset(isPortrait);

            setMoodsToMiddle();
        }

        /**
         * Posted to the list so it runs after layout. It finds the Moods index (3 if none is
         * found), starts at the adapter midpoint and steps forward until the position modulo the
         * button count equals that index. With 9 buttons, Moods at 2 and a count of 100: start at
         * 50 (50 % 9 = 5), end at 56 (56 % 9 = 2).
         */
        public void setMoodsToMiddle() {

            listView.post(() -> {
                        // where exactly is moods fragment?
                        int moodsPosition = 3;
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            if (mAdapter.getItem(i) instanceof MoodsSubsystem) {
                                moodsPosition = i;
                                break;
                            }
                        }
                        int firstPick = mAdapter.getCount() / 2;
                        while (firstPick % mButtons.size() != moodsPosition) {
                            firstPick++;
                        }

                        final int selection = firstPick;
                        MainActivity.this.runOnUiThread(() -> listView.setMiddleSelection(selection));
                    });
        }
    }

    /**
     * Fills the tablet toolbar weather group with the location, the rounded temperature and the
     * outlook icon.
     */
    private class WeatherViewHolder {

        TextView locationText;
        TextView temperatureText;
        ImageView weatherIcon;

        public WeatherViewHolder(View parent) {
            locationText = (TextView) parent.findViewById(R.id.txt_weather_location);
            temperatureText = (TextView) parent.findViewById(R.id.txt_weather_temp);
            weatherIcon = (ImageView) parent.findViewById(R.id.ic_weather);
        }

        /**
         * A location of "?" leaves the existing location text. The temperature is rounded half up,
         * so 21.5 shows as "22˚"; Locale.US keeps the digits ASCII.
         */
        public void init(String location, BASWeatherForecast forecast) {
            if(!location.equals("?"))
                locationText.setText(location);
            int currentTemp = Math.round(forecast.currentTemperature);
            LOG.info("WeatherViewHolder#init: location={}, temperature={}", location, currentTemp);
            temperatureText.setText(String.format(Locale.US, "%d\u02da", currentTemp));
            String weatherIconId = forecast.outlookIcon;
            weatherIcon.setImageDrawable(getResources().getDrawable(Weather.getDrawableFor(weatherIconId)));

        }
    }

}
