package com.cyverel.tiopro.music.helpers;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.music.json.multiroom.MembersResponse;
import com.cyverel.tiopro.music.json.multiroom.Row;
import com.cyverel.tiopro.music.nsdk.NSdkPaths;
import com.cyverel.tiopro.music.nsdk.NsdkHTTPBuilder;
import com.cyverel.tiopro.music.nsdk.NsdkParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Class to facilitate the calling of nSDK functions and allow control over connected BAS audio elements. <br>
 * Requests are executed on internal worker threads and results are delivered to the configured {@link SettingsListener}.
 * <br><br>
 * Usage of an AudioSettingsHelper should always be made using an instance created using an {@link AudioElement} object like so:<br><br>
 * <code>AudioSettingsHelper helper = new AudioSettingsHelper(AudioElement element);</code>
 */
@SuppressWarnings("FieldCanBeLocal")
public class AudioSettingsHelper implements
		AudioWebserverAddresses,
		NSdkPaths {

	private static final String DESTINATION_PREFIX = "http://%s:%d/";

	private static final int TIO_WEBSERVER_PORT = 8000;

	private static final String DEEZER_EXPECTED_RESPONSE = "Deezer";

	private static final String TIDAL_EXPECTED_RESPONSE = "TIDAL";

	private static final String ERR_MSG_PREFIX = "{\"message\":\"";

	private static final String ERR_MSG_POSTFIX = "\",\"name\"";
	private static final int MAX_RESENDS = 4;
	private static final int STD_PORT = 80;
	private static final int MAX_POLLING_THREADS = 4;
	private static final int POLLING_DELAY = 1000; //1 seconds
	private static final String AIRABLE_REDIRECT_PATH = "api/getRows?path=%s&roles=title,icon,type,containerType,personType,albumType,imageType,audioType,videoType,epgType,modifiable,disabled,flags,path,value,valueOperation(),edit,mediaData,query,activate,likeIt,rowsOperation,setRoles,timestamp,id,valueUnit,context,description,longDescription,search,prePlay,activity,cancel,accept,risky,preferred,httpRequest,encrypted,encryptedValue,rating,fillParent,autoCompletePath,busyText,sortKey,renderAsButton,doNotTrack,persistentMetaData,containerPlayable&from=0&to=0";
	private static final String NAPSTER_REFRESH = "api/event/modifyQueue?subscribe=[{\"path\":\"services:/rhapsody\",\"type\":\"rows\"}]&unsubscribe=[]";
	private static final String SIRIUS_REFRESH = "api/event/modifyQueue?subscribe=[{\"path\":\"services:/sirius\",\"type\":\"rows\"}]&unsubscribe=[]";
	private static final String TUNEIN_REFRESH = "api/event/modifyQueue?subscribe=[{\"path\":\"services:/tunein\",\"type\":\"rows\"}]&unsubscribe=[]";
	private String TAG = AudioSettingsHelper.class.getSimpleName();

	private final static int FORWARDED_BASE_PORT = 9000;
	private SettingsListener mListener;
	private boolean mActive = false;
	private boolean hasRun = false;
	private boolean receivedUUID = false;
	private boolean receivedStreamShare = false;
	private String mLastStreamShareResponse = "";
	private boolean receivedWifi = false;
	private boolean receivedStreamVersion = false;
	private boolean receivedGoogleCastUUID = false;
	boolean receivedGoogleTos = false;
	boolean receivedGoogleShareData = false;
	private boolean receivedAutoInputEnable = false;
	private boolean receivedAutoInputTimeout = false;
	private boolean receivedAutoInputThreshold = false;
	private boolean receivedLedStatus = false;
	private volatile boolean deezerRequestRunning = false;
	private boolean hasDeezerAccount = false;
	private boolean receivedDeezer = false;
	private volatile boolean tidalRequestRunning = false;
	private boolean hasTidalAccount = false;
	private boolean receivedTidal = false;
	private String mNapsterUsername = "";
	private volatile boolean napsterRequestRunning = false;
	private boolean receivedNapster = false;
	private volatile boolean tuneinRequestRunning = false;
	private String mTuneInUsername = "";
	private boolean receivedTuneIn = false;
	private volatile boolean siriusRequestRunning = false;
	private String mSiriusUsername = "";
	private boolean receivedSirius = false;
	private String REDIRECT_PREFIX = "{\"rowsRedirect\":\"";
	private String REDIRECT_POST = "\",\"rows\"";
	private boolean sentAccountSetup = false;
	private MusicLoginCallback mLoginCallback;
	private String mIP;
	private int mPort;
	private CloseableHttpClient mClient;
	private ScheduledExecutorService mExecutor;
	private AudioElement mElement;
	private boolean netDebug = true;
	private boolean jsonDebug = true;
	private int FailedSends = 0;

	/**
	 * Class constructor for a helper controlling a single audio element.
	 *
	 * @param element The BAS {@link AudioElement} object to refer to. When on the home network, requests go to the BAS client address on a port forwarded for this element; otherwise they go directly to the element's address.
	 */
	AudioSettingsHelper(AudioElement element) {
		makeNetworkDebug("AudioSettingsHelper(): Constructor Called with ip : " + element.getIP());
		mIP = BASUtils.onHomeNet() ? new BASClient().getIp() : element.getIP();
		mPort = BASUtils.onHomeNet() ? calculateForwardedPort(element) : STD_PORT;
		mElement = element;
		PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
		cm.setMaxTotal(10);
		cm.setDefaultMaxPerRoute(10);
		mClient = HttpClients.custom()
		                     .setConnectionManager(cm)
		                     .build();
		mExecutor = Executors.newScheduledThreadPool(MAX_POLLING_THREADS);
	}

	/**
	 * Function to add a polling task to the worker threadpool.
	 *
	 * @param task {@link Runnable} instance to add to the worker threadpool to run.
	 */
	private void addPollingTask(Runnable task) {
		mExecutor.scheduleWithFixedDelay(task,
				0,
				POLLING_DELAY,
				TimeUnit.MILLISECONDS
		                                );
	}

	/**
	 * Calculate the forwarded port for the element from the last octet of its IP address, or STD_PORT if it has no usable address.
	 *
	 * @param element The element to find the port for
	 *
	 * @return The port to use to communicate with the specified element
	 */
	private int calculateForwardedPort(AudioElement element) {
		String ip = element.getIP();
		if (ip == null || ip.equals("0")) {
			return STD_PORT;
		}
		try {
			return FORWARDED_BASE_PORT + Integer.parseInt(ip.substring(ip.lastIndexOf(".") + 1));
		} catch (NumberFormatException e) {
			return STD_PORT;
		}
	}

	/**
	 * Check an airable redirect path
	 *
	 * @param response Response we got back from sending off a getRows request to the airable endpoint
	 *
	 * @return A string representing the redirected path
	 *
	 * @throws Exception Any exception encountered parsing the response will be thrown.
	 */
	private String checkAirableRedirect(HttpResponse response) throws Exception {
		String message = EntityUtils.toString(response.getEntity());
		makeJsonDebug("AirableRedirect", message);
		int prefixIndex = message.indexOf(REDIRECT_PREFIX) + REDIRECT_PREFIX.length();
		int postIndex = message.indexOf(REDIRECT_POST);
		return message.substring(prefixIndex, postIndex);
	}

	/**
	 * Function to throw an exception if the response we get back from the webserver isn't 200
	 *
	 * @param response Response we got back from sending off and nSDK path request to the webserver
	 *
	 * @throws Exception If the response was anything but 200 and exception is thrown, containing the text we got back from the server.
	 */
	private void checkResponse(CloseableHttpResponse response) throws Exception {
		String message = EntityUtils.toString(response.getEntity());
		makeJsonDebug("checkResponse", message);
		if (response.getStatusLine()
		            .getStatusCode() != 200) {
			throw new Exception(message == null ? "" : message);
		}
	}

	/**
	 * Sets hasDeezerAccount to false locally and sends a delete request.
	 */
	private void deleteDeezerAccount() {
		hasDeezerAccount = false;
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.DeleteDeezerUser(mIP, mPort);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "deleteDeezerAccount:" + e.getMessage());
			}
		});
	}

	/**
	 * Sets mNapsterUsername to "" locally and sends a delete request.
	 */
	private void deleteNapsterAccount() {
		mNapsterUsername = "";
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.DeleteNapsterUser(mIP, mPort);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "deleteNapsterAccount: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets mSiriusUsername to "" locally and sends a delete request.
	 */
	private void deleteSiriusAccount() {
		mSiriusUsername = "";
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.DeleteSiriusUser(mIP, mPort);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "deleteSiriusAccount: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets hasTidalAccount to false locally and sends a delete request.
	 */
	private void deleteTidalAccount() {
		hasTidalAccount = false;
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.DeleteTidalUser(mIP, mPort);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "deleteTidalAccount:" + e.getMessage());
			}
		});
	}

	/**
	 * Sets mTuneInUsername to "" locally and sends a delete request.
	 */
	private void deleteTuneInAccount() {
		mTuneInUsername = "";
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.DeleteTuneinUser(mIP, mPort);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "deleteTuneInAccount:" + e.getMessage());
			}
		});
	}

	/**
	 * Function to fetch the current status of the AutoSwitch setting from the currently connected element. Will return the appropriate setting to the listener.
	 */
	private void fetchAutoInputEnable() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetAutoInputEnable(mIP, mPort);
				parseAutoInputEnableResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (Exception e) {
				Log.e(TAG, "fetchAutoInputEnable: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to fetch the current AutoSwitch threshold from the currently connected element. Will return the appropriate setting to the listener.
	 */
	private void fetchAutoInputThreshold() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetAutoInputThreshold(mIP, mPort);
				parseThresholdResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "fetchAutoInputThreshold: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to fetch the current AutoSwitch timeout from the currently connected element. Will return the appropriate setting to the listener.
	 */
	private void fetchAutoInputTimeout() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetAutoInputTimeout(mIP, mPort);
				parseAutoInputTimeoutResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (Exception e) {
				Log.e(TAG, "fetchAutoInputTimeout: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets a GET request to the Deezer user endpoint and returns the status of the current account to the listener.
	 */
	private synchronized void fetchCurrentDeezerAccount() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		if (!deezerRequestRunning) {
			deezerRequestRunning = true;
		} else {
			return;
		}
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetDeezerUser(mIP, mPort);
				parseDeezerResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				deezerRequestRunning = false;
				Log.e(TAG, "fetchCurrentDeezerAccount: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets a GET request to the Napster user endpoint and returns the status of the current account to the listener.
	 */
	private synchronized void fetchCurrentNapsterAccount() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		if (!napsterRequestRunning) {
			napsterRequestRunning = true;
		} else {
			return;
		}
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetNapsterUser(mIP, mPort);
				parseNapsterResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				napsterRequestRunning = false;
				Log.e(TAG, "fetchCurrentNapsterAccount: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets a GET request to the Sirius user endpoint and returns the status of the current account to the listener.
	 */
	private synchronized void fetchCurrentSiriusUsername() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		if (!siriusRequestRunning) {
			siriusRequestRunning = true;
		} else {
			return;
		}
		HttpUriRequest req = NsdkHTTPBuilder.GetSiriusUser(mIP, mPort);
		runMultiThread(() -> {
			try {
				parseSiriusResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				siriusRequestRunning = false;
				Log.e(TAG, "fetchCurrentSiriusUsername: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets a GET request to the Tidal user endpoint and returns the status of the current account to the listener.
	 */
	private synchronized void fetchCurrentTidalUsername() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		if (!tidalRequestRunning) {
			tidalRequestRunning = true;
		} else {
			return;
		}
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetTidalUser(mIP, mPort);
				parseTidalResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				tidalRequestRunning = false;
				Log.e(TAG, "fetchCurrentTidalUsername: " + e.getMessage());
			}
		});
	}

	/**
	 * Sets a GET request to the Tunein user endpoint and returns the status of the current account to the listener.
	 */
	private synchronized void fetchCurrentTuneInAccount() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		if (!tuneinRequestRunning) {
			tuneinRequestRunning = true;
		} else {
			return;
		}
		HttpUriRequest req = NsdkHTTPBuilder.GetTuneinUser(mIP, mPort);
		runMultiThread(() -> {
			try {
				parseTuneinResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				tuneinRequestRunning = false;
				Log.e(TAG, "fetchCurrentTuneInAccount: " + e.getMessage());
			}
		});
	}

	private void fetchGoogleCastUUID() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetGoogleUUID(mIP, mPort);
				parseGoogleUUIDResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		});
	}

	private void fetchGoogleCastVersion() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetGoogleVersion(mIP, mPort);
				parseGoogleVersionResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, e.getMessage());
			}
		});
	}

	private void fetchGoogleTos() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetGoogleTOS(mIP, mPort);
				parseGoogleTosResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, "fetchGoogleTos:" + e.getMessage());
			}
		});
	}

	private void fetchGoogleUsageDataEnable() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetGoogleShare(mIP, mPort);
				parseGoogleUsageResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (Exception e) {
				Log.e(TAG, "fetchGoogleUsageDataEnable: " + e.getMessage());
			}
		});
	}

	private void fetchLedStatus() {
		String address = "http://" + mIP + ":" + mPort + "/api/v1/ledstatus";
		HttpUriRequest req = new HttpGet(address);
		runMultiThread(() -> {
			try {
				parseLedResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, "fetchLedStatus: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to get the mute status of the currently connected audio element and return it as a Boolean to the mListener.
	 */
	private void fetchMute() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetMute(mIP, mPort);
				parseMuteResp(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, "fetchMute: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to get the version of nStream currently running on the connected device from the currently connected audio element server and return it as a String to the mListener.
	 */
	private void fetchStreamVersion() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetStreamVersion(mIP, mPort);
				parseVersionResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException | IllegalArgumentException e) {
				Log.e(TAG, "fetchStreamVersion: " + e.getMessage());
			}
		});
	}

	private void fetchUUID() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetUUID(mIP, mPort);
				parseUuidResp(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, "fetchUUID: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to get the volume of the currently connected audio element and return it as a String to the mListener.
	 */
	void fetchVolume() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetVolume(mIP, mPort);
				parseVolumeResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException e) {
				Log.e(TAG, "fetchVolume: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to get the currently connected SSID from the currently connected audio element and return it as a String to the mListener.
	 */
	private void fetchWifiSsid() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.GetWifiSsid(mIP, mPort);
				parseWifiSsidResponse(mClient.execute(req));
				FailedSends = 0;
			} catch (IOException | IllegalArgumentException e) {
				Log.e(TAG, "fetchWifiSsid: " + e.getMessage());
			}
		});
	}

	/**
	 * Function that takes the MusicSetting parameter passed in from a parser and sends it back via the listener.
	 *
	 * @param response The MusicSetting object encapsulating the setting we just got back from the parsers.
	 */
	private void kickListener(MusicSetting response) {
		if (mListener != null) {
			mListener.onSettingResponse(response);
		} else {
			Log.w(TAG, "Settings listener was null when we received an update!!!!");
		}
	}

	private void makeJsonDebug(String tag, String text) {
		if (jsonDebug) {
			Log.d("JsonDebug", tag + ": " + text);
		}
	}

	private void makeNetworkDebug(String text) {
		if (netDebug) {
			Log.d("NetworkDebug", text);
		}
	}

	/**
	 * Function to log an error and, if an address is set, tell the listener that a setting request failed.
	 *
	 * @param msg The message to be logged
	 */
	private void notifyError(String msg) {
		Log.d(TAG, "notifyError: " + msg);
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		if (mListener != null) {
			mListener.onSettingError();
		}
	}

	/**
	 * Function to parse a response from the AutoInput webserver endpoint and return it back to the mListener as a boolean value. Passed as a callback to {@link #fetchAutoInputEnable()}
	 *
	 * @param response The response returned from the webserver, should only contain a parameter name and a boolean value.
	 */
	private void parseAutoInputEnableResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("AutoInputEnable", message);
			boolean isAutomatic = NsdkParser.parseSingleBoolean(message);
			Log.d(TAG, "parseAutoInputEnableResponse: Got the following AutoInput value: " + isAutomatic);
			receivedAutoInputEnable = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.AUTOSWITCH_ON_OFF, String.valueOf(isAutomatic)));
		} catch (IOException e) {
			Log.e(TAG, "parseAutoInputEnableResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse a response from the AutoInput timeout endpoint and return it back to the mListener as an integer value. Passed as a callback to {@link #fetchAutoInputTimeout()}
	 *
	 * @param response The response returned from the webserver, should only contain a parameter name and an integer value.
	 */
	private void parseAutoInputTimeoutResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("AutoInputTimeout", message);
			int timeout = NsdkParser.parseSingleInt(message);
			receivedAutoInputTimeout = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.AUTOSWITCH_TIMEOUT, String.valueOf(timeout)));
		} catch (IOException e) {
			notifyError("parseAutoInputTimeoutResponse");
			Log.e(TAG, "parseAutoInputTimeoutResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Deezer endpoint in order to tell whether or not the current user has a Deezer account. Passed as a response callback to {@link #fetchCurrentDeezerAccount()}
	 *
	 * @param response The response returned from the webserver.
	 */
	private void parseDeezerResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Deezer", message);
			receivedDeezer = true;
			hasDeezerAccount = message.contains(DEEZER_EXPECTED_RESPONSE);
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.DEEZER_ACCOUNT, String.valueOf(hasDeezerAccount)));
			deezerRequestRunning = false;
		} catch (IOException e) {
			deezerRequestRunning = false;
			Log.e(TAG, "parseDeezerResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Google Cast ToS endpoint.
	 *
	 * @param response The message to parse the response from.
	 */
	private void parseGoogleTosResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("GoogleToS", message);
			boolean showTos = NsdkParser.parseSingleBoolean(message);
			receivedGoogleTos = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.GOOGLE_CAST_TOS, String.valueOf(showTos)));
		} catch (IOException | StringIndexOutOfBoundsException e) {
			if (e instanceof StringIndexOutOfBoundsException) {
				revokeGoogleTos();
			}
			notifyError("parseGoogleTosResponse");
			Log.e(TAG, "parseAutoInputTimeoutResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Google Cast UUID endpoint.
	 *
	 * @param response The message to parse the response from.
	 */
	private void parseGoogleUUIDResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("GoogleUUID", message);
			String uuid = NsdkParser.parseSingleString(message);
			receivedGoogleCastUUID = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.GOOGLE_CAST_UUID, uuid));
		} catch (IOException | StringIndexOutOfBoundsException e) {
			if (e instanceof StringIndexOutOfBoundsException) {
				revokeGoogleTos();
			}
			notifyError("parseGoogleUUIDResponse");
			Log.e(TAG, "parseGoogleUUIDResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Google Cast usage data endpoint.
	 *
	 * @param response The message to parse the response from.
	 */
	private void parseGoogleUsageResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("GoogleUsage", message);
			boolean usageEnabled = NsdkParser.parseSingleBoolean(message);
			receivedGoogleShareData = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.GOOGLE_CAST_USAGE_DATA, String.valueOf(usageEnabled)));
		} catch (IOException | StringIndexOutOfBoundsException e) {
			if (e instanceof StringIndexOutOfBoundsException) {
				revokeGoogleTos();
			}
			notifyError("parseGoogleTosResponse");
			Log.e(TAG, "parseAutoInputTimeoutResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Google Cast version endpoint.
	 *
	 * @param response The message to parse the response from.
	 */
	private void parseGoogleVersionResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("GoogleVersion", message);
			String version = NsdkParser.parseSingleString(message);
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.GOOGLE_CAST_VERSION, version));
		} catch (IOException | StringIndexOutOfBoundsException e) {
			if (e instanceof StringIndexOutOfBoundsException) {
				revokeGoogleTos();
			}
			notifyError("parseGoogleVersionResponse");
			Log.e(TAG, "parseGoogleVersionResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Tio webserver. Passed as a response callback to {@link #fetchLedStatus()}.
	 *
	 * @param response The response returned from the webserver, should only contain a parameter name and a string value.
	 */
	private void parseLedResponse(CloseableHttpResponse response) {
		try {
			String resp = EntityUtils.toString(response.getEntity());
			makeJsonDebug("LED", resp);
			receivedLedStatus = true;
			boolean isActive = resp.contains("ON");
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.LED, String.valueOf(isActive)));
		} catch (StringIndexOutOfBoundsException | IOException e) {
			notifyError("parseLedResponse");
			Log.e(TAG, "parseWifiSsidResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse an error message from the Tio webserver and send it back to the configured callback. Used by {@link #sendAccountLogin(MusicService)}
	 *
	 * @param response The error text returned from the webserver.
	 */
	private void parseLoginError(String response) {
		if (response.length() < 10) {
			return;
		}
		String error = "Unknown Error";
		try {
			int prefixIndex = response.indexOf(ERR_MSG_PREFIX) + ERR_MSG_PREFIX.length();
			int postIndex = response.indexOf(ERR_MSG_POSTFIX);
			error = response.substring(prefixIndex, postIndex);
		} catch (Exception e) {
			Log.e(TAG, "parseLoginError: " + e.getMessage());
		}
		Log.e(TAG, "parseLoginError: " + response);
		if (mLoginCallback != null) {
			mLoginCallback.onError(error);
		}
	}

	/**
	 * Function to parse the Mute state of the connected element and return it back to the mListener as a String object.
	 *
	 * @param response The response returned from the webserver, should only contain a param name and the boolean value.
	 */
	private void parseMuteResp(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Mute", message);
			if (message.contains("error")) {
				return;
			}
			String mute = String.valueOf(NsdkParser.parseSingleBoolean(message));
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.MUTE, mute));
		} catch (StringIndexOutOfBoundsException | IOException e) {
			notifyError("parseMuteResp");
			Log.e(TAG, "parseMuteResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Napster endpoint in order to tell the Napster username associated with this account.
	 *
	 * @param response The response returned from the webserver, should only contain a parameter name and a String value.
	 */
	private void parseNapsterResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Napster", message);
			mNapsterUsername = NsdkParser.parseSingleString(message);
			receivedNapster = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.NAPSTER_ACCOUNT, mNapsterUsername));
			Log.d(TAG, "parseNapsterResponse: " + mNapsterUsername);
			napsterRequestRunning = false;
		} catch (IOException e) {
			napsterRequestRunning = false;
			Log.e(TAG, "parseNapsterResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Sirius endpoint in order to tell the Sirius username associated with this account.
	 *
	 * @param response The response returned from the webserver, should only contain a parameter name and a String value.
	 */
	private void parseSiriusResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Sirius", message);
			mSiriusUsername = NsdkParser.parseSingleString(message);
			receivedSirius = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.SIRIUS_ACCOUNT, mSiriusUsername));
			Log.d(TAG, "SiriusResponse: " + mSiriusUsername);
			siriusRequestRunning = false;
		} catch (IOException e) {
			siriusRequestRunning = false;
			Log.e(TAG, "parseSiriusResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the StreamShare endpoint and send back an object representing the received response.
	 *
	 * @param response The HttpResponse object we received back from the server.
	 */
	private void parseStreamShareResponse(HttpResponse response) {
		// Step 1: Parse Json into object
		Gson gson = new Gson();
		String message;
		try {
			message = EntityUtils.toString(response.getEntity());
			if (message.equals(mLastStreamShareResponse)) {
				return;
			} else {
				Log.d(TAG, "StreamShareDebug : \n The old message was " + mLastStreamShareResponse + " \nand the new message is " + message);
				mLastStreamShareResponse = message;
			}
			makeJsonDebug("StreamShare", message);
		} catch (IOException e) {
			Log.e(TAG, "parseStreamShareResponse:" + e.getMessage());
			return;
		}
		Log.d(TAG, "StreamShareDebug : Got an updated list of followers");
		try {
			MembersResponse members = gson.fromJson(message, MembersResponse.class);
			setFollowers(members);
			// Tell the view to update
			receivedStreamShare = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.STREAM_SHARE, ""));
		} catch (JsonSyntaxException e) {
			notifyError("parseStreamShareResponse");
			Log.e(TAG, "parseStreamShareResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response containing a response from the webserver. The response should only contain a param name and a double value.
	 *
	 * @param response The HttpResponse object containing the response from the Tio webserver.
	 */
	private void parseThresholdResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("AutoInputThreshold", message);
			double threshold = NsdkParser.parseSingleDouble(message);
			receivedAutoInputThreshold = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.AUTOSWITCH_THRESHOLD, String.valueOf(threshold)));
		} catch (IOException e) {
			notifyError("parseThresholdResponse");
			Log.e(TAG, "parseThresholdResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Tidal endpoint in order to tell whether or not the current user has a Tidal account.
	 *
	 * @param response The response returned from the webserver.
	 */
	private void parseTidalResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Tidal", message);
			receivedTidal = true;
			hasTidalAccount = message.contains(TIDAL_EXPECTED_RESPONSE);
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.TIDAL_ACCOUNT, String.valueOf(hasTidalAccount)));
			tidalRequestRunning = false;
		} catch (IOException e) {
			tidalRequestRunning = false;
			Log.e(TAG, "parseTidalResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the response from the Tunein endpoint in order to tell the TuneIn username associated with this account.
	 *
	 * @param response The response returned from the webserver, should only contain a parameter name and a String value.
	 */
	private void parseTuneinResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("TuneIn", message);
			mTuneInUsername = NsdkParser.parseSingleString(message);
			receivedTuneIn = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.TUNEIN_ACCOUNT, mTuneInUsername));
			Log.d(TAG, "parseTuneinResponse: " + mTuneInUsername);
			tuneinRequestRunning = false;
		} catch (IOException e) {
			tuneinRequestRunning = false;
			Log.e(TAG, "parseTuneinResponse: " + e.getMessage());
		}
	}

	private void parseUuidResp(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Uuid", message);
			if (message.contains("error")) {
				return;
			}
			String uuid = NsdkParser.parseSingleString(message);
			receivedUUID = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.UUID, uuid));
		} catch (StringIndexOutOfBoundsException | IOException e) {
			notifyError("parseUUIDRespo");
			Log.e(TAG, "parseUuidResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse the results of a version request and return the version of nStream running on the device back to the mListener as a String object.
	 *
	 * @param response The HttpResponse object containing the response from the server. The response should only contain two params - a param name and a string value.
	 */
	private void parseVersionResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Version", message);
			if (message.contains("error")) {
				return;
			}
			String version = NsdkParser.parseSingleString(message);
			receivedStreamVersion = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.STREAM_VERSION, version));
		} catch (StringIndexOutOfBoundsException | IOException e) {
			notifyError("parseVersionResponse");
			Log.e(TAG, "parseVersionResponse: " + e.getMessage());
		}

	}

	/**
	 * Function to parse the volume response from the webserver and return it back to the mListener as a String object.
	 *
	 * @param response The response returned from the webserver, should only contain a param name and a int value.
	 */
	private void parseVolumeResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Volume", message);
			if (message.contains("error")) {
				return;
			}
			int vol = NsdkParser.parseSingleInt(message);
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.VOLUME, String.valueOf(vol)));
		} catch (StringIndexOutOfBoundsException | IOException e) {
			notifyError("parseVolumeResponse");
			Log.e(TAG, "parseVolumeResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to parse a response containing the SSID from the audio element and return it back to the mListener as a String object.
	 *
	 * @param response The response returned from the webserver, should only contain a param name and a String value.
	 */
	private void parseWifiSsidResponse(HttpResponse response) {
		try {
			String message = EntityUtils.toString(response.getEntity());
			makeJsonDebug("Wifi", message);
			if (message.contains("error")) {
				return;
			}
			String ssid = NsdkParser.parseSingleString(message);
			receivedWifi = true;
			kickListener(new MusicSetting(MusicSetting.AudioSettingType.WIFI, ssid));
		} catch (StringIndexOutOfBoundsException | IOException e) {
			notifyError("parseWifiSsidResponse");
			Log.e(TAG, "parseWifiSsidResponse: " + e.getMessage());
		}
	}

	/**
	 * Function to start the polling for the Stream share members.
	 */
	private void pollStreamShare() {
		Log.d(TAG, "StreamShareDebug : Beginning StreamShare polling now!");
		Runnable pollingTask = () -> {
			if (mActive) {
				_fetchStreamShareMembers();
			}
		};
		addPollingTask(pollingTask);
	}

	private void runMultiThread(Runnable runnable) {
		try {
			Thread nSdkThread = new Thread(runnable);
			nSdkThread.setName("AudioSettingsThread");
			nSdkThread.start();
		} catch (InternalError error) {
			Log.e(TAG, "runMultiThread: " + error.getMessage());
		}
	}

	private void runOnce() {
		if (hasRun) {
			return;
		}
		pollStreamShare();
		hasRun = true;
	}

	/**
	 * Function to start an {@link AirableLoginTask} performing the login operations for Airable services.
	 *
	 * @param account {@link MusicService} object for the Deezer or Tidal account we are trying to login to.
	 */
	private void sendAirableLogin(MusicService account) {
		AirableLoginTask loginTask = new AirableLoginTask();
		loginTask.execute(account);
	}

	/**
	 * Function to send all of the nSDK commands and get content we need to before we can change accounts.
	 */
	private void sendAllPreMessages() {
		if (sentAccountSetup) {
			return;
		}
		String nsdkAddr = String.format(Locale.ENGLISH, DESTINATION_PREFIX, mIP, mPort);
		String napsterAccount = nsdkAddr + NAPSTER_REFRESH;
		String siriusAccount = nsdkAddr + SIRIUS_REFRESH;
		String tuneinAccount = nsdkAddr + TUNEIN_REFRESH;
		URI napsterPre = urlEncode(napsterAccount);
		URI siriusPre = urlEncode(siriusAccount);
		URI tuneinPre = urlEncode(tuneinAccount);
		HttpUriRequest napsterReq = new HttpGet(napsterPre);
		HttpUriRequest siriusReq = new HttpGet(siriusPre);
		HttpUriRequest tuneinReq = new HttpGet(tuneinPre);
		//Run each request once to perform the supporting actions necessary to configure accounts and fetch account data.
		runMultiThread(() -> {
			try {
				EntityUtils.consume(mClient.execute(napsterReq).getEntity());
				EntityUtils.consume(mClient.execute(siriusReq).getEntity());
				EntityUtils.consume(mClient.execute(tuneinReq).getEntity());
			} catch (Exception e) {
				notifyError("sendAllPreMessages");
				Log.e(TAG, "sendAllPreMessages: " + e.getMessage());
			}
		});
		sentAccountSetup = true;
	}

	/**
	 * Function to store the account state of the given service locally.
	 *
	 * @param account The service whose username is stored.
	 */
	private void setAccountInfo(MusicService account) {
		switch (account.getService()) {
		case DEEZER:
			if (account.getUsername()
			           .length() != 0) {
				hasDeezerAccount = true;
			}
			break;
		case NAPSTER:
			mNapsterUsername = account.getUsername();
			break;
		case SIRIUSXM:
			mSiriusUsername = account.getUsername();
			break;
		case TIDAL:
			if (account.getUsername()
			           .length() != 0) {
				hasTidalAccount = true;
			}
			break;
		case TUNEIN:
			mTuneInUsername = account.getUsername();
			break;
		}
	}

	/**
	 * Function to iterate through the provided members and update their streamshare set to include the correct values if needed.
	 *
	 * @param members A MembersResponse object containing all the group members in the system.
	 */
	private void setFollowers(MembersResponse members) {
		List<List<Row>> all = members.getRows();
		BASClient client = new BASClient();
		for (List<Row> list : all) {
			for (Row row : list) {
				if (row.getGroupingMember() != null && row.getGroupingMember()
				                                          .getFollower() != null && row.getGroupingMember()
				                                                                       .getMaster() != null) {
					String followerId = row.getGroupingMember()
					                       .getFollower()
					                       .getId();
					String masterId = row.getGroupingMember()
					                     .getMaster()
					                     .getId();
					if (followerId != null && masterId != null) {
						AudioElement follower = client.getAudioElementByUUID(followerId);
						AudioElement master = client.getAudioElementByUUID(masterId);
						if (follower == null || master == null) {
							continue;
						}
						if (follower.getStreamShareMaster() != null) {
							Log.d(TAG, "StreamShareDebug : Clearing state of " + follower.getName());
							follower.getStreamShareMaster()
							        .removeStreamShareFollower(follower);
						}
						if (follower.equals(master)) {
							if (all.size() == 1) {
								Log.d(TAG, "StreamShareDebug : " + master.getName() + " does not have any followers now. Clearing list.");
								master.clearStreamShareFollowers();
							}
							Log.d(TAG, "StreamShareDebug : Self follower : " + follower.getName());
							continue;
						}
						Log.d(TAG, "StreamShareDebug : Adding " + follower.getName() + " to " + master.getName());
						master.addStreamShareFollower_internalOnly(follower);
					}
				}
			}
		}
	}

	/**
	 * Function to store the LED level on the element through BAS and report the new state to the listener.
	 *
	 * @param status Whether the LED should be on.
	 */
	private void setLedBAS(boolean status) {
		mElement.getAudioSettings()
		        .setLEDLevel(status ? 1 : 0);
		new BASClient().sendAudioElementSettings(mElement);
		kickListener(new MusicSetting(MusicSetting.AudioSettingType.LED, status ? "ON" : "OFF"));
	}

	public boolean hasSettings() {
		return receivedGoogleShareData && receivedGoogleTos && receivedWifi && receivedLedStatus && receivedUUID && receivedAutoInputEnable && receivedAutoInputThreshold && receivedAutoInputTimeout && receivedDeezer && receivedTidal && receivedNapster && receivedSirius && receivedTuneIn && receivedStreamVersion && receivedGoogleCastUUID && receivedStreamShare;
	}

	/**
	 * Function to prepare a new URI object representing an nSDK command.
	 *
	 * @param cmd String representing an nSDK command to be encoded to send to the webserver.
	 *
	 * @return A new URI object representing the same request we got as a String parameter, but safe to send to the webserver, or null if it could not be parsed.
	 */
	private URI urlEncode(String cmd) {
		try {
			URL u = new URL(cmd);
			return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
		} catch (URISyntaxException | MalformedURLException e) {
			Log.e(TAG, "urlEncode: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Function to send a Google Cast TOS action, registering acceptance of the Google Cast TOS agreement.
	 */
	void acceptGoogleTos() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetGoogleTOS(mIP, mPort, true);
				checkResponse(mClient.execute(req));
				kickListener(new MusicSetting(MusicSetting.AudioSettingType.GOOGLE_CAST_TOS, "true"));
			} catch (Exception e) {
				Log.e(TAG, "acceptGoogleTos: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send the commands required to delete the users account for the given service.
	 */
	void deleteAccount(MusicServiceType type) {
		switch (type) {
		case DEEZER:
			deleteDeezerAccount();
			break;
		case NAPSTER:
			deleteNapsterAccount();
			break;
		case SIRIUSXM:
			deleteSiriusAccount();
			break;
		case TIDAL:
			deleteTidalAccount();
			break;
		case TUNEIN:
			deleteTuneInAccount();
			break;
		}
	}

	/**
	 * Function to send the commands required to get the users account info from the active audio element. The listener receives a MusicSetting object for each account.
	 */
	void fetchAccountsOnly() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		makeNetworkDebug("fetchAccountsOnly()");
		makeNetworkDebug("IP address is currently : " + mIP + "\nPort is currently : " + mPort + "\nnSDK Port is currently : " + mPort);
		sendAllPreMessages();
		fetchCurrentNapsterAccount();
		fetchCurrentSiriusUsername();
		fetchCurrentTuneInAccount();
		fetchCurrentDeezerAccount();
		fetchCurrentTidalUsername();
	}

	/**
	 * Function to send commands to the currently connected element to refresh its StreamShare list.
	 */
	void fetchStreamShareMembers() {
		runMultiThread(this::_fetchStreamShareMembers);
	}

	private void _fetchStreamShareMembers() {
		try {
			if (mIP == null || mIP.equals("") || mIP.equals("0")) {
				return;
			}
			HttpUriRequest req = NsdkHTTPBuilder.GetMultiroomMembers(mIP, mPort);
			HttpResponse resp = mClient.execute(req);
			parseStreamShareResponse(resp);
			FailedSends = 0;
		} catch (NullPointerException | IOException e) {
			Log.e(TAG, "fetchStreamShareMembers: " + e.getMessage());
		}

	}

	String getCurrentIP() {
		return mIP;
	}

	String getCurrentNapsterUsername() {
		return mNapsterUsername;
	}

	String getCurrentSiriusUsername() {
		return mSiriusUsername;
	}

	String getCurrentTuneInUsername() {
		return mTuneInUsername;
	}

	boolean hasDeezerAccount() {
		return hasDeezerAccount;
	}

	boolean hasTidalAccount() {
		return hasTidalAccount;
	}

	/**
	 * Function to send the webserver a line in request.
	 */
	void playLineIn() {
		runMultiThread(() -> {
			try {
				String tailData = String.format(Locale.US,
						"http://%s:%d",
						mIP,
						mPort);
				final String arguments = "/api/setData?path=%2Fplayer%2Fcontrol&roles=activate&value=%7B%22control%22%3A%22play%22%2C%22mediaRoles%22%3A%7B%22title%22%3A%22Line+in+(AUX)%22%2C%22icon%22%3A%22skin%3AiconAUX%22%2C%22type%22%3A%22audio%22%2C%22audioType%22%3A%22audioBroadcast%22%2C%22path%22%3A%22%2Fui%2Flinein%2Fhw%3A0%2C1%22%2C%22mediaData%22%3A%7B%22metaData%22%3A%7B%22live%22%3Atrue%2C%22serviceID%22%3A%22AUX%22%7D%2C%22resources%22%3A%5B%7B%22mimeType%22%3A%22audio%2Funknown%22%2C%22uri%22%3A%22alsa%3A%2F%2Fhw%3A0%2C1%22%7D%5D%7D%7D%7D&_nocache=1490966642835";
				HttpUriRequest req = new HttpGet(tailData + arguments);
				checkResponse(mClient.execute(req));
				Log.d(TAG, "LineinDebug : sentLinein");
			} catch (Exception e) {
				Log.e(TAG, "sentLinein: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send the reboot command to the device's Tio webserver port.
	 */
	void reboot() {
		String tailData = String.format(Locale.US,
				"http://%s:%d",
				mIP,
				TIO_WEBSERVER_PORT);
		final String arguments = "/api/v1/reboot";
		HttpUriRequest req = new HttpGet(tailData + arguments);
		runMultiThread(() -> {
			try {
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "reboot: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to fetch all settings of the currently connected element and start StreamShare polling once.
	 */
	void refreshSettings() {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		makeNetworkDebug("refreshSettings Called");
		fetchAutoInputEnable();
		fetchAutoInputTimeout();
		fetchAutoInputThreshold();
		fetchAccountsOnly();
		fetchStreamVersion();
		fetchLedStatus();
		fetchWifiSsid();
		fetchVolume();
		fetchMute();
		fetchStreamShareMembers();
		fetchUUID();
		fetchGoogleTos();
		fetchGoogleCastVersion();
		fetchGoogleCastUUID();
		fetchGoogleUsageDataEnable();
		runOnce();
	}

	/**
	 * Function to proactively revoke Google Cast TOS from the connected audio element.
	 */
	void revokeGoogleTos() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetGoogleTOS(mIP, mPort, false);
				checkResponse(mClient.execute(req));
				kickListener(new MusicSetting(MusicSetting.AudioSettingType.GOOGLE_CAST_TOS, "false"));
			} catch (Exception e) {
				Log.e(TAG, "revokeGoogleTos: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to handle the required nsdk commands to try to login onscreen.
	 *
	 * @param account {@link MusicService} object containing the username and password to use to try an account login.
	 */
	void sendAccountLogin(MusicService account) {
		switch (account.getService()) {
		case TIDAL:
		case DEEZER:
			sendAirableLogin(account);
			break;
		case NAPSTER: {
			HttpUriRequest deleteReq = NsdkHTTPBuilder.DeleteNapsterUser(mIP, mPort);
			HttpUriRequest userReq = NsdkHTTPBuilder.SetNapsterUser(mIP, mPort, account.getUsername());
			HttpUriRequest passReq = NsdkHTTPBuilder.SetNapsterPass(mIP, mPort, account.getPassword());
			HttpUriRequest confirmReq = NsdkHTTPBuilder.ConfirmNapsterAcct(mIP, mPort);
			runMultiThread(() -> {
				try {
					EntityUtils.consume(mClient.execute(deleteReq).getEntity());
					checkResponse(mClient.execute(userReq));
					checkResponse(mClient.execute(passReq));
					checkResponse(mClient.execute(confirmReq));
					if (mLoginCallback != null) {
						setAccountInfo(account);
						fetchAccountsOnly();
						mLoginCallback.onSuccess(account);
					}
				} catch (Exception e) {
					Log.e(TAG, "sendAccountLogin: " + e.getMessage());
					if (account.getUsername()
					            .equals("")) {
						setAccountInfo(account);
						return;
					}
					parseLoginError(e.getMessage());
				}
			});
		}
		break;
		case SIRIUSXM: {
			HttpUriRequest deleteReq = NsdkHTTPBuilder.DeleteSiriusUser(mIP, mPort);
			HttpUriRequest userReq = NsdkHTTPBuilder.SetSiriusUser(mIP, mPort, account.getUsername());
			HttpUriRequest passReq = NsdkHTTPBuilder.SetSiriusPass(mIP, mPort, account.getPassword());
			HttpUriRequest confirmReq = NsdkHTTPBuilder.ConfirmSiriusAcct(mIP, mPort);
			runMultiThread(() -> {
				try {
					EntityUtils.consume(mClient.execute(deleteReq).getEntity());
					checkResponse(mClient.execute(userReq));
					checkResponse(mClient.execute(passReq));
					checkResponse(mClient.execute(confirmReq));
					if (mLoginCallback != null) {
						setAccountInfo(account);
						fetchAccountsOnly();
						mLoginCallback.onSuccess(account);
					}
				} catch (Exception e) {
					Log.e(TAG, "sendAccountLogin: " + e.getMessage());
					if (account.getUsername()
					            .equals("")) {
						setAccountInfo(account);
						return;
					}
					parseLoginError(e.getMessage());
				}
			});
		}
		break;
		case TUNEIN: {
			HttpUriRequest deleteReq = NsdkHTTPBuilder.DeleteTuneinUser(mIP, mPort);
			HttpUriRequest userReq = NsdkHTTPBuilder.SetTuneinUser(mIP, mPort, account.getUsername());
			HttpUriRequest passReq = NsdkHTTPBuilder.SetTuneinPass(mIP, mPort, account.getPassword());
			HttpUriRequest confirmReq = NsdkHTTPBuilder.ConfirmTuneinAcct(mIP, mPort);
			runMultiThread(() -> {
				try {
					EntityUtils.consume(mClient.execute(deleteReq).getEntity());
					checkResponse(mClient.execute(userReq));
					checkResponse(mClient.execute(passReq));
					checkResponse(mClient.execute(confirmReq));
					if (mLoginCallback != null) {
						setAccountInfo(account);
						fetchAccountsOnly();
						mLoginCallback.onSuccess(account);
					}
				} catch (Exception e) {
					Log.e(TAG, "sendAccountLogin: " + e.getMessage());
					if (account.getUsername()
					            .equals("")) {
						setAccountInfo(account);
						return;
					}
					parseLoginError(e.getMessage());
				}
			});
		}
		break;
		}
	}

	void sendAutoInputEnable(boolean enable) {
		Log.d(TAG, "AutoInputDebug: Setting AutoInput to : " + enable);
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetAutoInputEnable(mIP, mPort, enable);
				checkResponse(mClient.execute(req));
				Log.d(TAG, "AutoInputDebug: Kicking listener with : " + enable);
				kickListener(new MusicSetting(MusicSetting.AudioSettingType.AUTOSWITCH_ON_OFF, String.valueOf(enable)));
			} catch (Exception e) {
				Log.e(TAG, "sendAutoInputEnable: " + e.getMessage());
			}
		});
	}

	void sendAutoInputThreshold(double threshold) {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetAutoInputThreshold(mIP, mPort, threshold);
				checkResponse(mClient.execute(req));
				Log.d(TAG, "AutoInputDebug: Sending the new threshold of: " + threshold);
				kickListener(new MusicSetting(MusicSetting.AudioSettingType.AUTOSWITCH_THRESHOLD, String.valueOf(threshold)));
			} catch (Exception e) {
				Log.e(TAG, "sendAutoInputThreshold: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send the webserver an updated AutoInput timeout value
	 *
	 * @param timeout The new timeout value
	 */
	void sendAutoInputTimeout(int timeout) {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetAutoInputTimeout(mIP, mPort, timeout);
				checkResponse(mClient.execute(req));
				kickListener(new MusicSetting(MusicSetting.AudioSettingType.AUTOSWITCH_TIMEOUT, String.valueOf(timeout)));
			} catch (Exception e) {
				Log.e(TAG, "sendAutoInputTimeout: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send a "Beacon" command to the currently connected element, which will cause a short audio sample to be played on the selected speaker.
	 * <p>
	 * Useful for making sure the current connection is working and the speaker chosen is correct.
	 */
	void sendBeacon() {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.PlayBeacon(mIP, mPort);
				checkResponse(mClient.execute(req));
				Log.d(TAG, "sentBeacon");
			} catch (Exception e) {
				Log.e(TAG, "sendBeacon: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send a {@link StreamAction} control request to the currently connected element in a background thread.
	 *
	 * @param action The action to be performed on the currently connected element.
	 */
	void sendControlAction(StreamAction action) {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SendControl(mIP, mPort, action);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "sendControlAction: " + e.getMessage());
			}
		});

	}

	/**
	 * Function to make the connected element leave its current StreamShare group and join the given master.
	 *
	 * @param newMaster The element to follow.
	 */
	void sendJoinStreamShare(AudioElement newMaster) {
		runMultiThread(() -> {
			try {
				if (mIP == null || mIP.equals("") || mIP.equals("0")) {
					return;
				}
				leaveStreamShareNow();
				HttpUriRequest req = NsdkHTTPBuilder.SendJoinStreamShare(mIP, mPort, newMaster.getStreamUUID());
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				notifyError("sendJoinStreamShare");
				Log.e(TAG, "sendJoinStreamShare: " + e.getMessage());
			}
		});
	}

	/**
	 * Sends the two leave requests on the calling thread.
	 */
	private void leaveStreamShareNow() throws IOException {
		EntityUtils.consume(mClient.execute(NsdkHTTPBuilder.SendLeaveStreamShare(mIP, mPort)).getEntity());
		EntityUtils.consume(mClient.execute(NsdkHTTPBuilder.SendLeaveStreamShare(mIP, mPort)).getEntity());
	}

	/**
	 * Function to tell the connected element to stop streamsharing
	 */
	void sendLeaveStreamShare() {
		runMultiThread(() -> {
			try {
				if (mIP == null || mIP.equals("") || mIP.equals("0")) {
					return;
				}
				leaveStreamShareNow();
			} catch (NullPointerException | IOException e) {
				notifyError("sendLeaveStreamShare");
				Log.e(TAG, "sendLeaveStreamShare: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to set the muted status of the device.
	 *
	 * @param isEnabled Whether or not to mute the remote device.
	 */
	void sendMute(boolean isEnabled) {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetMute(mIP, mPort, isEnabled);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "sendMute: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send the webserver an updated device name
	 *
	 * @param name New device name
	 */
	void sendName(String name) {
		if (mIP == null || mIP.equals("") || mIP.equals("0")) {
			return;
		}
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetName(mIP, mPort, name);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "sendName: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to send the new volume to the currently connected element.
	 *
	 * @param volume The new volume we want to send to the webserver.
	 *
	 * @see #sendMute(boolean)
	 */
	void sendVolume(int volume) {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetVolume(mIP, mPort, volume);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "sendVolume: " + e.getMessage());
			}
		});
	}

	public void setActive(boolean isActive) {
		mActive = isActive;
	}

	void setLed(boolean status) {
		setLedBAS(status);
	}

	void setLoginCallback(MusicLoginCallback callback) {
		mLoginCallback = callback;
	}

	public void setPort(int port) {
		mPort = port;
		refreshSettings();
	}

	void setUpdateListener(SettingsListener listener) {
		mListener = listener;
	}

	/**
	 * Function to enable or disable sharing of Google Cast usage data on the connected element.
	 */
	void shareGoogleUsageData(boolean enabled) {
		runMultiThread(() -> {
			try {
				HttpUriRequest req = NsdkHTTPBuilder.SetGoogleShare(mIP, mPort, enabled);
				checkResponse(mClient.execute(req));
			} catch (Exception e) {
				Log.e(TAG, "shareGoogleUsageData: " + e.getMessage());
			}
		});
	}

	/**
	 * Function to handle the required nsdk commands to try to login to a wifi network.
	 *
	 * @param SSID     The SSID of the network to try to login to
	 * @param Password The password to use for the network login.
	 */
	void tryWifiLogin(String SSID, String Password) {
		HttpUriRequest ssidReq = NsdkHTTPBuilder.SetWifiSsid(mIP, mPort, SSID);
		Log.d(TAG, String.format("tryWifiLogin: ssidReq : \n%s\n%s", ssidReq.toString(), ssidReq.getURI()
		                                                                                         .toString()));
		HttpUriRequest passReq = NsdkHTTPBuilder.SetWifiPass(mIP, mPort, Password);
		HttpUriRequest encryptionReq = NsdkHTTPBuilder.SetWifiEncryption(mIP, mPort, "wpa_psk");
		HttpUriRequest activateReq = NsdkHTTPBuilder.ActivateWifi(mIP, mPort);

		runMultiThread(() -> {
			try {
				checkResponse(mClient.execute(ssidReq));
				checkResponse(mClient.execute(activateReq));
				checkResponse(mClient.execute(passReq));
				checkResponse(mClient.execute(activateReq));
				checkResponse(mClient.execute(encryptionReq));
				checkResponse(mClient.execute(activateReq));
				kickListener(new MusicSetting(MusicSetting.AudioSettingType.WIFI, SSID));
			} catch (Exception e) {
				Log.e(TAG, "tryWifiLogin: " + e.getMessage());
			}
		});
	}

	public interface MusicLoginCallback {
		void onError(String error);

		void onSuccess(MusicService service);
	}

	private interface ResponseListener {
		void onResponse(HttpResponse response);

		void onError();
	}

	interface SettingsListener {
		void onSettingError();

		void onSettingResponse(MusicSetting setting);
	}

	/**
	 * AsyncTask to make airable requests
	 */
	private class AirableLoginTask extends AsyncTask<MusicService, Void, Void> {

		@Override
		protected Void doInBackground(MusicService... accounts) {
			MusicService account = accounts[0];
			HttpUriRequest airableReq;
			switch (account.getService()) {
			case DEEZER:
				airableReq = NsdkHTTPBuilder.GetDeezerUserRows(mIP, mPort);
				break;
			case TIDAL:
				airableReq = NsdkHTTPBuilder.GetTidalUserRows(mIP, mPort);
				break;
			default:
				return null;
			}
			try {
				HttpResponse redirectRes = mClient.execute(airableReq);
				String redirectPath = checkAirableRedirect(redirectRes);
				String airableString = String.format(Locale.ENGLISH, DESTINATION_PREFIX, mIP, mPort) + String.format(AIRABLE_REDIRECT_PATH, redirectPath);
				URI airablePre = urlEncode(airableString);
				//noinspection ConstantConditions
				checkResponse(mClient.execute(new HttpGet(airablePre)));
				checkResponse(mClient.execute(NsdkHTTPBuilder.SetAirableUser(mIP, mPort, redirectPath, account.getUsername())));
				checkResponse(mClient.execute(NsdkHTTPBuilder.SetAirablePass(mIP, mPort, redirectPath, account.getPassword())));
				checkResponse(mClient.execute(NsdkHTTPBuilder.ConfirmAirable(mIP, mPort, redirectPath)));
				if (account.getService() == MusicServiceType.DEEZER) {
					hasDeezerAccount = true;
				} else if (account.getService() == MusicServiceType.TIDAL) {
					hasTidalAccount = true;
				}
				setAccountInfo(account);
				fetchAccountsOnly();
				if (mLoginCallback != null) {
					mLoginCallback.onSuccess(account);
				}
			} catch (Exception e) {
				Log.e(TAG, "AirableLoginTask#doInBackground: " + e.getMessage());
				String msg = e.getMessage();
				if (msg != null && msg.length() >= 10) {
					parseLoginError(msg);
				} else if (mLoginCallback != null) {
					mLoginCallback.onError("Unknown Error");
				}
			}
			return null;
		}
	}

}
