/*
 * Caches one audio unit's state (volume, mute, repeat, shuffle, play status, menus, account names
 * and device settings) and broadcasts each change to registered listeners as an AudioDataType tag,
 * which listeners then read back through the getters. Values come in by two routes: playback
 * callbacks from the browser superclass, and string responses from AudioSettingsHelper routed
 * through SettingsUpdateHandler. Commands go out through the same two objects. connectAsync either
 * reuses a live connection or starts a ConnectTask thread; on the home network it dials mClient's
 * IP at a port derived from the unit's address. menuDepth counts browse steps so that sendGoBack
 * and isHome know when the root menu is reached.
 */
package com.cyverel.tiopro.music.helpers;

import android.os.AsyncTask;
import android.util.Log;

import com.valnovia.remotebrowser.AppName;
import com.valnovia.remotebrowser.ConnectionState;
import com.valnovia.remotebrowser.PlayStatus;
import com.valnovia.remotebrowser.RandomMode;
import com.valnovia.remotebrowser.RepeatMode;
import com.valnovia.remotebrowser.RowEntry;
import com.valnovia.remotebrowser.RowEntryVector;
import com.valnovia.remotebrowser.StringVector;
import com.valnovia.remotebrowser.ViewType;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.utils.BASUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/* This class represents a singular unit and is in charge of everything for it
* -----------------------------------------------------------------------------------------------
* -----------------------------------------------------------------------------------------------
* */
public class TioAudioController extends StreamControlRemoteBrowserManager {
    /**
     * The last IP accepted by setIp, compared case-insensitively so that a repeated call does not
     * rebuild the settings helper; connectAsync does not update it.
     */
    private String mIP;
	private int mVolume = 0;
	private int mCurrentPlayTime = 0;
	private AudioElement mElement;
	private boolean mLedOn = true;
	private String mUuid = "";
	private boolean mMute = false;
	private RepeatMode mRepeat = RepeatMode.eRepeatNone;
	private RandomMode mShuffle = RandomMode.eRandomDisabled;
	private PlayStatus mPlaystatus = new PlayStatus();
	/**
	 * Kept free of duplicates by element id in addFollower; changed only by addFollower and
	 * removeFollower.
	 */
	private List<AudioElement> mFollowers = new ArrayList<>();
	private boolean mConnected = true;
	/**
	 * Added to the last octet of a unit's IP by calculateForwardedPort, so an IP ending in .23
	 * maps to port 9023.
	 */
	private int BASE_FORWARDED_PORT = 9000;
	private String mWifiSsid = "";
	private boolean mGoogleTos = false;
	private String mGoogleCastVersion = "";
	private String mGoogleCastUUID = "";
	private boolean mShareGoogleData = false;
	/**
	 * Null until the first fetchSearchParams run completes, then replaced by a new list on each
	 * run.
	 */
	private List<String> mSearchParams;
	private String mStreamVersion = "";

	private boolean mAutoInputEnable = true;
	private int mAutoInTimeout = 0;
	private double mAutoInThreshold = 0;
	private List<RowEntry> mMenus = new ArrayList<>();
	/**
	 * Raised by sendBrowseAtPostition, lowered by sendGoBack but never below 0, and reset to 0 by
	 * sendMenuFromSpecifiedPath.
	 */
	private int menuDepth = 0;

	private List<RowEntry> mContextMenus = new ArrayList<>();

	/**
	 * Supplies the element list scanned by getClonesAndShadows and the IP that connectAsyncHomeNet
	 * connects to.
	 */
	private final BASClient mClient = new BASClient();

	private String mTuneinUser = "";
	private String mSiriusUser = "";
	private String mNapsterUser = "";
	/**
	 * Passed as the second getItems argument with start 0, so fetchMenus makes a single request
	 * and asks for nothing beyond that bound.
	 */
	private static final int MENUS_PER_REQ = 200;
	private static final String TAG = "AudioController";
	private static final String SDK_TAG = "StreamSDK";


	/**
	 * The single menu receiver, notified only by fetchMenus; when it is null, fetched menus are
	 * stored but not delivered.
	 */
	private MenuUpdateListener mMenuListener;

	/**
	 * Tags telling a listener which cached value changed; no payload is sent, so the listener
	 * reads the value through the matching getter.
	 */
	public enum AudioDataType {
		VOLUME,
		MAX_VOLUME,
		MUTE,
		UUID,
		REPEAT,
		SHUFFLE,
		PLAY_STATUS,
		MENUS,
		ADDITIONAL_MENUS,
		PLAY_TIME,
		STANDBY_STATE,
		VIEW_TYPE,
		CONNECTION_CLOSE,
		CONNECTION_FAIL,
		CONNECTION_OPEN,
		LED_STATUS,
		CONTEXT_MENUS,
		STREAM_SHARE,
		BAS_SETTINGS,
		TIMEZONE,
		AUTOSWITCH,
		EQ,
		COMMUNICATION_ERROR,
		WIFI,
		NAPSTER_ACCOUNT,
		DEEZER_ACCOUNT,
		TUNEIN_ACCOUNT,
		TIDAL_ACCOUNT,
		SIRIUS_ACCOUNT,
		BLUETOOTH_DEVICES,
		STREAM_VERSION,
		GOOGLE_TOS,
		GOOGLE_CAST_VERSION,
		GOOGLE_CAST_UUID,
		GOOGLE_USAGE_DATA
	}

	/**
	 * Replaced by a new helper, always wired to mUpdateHandler, when setIp or connectAsync sees a
	 * different IP, and created lazily by several methods when null.
	 */
	private AudioSettingsHelper mSettingsHelper;

	private boolean DBG = true;
    private boolean netDebug = true;

	public interface AudioElementUpdateListener {
		void onUpdate(AudioDataType type);
	}

	/**
	 * The helper is built before setIp runs, so setIp only rebuilds it and refreshes settings when
	 * the helper's current IP differs; a null IP or "0" skips setIp entirely, matching the "0"
	 * checks elsewhere.
	 */
	public TioAudioController(AudioElement element){
		mElement = element;
		Log.d(TAG, "TioAudioController : Create with an IP of " + element.getIP() );
		mSettingsHelper = new AudioSettingsHelper(mElement);
		mSettingsHelper.setUpdateListener(mUpdateHandler);
		if (element.getIP() != null && !element.getIP().equals("0"))
			setIp(element.getIP());
	}

	/**
	 * Returns every known element whose master MAC equals the given element's MAC, or an empty
	 * list when none match; both stream-share methods regroup these elements.
	 */
	private List<AudioElement> getClonesAndShadows(AudioElement masterElement) {
		List<AudioElement> robots = new ArrayList<>();
		String masterMac = masterElement.getMAC();

		for (AudioElement a : mClient.getAllAudioElementsList()) {
			if ( a.getMasterAudioElementMac().equals(masterMac) ) {
				robots.add(a);
			}
		}
		return robots;
	}

	// Runnable that connects to the unit on a background thread
	private class ConnectTask implements Runnable {
		private String mIP;
		private int mPort;
		private AudioElement mElement;

		ConnectTask(String ip, int port, AudioElement element) {
			mIP = ip;
			mPort = port;
			mElement = element;
		}
		@Override
		public void run() {
			// The order is connect, read volume and refresh settings, go to the home view, then
			// refresh again only if no settings exist yet; CONNECTION_OPEN fires last, after these
			// calls return.
			makeDebug("Running AsyncConnect now. Connecting to " + mIP + ":" + mPort);
			browser().connect(mIP, mPort );
			requestUpdates(mElement);
			browser().goHome();
			if (!hasSettings())
				refreshSettings();
			kickListener(AudioDataType.CONNECTION_OPEN);
		}

	}

	/**
	 * Creates the helper if it is missing so the port is never set on a null helper.
	 */
	public void setPort(int port){
		Log.d(TAG, "setPort:");
		if (mSettingsHelper == null){
			mSettingsHelper = new AudioSettingsHelper(mElement);
			mSettingsHelper.setUpdateListener(mUpdateHandler);
		}
		mSettingsHelper.setPort(port);
	}
	/**
	 * Ignores "0", an unchanged IP and a controller without an element; a new helper is built and
	 * settings are fetched only when the existing helper points at a different IP.
	 */
	public void setIp(String ip){
	    this.makeNetworkDebug("SetIP Called with IP "+ip);
		if (!ip.equalsIgnoreCase("0") && !ip.equalsIgnoreCase(mIP) && mElement != null) {
			mIP = ip;
			if (mSettingsHelper == null || !mIP.equals(mSettingsHelper.getCurrentIP())) {
				mSettingsHelper = new AudioSettingsHelper(mElement);
				mSettingsHelper.setUpdateListener(mUpdateHandler);
				refreshSettings();
			}
		}
	}

	/**
	 * Results are not returned here; they arrive later, setting by setting, through
	 * mUpdateHandler.onSettingResponse.
	 */
	public void refreshSettings() {
	    Log.d(TAG, "Refresh settings called");
		if (mSettingsHelper == null) {
			mSettingsHelper = new AudioSettingsHelper(mElement);
			mSettingsHelper.setUpdateListener(mUpdateHandler);
		}
		mSettingsHelper.refreshSettings();
		mSettingsHelper.fetchStreamShareMembers();
	}

	public void setActive(boolean active) {
		mSettingsHelper.setActive(active);
	}

	private void kickListener(AudioDataType type) {
		// Walks a snapshot of the list backwards by index, so a listener that unregisters inside
		// onUpdate or on another thread doesn't make the loop skip or overrun. A listener added
		// during the walk is not called this round. Callbacks run on whatever thread raised the change.
		List<AudioElementUpdateListener> listeners = new ArrayList<>(mUpdateListeners);
		for (int i = listeners.size()-1; i >= 0; i--) {
			if (listeners.get(i) != null) { listeners.get(i).onUpdate(type); }
		}
	}

	/**
	 * Any response marks the unit connected and any error marks it disconnected, so isConnected
	 * reflects the latest settings exchange rather than the browser's connection state.
	 */
	private class SettingsUpdateHandler implements AudioSettingsHelper.SettingsListener {

		@Override
		public void onSettingError() {
			Log.e( TAG, "onSettingError: " );
			mConnected = false;
			kickListener(AudioDataType.CONNECTION_FAIL);
		}

		@Override
		public void onSettingResponse(MusicSetting s) {
			mConnected = true;
			Log.d( "SettingsUpdate", "Setting : " + s.getType().toString() + " | " + s.getValue());
			MusicSetting.AudioSettingType t = s.getType();
			switch (t) {
				case AUTOSWITCH_ON_OFF:
					mAutoInputEnable = Boolean.valueOf(s.getValue());
					kickListener(AudioDataType.AUTOSWITCH);
					break;
				case AUTOSWITCH_THRESHOLD:
					mAutoInThreshold = Double.valueOf(s.getValue());
					kickListener(AudioDataType.AUTOSWITCH);
					break;
				case AUTOSWITCH_TIMEOUT:
					mAutoInTimeout = Integer.valueOf(s.getValue());
					kickListener(AudioDataType.AUTOSWITCH);
					break;
				// These two account cases store nothing here; the matching has-account getters
				// further down ask the helper directly.
				case DEEZER_ACCOUNT:
					kickListener(AudioDataType.DEEZER_ACCOUNT);
					break;
				// The EQ cases, and TIMEZONE below, are accepted without storing a value or
				// notifying listeners.
				case EQ_BASS:
				case EQ_MID:
				case EQ_TREBLE:
					break;
				case GOOGLE_CAST_TOS:
					mGoogleTos = Boolean.valueOf(s.getValue());
					kickListener(AudioDataType.GOOGLE_TOS);
					break;
				case GOOGLE_CAST_UUID:
					mGoogleCastUUID = s.getValue();
					kickListener(AudioDataType.GOOGLE_CAST_UUID);
					break;
				case GOOGLE_CAST_USAGE_DATA:
					mShareGoogleData = Boolean.valueOf(s.getValue());
					kickListener(AudioDataType.GOOGLE_USAGE_DATA);
					break;
				case GOOGLE_CAST_VERSION:
					mGoogleCastVersion = s.getValue();
					kickListener(AudioDataType.GOOGLE_CAST_VERSION);
					break;
				case LED:
					mLedOn = Boolean.valueOf(s.getValue());
					kickListener(AudioDataType.LED_STATUS);
					break;
				case MUTE:
					mMute = Boolean.valueOf(s.getValue());
					kickListener(AudioDataType.MUTE);
					break;
				case NAPSTER_ACCOUNT:
					mNapsterUser = s.getValue();
					kickListener(AudioDataType.NAPSTER_ACCOUNT);
					break;
				case SIRIUS_ACCOUNT:
					mSiriusUser = s.getValue();
					kickListener(AudioDataType.SIRIUS_ACCOUNT);
					break;
				// Only logs the follower count; the list itself is maintained by addFollower and
				// removeFollower.
				case STREAM_SHARE:
					Log.d( TAG, String.format(Locale.US, "StreamShareDebug : We got %d followers on %s",
                            mFollowers.size(), mElement.getName()));
					kickListener(AudioDataType.STREAM_SHARE);
					break;
				case STREAM_VERSION:
					mStreamVersion = s.getValue();
					kickListener(AudioDataType.STREAM_VERSION);
					break;
				case TIDAL_ACCOUNT:
					kickListener(AudioDataType.TIDAL_ACCOUNT);
					break;
				case TIMEZONE:
					break;
				case TUNEIN_ACCOUNT:
					mTuneinUser = s.getValue();
					kickListener(AudioDataType.TUNEIN_ACCOUNT);
					break;
				// Written both onto the element and into mUuid, so getUuid and the element agree
				// after this response.
				case UUID:
					mElement.setUUID(s.getValue());
					mUuid = s.getValue();
					kickListener(AudioDataType.UUID);
					break;
				case VOLUME:
					mVolume = Integer.parseInt(s.getValue());
					kickListener(AudioDataType.VOLUME);
					break;
				case WIFI:
					mWifiSsid = s.getValue();
					kickListener(AudioDataType.WIFI);
					break;
				default:
					Log.e("SettingsUpdate", "onSettingResponse: unhandled case " + t);
					break;
			}
		}
	}
	/**
	 * Field initializers run before the constructor body, so this handler already exists when the
	 * constructor passes it to setUpdateListener.
	 */
	private SettingsUpdateHandler mUpdateHandler = new SettingsUpdateHandler();

	private void makeDebug(String msg) { if (DBG) { Log.d(TAG, msg); } }

	private void makeNetworkDebug(String msg){ if (netDebug) Log.d("NtwrkDbg" + TAG, msg); }

	/**
	 * The callerId is passed back unchanged so the listener can match a delivery to its request;
	 * the work runs on AsyncTask's shared serial executor.
	 */
	public void fetchMenus(final int callerId) {
		AsyncTask.execute(() -> {
			mMenus = new ArrayList<>();

			RowEntryVector tempMenuList =  browser().getItems (0, MENUS_PER_REQ);
			for (int i=0; i < tempMenuList.size(); i++){
				RowEntry entry = new RowEntry();
				entry.assign(tempMenuList.get(i));
				mMenus.add(entry);
				// If reading the name for the log throws, the exception is only logged; the entry
				// has already been added to mMenus.
				try {
					Log.d(SDK_TAG, "Got the following entry: " + entry.get_name());
				}  catch (Exception e) {
				    Log.e(TAG, e.getMessage());
                }
			}
			if (mMenuListener != null){
				Log.d("menuDebug", String.format("Sending %d menus back through the listener", mMenus.size()));
				mMenuListener.onMenuUpdate(mMenus, callerId);
			}
		});
	}

	/**
	 * Started from onViewTypeChanged when the context-menu view opens. It takes up to 50 entries
	 * from offset 0 and fires CONTEXT_MENUS once the list is filled.
	 */
	private void fetchContextMenus() {
		AsyncTask.execute(() -> {
			mContextMenus = new ArrayList<>();
			RowEntryVector temp = browser().getContextMenuItems(0, 50);
			for (int i = 0; i < temp.size(); i++){
                mContextMenus.add(temp.get(i));
			}
            kickListener(AudioDataType.CONTEXT_MENUS);
		});
	}
	/**
	 * Fires no event; callers pick up the titles later through getSearchParams.
	 */
	private void fetchSearchParams() {
        AsyncTask.execute(()-> {
            mSearchParams = new ArrayList<>();
            StringVector temp = browser().getSearchTitles();
            for (int i = 0; i < temp.size(); i++) {
                mSearchParams.add(temp.get(i));
            }
            Log.d("Stream Debug", "We got : " + mSearchParams.size() + " possibilities for search");
        });
    }

	@Override
	public void onViewChanged() {

	}

	@Override
	public void onTunnelDataChanged(String s) {
		Log.d(TAG, "onTunnelDataChanged " + s);
	}
	@Override
	public void onClientDisconnected() {

	}

	/**
	 * Reads the volume straight from the browser without firing VOLUME, then starts a full
	 * settings refresh whose responses fire their own events.
	 */
	private void requestUpdates(AudioElement mBasElement) {
		makeDebug("requestUpdates: " + mBasElement.getRoomName());
        mVolume = browser().getVolume();
		refreshSettings();
	}

	@Override
	public void onMuteChanged(boolean muted) {
		mMute = muted;
		kickListener(AudioDataType.MUTE);
	}


	@Override
	public void onVolumeChanged(int vol) {
		mVolume = vol;
		kickListener(AudioDataType.VOLUME);
	}


	/**
	 * swigToEnum with swigValue maps the incoming value to the Java enum constant that has the
	 * same numeric value.
	 */
	@Override
	public void onRepeatChanged(RepeatMode repeatMode) {
		mRepeat = RepeatMode.swigToEnum(repeatMode.swigValue());
		kickListener(AudioDataType.REPEAT);
	}


	@Override
	public void onShuffleChanged(RandomMode randomMode) {
		mShuffle = RandomMode.swigToEnum(randomMode.swigValue());
		kickListener(AudioDataType.SHUFFLE);
	}


	@Override
	public void onOpenApp(AppName appName) {

	}

	@Override
	public void onPlayTimeChanged(int tPosition) {
		mCurrentPlayTime = tPosition;
		kickListener(AudioDataType.PLAY_TIME);
	}




	@Override
	public void onPlayStatusChanged(PlayStatus playStatus) {
		mPlaystatus = playStatus;
		kickListener(AudioDataType.PLAY_STATUS);
	}


	/**
	 * For the context-menu view, VIEW_TYPE is not fired; CONTEXT_MENUS fires instead once
	 * fetchContextMenus finishes.
	 */
	@Override
	public void onViewTypeChanged(ViewType viewType) {
		if ( viewType == ViewType.eTypeContextMenu){
			fetchContextMenus();
			return;
		}
		kickListener(AudioDataType.VIEW_TYPE);
	}

	@Override
	public void onNumItemsChanged(int numberItems) {
		Log.d(TAG, "onNumItemsChanged " + numberItems);
	}

	/**
	 * Fires CONTEXT_MENUS without refetching, so listeners see the list from the last fetch.
	 */
	@Override
	public void onContextMenuViewChanged() {
		kickListener(AudioDataType.CONTEXT_MENUS);
	}

	@Override
	public void openLinkOnController(String s) {

	}



	public void fetchAccountsOnly(){
		if (mSettingsHelper != null)
			mSettingsHelper.fetchAccountsOnly();
	}

	public void fetchStreamshareStatus(){
		mSettingsHelper.fetchStreamShareMembers();
	}

	public void sendShuffle(boolean toggle) { setShuffle(toggle ? RandomMode.eRandomEnabled : RandomMode.eRandomDisabled); }

	public void sendNameUpdate(String n) { if (mSettingsHelper != null) { mSettingsHelper.sendName(n); } }

	/**
	 * The cache is updated at once but MUTE is not fired; listeners hear about it only when
	 * onMuteChanged or a settings response arrives.
	 */
	@Override
	public void sendMute(boolean muted) { if (mSettingsHelper == null) { return; }
		mSettingsHelper.sendMute(muted);
		mMute=muted;
	}

	/**
	 * The value is cached right away, then fetchVolume asks the unit so that the VOLUME settings
	 * response replaces the cached value with what the unit reports.
	 */
	@Override
	public void sendVolume(int nuVolume){
		if (mSettingsHelper == null) { return; }
		mSettingsHelper.sendVolume(nuVolume);
		mVolume = nuVolume;
        mSettingsHelper.fetchVolume();
	}

	/**
	 * Regroups every clone or shadow of the leaving element with that element's own stream UUID
	 * and IP, then resets the play status to a fresh PlayStatus before firing STREAM_SHARE.
	 */
	public void sendLeaveStreamShare(AudioElement a){
		Log.d(TAG, "Removing the following SS1 from StreamShare : "+ a.getIP()+"+"+a.getPort());
		mSettingsHelper.sendLeaveStreamShare();
		List<AudioElement> robots = getClonesAndShadows(a);
		for (AudioElement robot : robots) {
			group(robot.getIP(), robot.getPort(), a.getStreamUUID(), a.getIP(), a.getName());
		}
		mPlaystatus = new PlayStatus();
		kickListener(AudioDataType.STREAM_SHARE);
	}

	/**
	 * Here the clones of this controller's own element, not those of the joined element, are
	 * grouped onto the joined element's stream; the member list is then refetched.
	 */
	public void sendJoinStreamshare(AudioElement a) {
		mSettingsHelper.sendJoinStreamShare(a);
		List<AudioElement> robots = getClonesAndShadows(mElement);
		for (AudioElement robot : robots) {
			group(robot.getIP(), robot.getPort(), a.getStreamUUID(), a.getIP(), a.getName());
		}

		mSettingsHelper.fetchStreamShareMembers();
		kickListener(AudioDataType.STREAM_SHARE);
	}

	public void sendBeacon() {
		mSettingsHelper.sendBeacon();
	}

	/**
	 * The grouping call runs on AsyncTask's executor, so this returns before the unit has been
	 * grouped.
	 */
	public void group(String ip, int port, String streamUUID, String broadCastIP, String leadershipStatus){
		AsyncTask.execute(() -> browser().group(ip, port, streamUUID, broadCastIP, leadershipStatus));
	}

	/**
	 * Asks the browser each time instead of returning a cached value.
	 */
	public ConnectionState getConnectionState() {
		return browser().getConnectionState();
	}

	public int getVolume() {
		return mVolume;
	}

	public String getUuid() {
		return mUuid;
	}

	public boolean isMuted() {
		return mMute;
	}


	public RepeatMode getRepeat() {
		return mRepeat;
	}


	public RandomMode getShuffle() {
		return mShuffle;
	}


	public PlayStatus getPlayStatus() {
		return mPlaystatus;
	}


	/**
	 * Returns the live list; the next fetchMenus replaces it with a new list rather than changing
	 * this one.
	 */
	public List<RowEntry> getMenus() {
		return mMenus;
	}


	public List<RowEntry> getContextMenus() { return mContextMenus; }

	public List<String> getSearchParams() { return mSearchParams; }

	public int getCurrentPlayTime() {
		return mCurrentPlayTime;
	}

	public List<AudioElement> getStreamShareFollowers() {
		return mFollowers;
	}

	public boolean isConnected() { return mConnected; }

	public String getIp() {
		return mIP;
	}

	public boolean isLedOn() {
		return mLedOn;
	}

	public void setLedOn(boolean b){
		if (mSettingsHelper != null){
            mLedOn = b;
			mSettingsHelper.setLed(mLedOn);
		}
	}

	public boolean isAutoInputEnabled() {
		Log.d(TAG, "AutoInputDebug: AutoInputEnabled in TiOAudioController : " + mAutoInputEnable);
		return mAutoInputEnable;
	}

	public int getAutoInTimeout() {
		return mAutoInTimeout;
	}

	public double getAutoInThreshold() {
		return mAutoInThreshold;
	}

	public boolean isHome(){
		return menuDepth < 1;
	}

	/**
	 * Adding an element whose id is already present does nothing and fires no event.
	 */
	public void addFollower(AudioElement element){
		for (AudioElement a : mFollowers){
			if (a.getId() == element.getId()){
				return;
			}
		}
		mFollowers.add(element);
		kickListener(AudioDataType.STREAM_SHARE);
	}
	/**
	 * Clears the master on the stored instance and returns right after remove, because continuing
	 * the for-each loop over the changed list would throw ConcurrentModificationException.
	 */
	public void removeFollower(AudioElement element){
		for (AudioElement a : mFollowers){
			if (a.getId() == element.getId()){
				a.setStreamShareMaster(null);
				mFollowers.remove(a);
				kickListener(AudioDataType.STREAM_SHARE);
				return;
			}
		}
	}

	/**
	 * Searches with type 0; the two-argument form lets searchNapster pick 2 for tracks, 1 for
	 * albums and 0 for artists.
	 */
	public void search(String s) {
		Thread search = new Thread(() -> browser().search(s, 0));
		search.setName("SCL_search");
		search.start();
	}

	public void search(String s, int t) {
		Thread search = new Thread(() -> browser().search(s, t));
		search.setName("SCL_search");
		search.start();
	}

	/**
	 * Parses the text after the last dot, so an IP ending in .7 gives 9007; an IP without a dot is
	 * parsed whole, and a non-numeric tail throws NumberFormatException.
	 */
	public int calculateForwardedPort(String ip){
		if (ip == null || ip.equals("0"))
			return 0;
		String last_section = ip.substring(ip.lastIndexOf(".")+1);
		return Integer.parseInt(last_section) + BASE_FORWARDED_PORT;
	}

	/**
	 * mElement is replaced first so that ConnectTask and the settings checks use the new element.
	 * When a connection already exists, no thread starts and CONNECTION_OPEN fires synchronously
	 * on the caller's thread.
	 */
	public void connectAsync(AudioElement element) {
	    mElement = element;
		if (BASUtils.onHomeNet()){
            connectAsyncHomeNet(element);
            makeNetworkDebug("Connect AsyncHomeNetCalled with " + element.getIP());
			return;
		}
        makeNetworkDebug("ConnectAsync called with  " + element.getIP());
		if (mSettingsHelper == null || !mSettingsHelper.getCurrentIP().equals(element.getIP())) {
			mSettingsHelper = new AudioSettingsHelper(mElement);
			mSettingsHelper.setUpdateListener(mUpdateHandler);
		}
		if (getConnectionState() == ConnectionState.eStateConnected) {
			requestUpdates(element);
			if (!mElement.hasSettings()) {
				refreshSettings();
			}
			kickListener(AudioDataType.CONNECTION_OPEN);
			return;
		}
		Thread t = new Thread(new ConnectTask(element.getIP(), element.getPort(), element));
		t.setName("TIO_ConnectAsync");
		t.start();
	}

	/**
	 * Connects to mClient's IP at the port calculateForwardedPort derives from the unit's IP.
	 * Unlike connectAsync, an existing helper is kept even if its IP differs.
	 */
	private void connectAsyncHomeNet(AudioElement element){
		if (element.getIP().equals("0")) {
			makeDebug("Got an IP of 0. Aborting.");
			return;
		}

		int forwardedPort = calculateForwardedPort(element.getIP());
		String ip = mClient.getIp();
        makeNetworkDebug("Trying to connect from the home network to : " + ip + ":" + forwardedPort);
		Log.d(TAG, "Trying to connect from the home network to : " + ip + ":" + forwardedPort);

		if (mSettingsHelper == null) {
			makeDebug("Creating a settings helper with the following info : " +ip + ":" + forwardedPort);
			mSettingsHelper = new AudioSettingsHelper(element);
			mSettingsHelper.setUpdateListener(mUpdateHandler);
		}
		if (getConnectionState() == ConnectionState.eStateConnected) {
			makeDebug("Already connected to this unit. Not connecting again");
			requestUpdates(element);
			if (!mElement.hasSettings()) {
				refreshSettings();
			}
			kickListener(AudioDataType.CONNECTION_OPEN);
			return;
		}
		makeDebug("About to run AsyncConnect now");
		Thread t = new Thread(new ConnectTask(ip, forwardedPort, element));
		t.setName("TIO_ConnectAsync");
		t.start();
	}

	/**
	 * Runs on a new unnamed thread, so the call returns before the disconnect has finished.
	 */
	public void disconnect() {
		Thread t = new Thread(() -> browser().disconnect( false, false));
		t.start();
	}

	public void sendPlayEntry(int menuEntry) { playItem(menuEntry); };

	public void sendAudioAction(StreamAction action){
		if (mSettingsHelper == null) { return; }
		mSettingsHelper.sendControlAction(action);
	}

	/**
	 * Returns without browsing when already at depth 0, which keeps menuDepth from going negative.
	 */
	public void sendGoBack() {
		if (menuDepth < 1)
			return;
		menuDepth--;
		browseParent();
	}

	/**
	 * The depth is raised before browsing and has no upper bound.
	 */
	public void sendBrowseAtPostition(int itemPos) {
		menuDepth++;
		browseItem(itemPos);
	}

	public void sendAutoInputEnable(boolean enabled){
		Log.d(TAG, "AutoInputDebug: SendAutoInputenable :" + enabled);
		mSettingsHelper.sendAutoInputEnable(enabled);
	}

	public void sendAutoInputTimeout(int time){
		mSettingsHelper.sendAutoInputTimeout(time);
	}

	public void sendAutoInputThreshold(double level){
		mSettingsHelper.sendAutoInputThreshold(level);
	}

	/**
	 * The depth is reset even when not connected. A path containing "linein" is sent to the
	 * helper's line-in action and returns before search titles are fetched; otherwise the browse
	 * runs on its own thread, and search titles are fetched whether or not a connection exists.
	 */
	public void sendMenuFromSpecifiedPath(String path){
		menuDepth = 0;
		if ( browser().getConnectionState() == ConnectionState.eStateConnected){
			if (path.contains("linein")){
				mSettingsHelper.playLineIn();
				return;
			}
			Thread t = new Thread(() -> browser().browse(path, path , 0, 100));
			t.start();
		}
		fetchSearchParams();
	}

	/**
	 * Duplicates are allowed, so a listener registered twice is called twice per change, and one
	 * unregister call removes only one of those entries.
	 */
	public void registerUpdateListener(AudioElementUpdateListener listener) {
		mUpdateListeners.add(listener);
	}

	public void unregisterUpdateListener(AudioElementUpdateListener listener) {
		mUpdateListeners.remove(listener);
	}

	/**
	 * Initialized before the constructor body runs even though it is declared here, so listeners
	 * can be registered as soon as the object exists.
	 */
	private List<AudioElementUpdateListener> mUpdateListeners = new CopyOnWriteArrayList<>();

	public boolean hasDeezer() {
		return (mSettingsHelper != null) ? mSettingsHelper.hasDeezerAccount() : false;
	}

	public boolean hasTidal() {
		return (mSettingsHelper != null) ? mSettingsHelper.hasTidalAccount() : false;
	}

	/**
	 * The request is always forwarded to the helper, but only three service types also clear a
	 * cached user name.
	 */
	public void deleteAccount(MusicServiceType service) {
		mSettingsHelper.deleteAccount(service);
		switch (service){
			case NAPSTER:
				mNapsterUser = "";
				break;
			case SIRIUSXM:
				mSiriusUser = "";
				break;
			case TUNEIN:
				mTuneinUser = "";
				break;
			default:

				break;
		}
	}

	public String getWifiSsid() {
		return mWifiSsid;
	}

	public void acceptGoogleTos() {
		mSettingsHelper.acceptGoogleTos();
	}

	public void revokeGoogleTos() {
		mSettingsHelper.revokeGoogleTos();
	}

	/**
	 * Reports true until the helper has received the terms setting; after that, the value from the
	 * last GOOGLE_CAST_TOS response is returned.
	 */
	public boolean getGoogleTosStatus() {
		return (mSettingsHelper.receivedGoogleTos) ? mGoogleTos : true;
	}

	public String getGoogleCastVersion() {
		return mGoogleCastVersion;
	}

	public String getGoogleCastUUID() {
		return mGoogleCastUUID;
	}

	public boolean isSharingGoogleData() {
		return mShareGoogleData;
	}

	public void shareGoogleUsageData(boolean setting) {
		mSettingsHelper.shareGoogleUsageData(setting);
	}

	public boolean hasReceivedGoogleData() {
		return mSettingsHelper.receivedGoogleShareData;
	}

	public void searchNapster(SearchTypes searchTypes, String keywords) {
		switch (searchTypes) {
			case NAPSTER_TRACK:
				search(keywords, 2);
				break;
			case NAPSTER_ALBUM:
				search(keywords, 1);
				break;
			case NAPSTER_ARTIST:
				search(keywords, 0);
				break;
			default:
				break;
		}
	}

	public String getStreamVersion() {
		return mStreamVersion;
	}

	public void sendAccountLogin(MusicService service) {
		mSettingsHelper.sendAccountLogin(service);
	}

	public void tryWiFiLogin(String ssid, String password) {
		mSettingsHelper.tryWifiLogin(ssid, password);
	}

	public void reboot() {
		mSettingsHelper.reboot();
	}

	public void setUuid(String uuid) {
		mUuid = uuid;
	}

	/**
	 * Prefers the helper's non-empty name and falls back to the cached field; the Sirius and
	 * TuneIn getters below follow the same rule.
	 */
	public String getCurrentNapsterUser() {
		if (mSettingsHelper == null || mSettingsHelper.getCurrentNapsterUsername().length() == 0)
			return mNapsterUser;
		return mSettingsHelper.getCurrentNapsterUsername();
	}
	public String getCurrentSiriusUser() {
		if (mSettingsHelper == null || mSettingsHelper.getCurrentSiriusUsername().length() == 0)
			return mSiriusUser;
		return mSettingsHelper.getCurrentSiriusUsername();
	}
	public String getCurrentTuneinUser() {
		if (mSettingsHelper == null || mSettingsHelper.getCurrentTuneInUsername().length() == 0)
			return mTuneinUser;
		return mSettingsHelper.getCurrentTuneInUsername();
	}

	public void setCurrentNapsterUser(String user) {
		mNapsterUser = user;
	}

	public void setCurrentSiriusUser(String user) {
		mSiriusUser = user;
	}

	public void setCurrentTuneinUser(String user) {
		mTuneinUser = user;
	}

	public interface MenuUpdateListener {
		public void onMenuUpdate(List<RowEntry> newEntries, int callerId);
	}

	public void setMenuListener(MenuUpdateListener listener) {
		mMenuListener = listener;
	}

	/**
	 * Lets outside code fire BAS_SETTINGS; nothing in this class calls it.
	 */
	public void settingsUpdated() {
		kickListener(AudioDataType.BAS_SETTINGS);
	}

	public boolean hasSettings() {
		return mSettingsHelper.hasSettings();
	}

	/**
	 * When no helper exists, connectAsync is called first because it creates the helper before
	 * starting any thread, so the callback can then be attached.
	 */
	public void setLoginCallback(AudioSettingsHelper.MusicLoginCallback callback) {
		if (mSettingsHelper == null) {
			connectAsync(mElement);
		}
		mSettingsHelper.setLoginCallback(callback);
	}

}
