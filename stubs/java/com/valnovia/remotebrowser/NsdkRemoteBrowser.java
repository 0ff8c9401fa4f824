/*
 * Stand-in for the remote-browser object inside the native StreamSDKConLib library (part of the
 * replacement of RemoteBrowserWrapperJNI). It browses, searches, plays and groups through the
 * speaker's HTTP API (api/getRows, api/getData, api/setData), the same API that
 * tiopro/music/helpers/AudioSettingsHelper and music/nsdk use, and reports what changes to its
 * RemoteBrowserObserver the way the library's director callbacks did.
 */
package com.valnovia.remotebrowser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

final class NsdkRemoteBrowser {
	private static final Logger LOG = LoggerFactory.getLogger(NsdkRemoteBrowser.class);

	/** Roles asked for every row; each row comes back as an array of these values, in this order. */
	private static final String ROW_ROLES = "title,type,path,icon,mediaData,description,containerPlayable,disabled";
	private static final String[] ROLE_NAMES = ROW_ROLES.split(",");
	private static final String HOME_PATH = "/ui";
	private static final String PATH_PLAYER_DATA = "player:player/data";
	private static final String PATH_PLAY_TIME = "/player/data/playTime";
	private static final String PATH_CONTROL = "/player/control";
	private static final String PATH_VOLUME = "player:volume";
	private static final String PATH_MUTE = "settings:/mediaPlayer/mute";
	private static final String PATH_PLAY_MODE = "settings:/mediaPlayer/playMode";
	private static final String PATH_NAME = "settings:/deviceName";
	private static final String PATH_JOIN = "grouping:UI/joinTranscoder/";
	private static final String PATH_GROUPING_REQUEST = "grouping:request";
	private static final int POLL_MS = 500;
	private static final int MAX_POLL_FAILURES = 3;
	private static final int KEPT_STATUSES = 8;

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One browsed container: its path, title and rows (each row as role name -> value). */
	private static final class Level {
		final String path;
		final String title;
		final List<JsonObject> rows;

		Level(String path, String title, List<JsonObject> rows) {
			this.path = path;
			this.title = title;
			this.rows = rows;
		}
	}

	private final RemoteBrowserObserver observer;
	private final Object browseLock = new Object();
	private final Object pollLock = new Object();
	private final List<Level> levels = new ArrayList<>();
	private final List<Long> statusHandles = new ArrayList<>();

	private volatile String host;
	private volatile int port;
	private volatile boolean connected;
	private volatile int viewType = RemoteBrowserWrapperJNI.eTypeUndefined_get();
	private volatile boolean processing;
	private Thread poller;

	// last state reported to the observer
	private String lastStatusKey;
	private int lastPlaySeconds = -1;
	private int lastVolume = -1;
	private Boolean lastMute;
	private String lastPlayMode;
	private boolean shuffle;
	private int repeat = RemoteBrowserWrapperJNI.eRepeatNone_get();
	// the mode last set or read: a change of shuffle keeps the repeat just set, and back
	private boolean wantedShuffle;
	private int wantedRepeat = RemoteBrowserWrapperJNI.eRepeatNone_get();
	private int pollFailures;

	NsdkRemoteBrowser(RemoteBrowserObserver observer) {
		this.observer = observer;
	}

	// ---------------------------------------------------------------- connection

	boolean connect(String deviceHost, int devicePort) {
		disconnect();
		try {
			getData(deviceHost, devicePort, PATH_NAME);
		} catch (IOException e) {
			LOG.warn("connect {}:{} failed: {}", deviceHost, devicePort, e.getMessage());
			return false;
		}
		synchronized (pollLock) {
			host = deviceHost;
			port = devicePort;
			connected = true;
			lastStatusKey = null;
			lastPlaySeconds = -1;
			lastVolume = -1;
			lastMute = null;
			lastPlayMode = null;
			pollFailures = 0;
		}
		fire(() -> observer.onMaxVolumeChanged(100));
		poll();
		Thread t = new Thread(this::pollLoop, "StreamSDK-poll-" + deviceHost + ":" + devicePort);
		t.setDaemon(true);
		poller = t;
		t.start();
		return true;
	}

	boolean disconnect() {
		boolean was = connected;
		connected = false;
		Thread t = poller;
		poller = null;
		if (t != null) {
			t.interrupt();
		}
		synchronized (browseLock) {
			levels.clear();
		}
		return was;
	}

	boolean isConnected() {
		return connected;
	}

	boolean isProcessing() {
		return processing;
	}

	/** Reachability of another speaker (or this one) by asking it for its name. */
	boolean ping(String deviceHost, int devicePort) {
		try {
			getData(deviceHost, devicePort, PATH_NAME);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	String getFriendlyName(String deviceHost, int devicePort) {
		try {
			JsonElement v = typedValue(getData(deviceHost, devicePort, PATH_NAME));
			return v == null ? "" : v.getAsString();
		} catch (IOException | RuntimeException e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- browsing

	boolean browse(String path, String title, int from, int count) {
		if (!connected || path == null) {
			return false;
		}
		synchronized (browseLock) {
			Level level = load(path, title == null || title.isEmpty() ? path : title, from, count);
			if (level == null) {
				return false;
			}
			levels.clear();
			levels.add(level);
		}
		viewChanged();
		return true;
	}

	boolean goHome() {
		return browse(HOME_PATH, "Home", 0, 0);
	}

	boolean browseItem(int index) {
		if (!connected) {
			return false;
		}
		synchronized (browseLock) {
			JsonObject row = row(index);
			if (row == null || !"container".equals(text(row, "type"))) {
				return false;
			}
			Level level = load(text(row, "path"), text(row, "title"), 0, 0);
			if (level == null) {
				return false;
			}
			levels.add(level);
		}
		viewChanged();
		return true;
	}

	boolean browseParent() {
		if (!connected) {
			return false;
		}
		synchronized (browseLock) {
			if (levels.size() < 2) {
				return false;
			}
			levels.remove(levels.size() - 1);
			Level top = levels.get(levels.size() - 1);
			Level fresh = load(top.path, top.title, 0, 0);
			if (fresh != null) {
				levels.set(levels.size() - 1, fresh);
			}
		}
		viewChanged();
		return true;
	}

	boolean refresh() {
		if (!connected) {
			return false;
		}
		synchronized (browseLock) {
			if (!levels.isEmpty()) {
				Level top = levels.get(levels.size() - 1);
				Level fresh = load(top.path, top.title, 0, 0);
				if (fresh != null) {
					levels.set(levels.size() - 1, fresh);
				}
			}
		}
		viewChanged();
		poll();
		return true;
	}

	/**
	 * Searches the service the browser is in: the query goes as the value of the service's search
	 * node (its root path + "/search"), whose rows are then the results.
	 */
	void search(String query, int flags) {
		if (!connected || query == null) {
			return;
		}
		synchronized (browseLock) {
			if (levels.isEmpty()) {
				return;
			}
			String node = levels.get(0).path + "/search";
			Level level = query(node, "Search: " + query, query);
			if (level == null) {
				return;
			}
			levels.add(level);
		}
		viewChanged();
	}

	/** Sends a query to a query row of the current list and shows what it returns. */
	boolean invokeQuery(int index, String query) {
		if (!connected) {
			return false;
		}
		synchronized (browseLock) {
			JsonObject row = row(index);
			if (row == null) {
				return false;
			}
			Level level = query(text(row, "path"), text(row, "title"), query);
			if (level == null) {
				return false;
			}
			levels.add(level);
		}
		viewChanged();
		return true;
	}

	/** Titles of the search (query) rows at the top of the service being browsed. */
	List<String> getSearchTitles() {
		List<String> titles = new ArrayList<>();
		synchronized (browseLock) {
			if (!levels.isEmpty()) {
				for (JsonObject row : levels.get(0).rows) {
					if ("query".equals(text(row, "type"))) {
						titles.add(text(row, "title"));
					}
				}
			}
		}
		return titles;
	}

	/** RowEntry records for rows [from, from + count) of the current list. */
	List<RemoteBrowserWrapperJNI.Record> getItems(int from, int count) {
		List<RemoteBrowserWrapperJNI.Record> out = new ArrayList<>();
		synchronized (browseLock) {
			if (levels.isEmpty()) {
				return out;
			}
			List<JsonObject> rows = levels.get(levels.size() - 1).rows;
			int end = count <= 0 ? rows.size() : Math.min(rows.size(), from + count);
			for (int i = Math.max(0, from); i < end; i++) {
				out.add(toRowEntry(rows.get(i)));
			}
		}
		return out;
	}

	int getNumItems() {
		synchronized (browseLock) {
			return levels.isEmpty() ? 0 : levels.get(levels.size() - 1).rows.size();
		}
	}

	int getCurrentDepth() {
		synchronized (browseLock) {
			return Math.max(0, levels.size() - 1);
		}
	}

	String getCurrentTitle() {
		synchronized (browseLock) {
			return levels.isEmpty() ? "" : levels.get(levels.size() - 1).title;
		}
	}

	int getViewType() {
		return viewType;
	}

	boolean changeViewType(int type) {
		if (viewType != type) {
			viewType = type;
			final ViewType vt = ViewType.swigToEnum(type);
			fire(() -> observer.onViewTypeChanged(vt));
		}
		return true;
	}

	// ---------------------------------------------------------------- playing

	/**
	 * Plays row index of the current list: a playable container as a whole, a track within its
	 * container (the rest of the container becomes the queue).
	 */
	boolean playItem(int index) {
		if (!connected) {
			return false;
		}
		JsonObject value = new JsonObject();
		value.addProperty("control", "play");
		synchronized (browseLock) {
			JsonObject row = row(index);
			if (row == null) {
				return false;
			}
			Level top = levels.get(levels.size() - 1);
			JsonObject rowRoles = roles(row);
			if ("container".equals(text(row, "type"))) {
				if (!row.has("containerPlayable") || !row.get("containerPlayable").getAsBoolean()) {
					return false;
				}
				value.add("mediaRoles", rowRoles);
			} else {
				JsonObject container = new JsonObject();
				container.addProperty("title", top.title);
				container.addProperty("type", "container");
				container.addProperty("path", top.path);
				container.addProperty("containerPlayable", true);
				value.addProperty("type", "itemInContainer");
				value.add("mediaRoles", container);
				value.add("trackRoles", rowRoles);
				value.addProperty("index", index);
			}
		}
		return control(value);
	}

	boolean pause() {
		return control("pause");
	}

	boolean stop() {
		return control("stop");
	}

	boolean next() {
		return control("next");
	}

	boolean previous() {
		return control("previous");
	}

	boolean seek(int seconds) {
		JsonObject value = new JsonObject();
		value.addProperty("control", "seekTime");
		value.addProperty("time", seconds * 1000L);
		return control(value);
	}

	boolean setVolume(int volume) {
		return set(PATH_VOLUME, typed("i32_", volume));
	}

	int getVolume() {
		if (!connected) {
			return 0;
		}
		try {
			JsonElement v = typedValue(getData(host, port, PATH_VOLUME));
			return v == null ? 0 : v.getAsInt();
		} catch (IOException | RuntimeException e) {
			return lastVolume < 0 ? 0 : lastVolume;
		}
	}

	boolean setMute(boolean mute) {
		return set(PATH_MUTE, typed("bool_", mute));
	}

	boolean setShuffle(int randomMode) {
		return setPlayMode(randomMode == RemoteBrowserWrapperJNI.eRandomEnabled_get(), wantedRepeat);
	}

	boolean setRepeat(int repeatMode) {
		return setPlayMode(wantedShuffle, repeatMode);
	}

	private boolean setPlayMode(boolean newShuffle, int newRepeat) {
		wantedShuffle = newShuffle;
		wantedRepeat = newRepeat;
		String mode;
		if (newRepeat == RemoteBrowserWrapperJNI.eRepeatOne_get()) {
			mode = newShuffle ? "shuffleRepeatOne" : "repeatOne";
		} else if (newRepeat == RemoteBrowserWrapperJNI.eRepeatAll_get()) {
			mode = newShuffle ? "shuffleRepeatAll" : "repeatAll";
		} else {
			mode = newShuffle ? "shuffle" : "normal";
		}
		return set(PATH_PLAY_MODE, typed("playerPlayMode", mode));
	}

	/** Generic node access: the raw JSON a node holds. */
	String get(String path) {
		if (!connected) {
			return "";
		}
		try {
			return getData(host, port, path);
		} catch (IOException e) {
			return "";
		}
	}

	boolean setRaw(String path, String jsonValue) {
		if (!connected) {
			return false;
		}
		try {
			request(host, port, "api/setData", "path", path, "roles", "value", "value", jsonValue);
			poll();
			return true;
		} catch (IOException e) {
			LOG.warn("set {} failed: {}", path, e.getMessage());
			return false;
		}
	}

	// ---------------------------------------------------------------- grouping

	/** Makes the speaker at deviceHost:devicePort follow the stream streamId. */
	boolean group(String deviceHost, int devicePort, String streamId) {
		if (deviceHost == null || streamId == null || streamId.isEmpty()) {
			return false;
		}
		try {
			request(deviceHost, devicePort, "api/setData", "path", PATH_JOIN + streamId, "roles", "activate",
					"value", "true");
			return true;
		} catch (IOException e) {
			LOG.warn("group {}:{} -> {} failed: {}", deviceHost, devicePort, streamId, e.getMessage());
			return false;
		}
	}

	boolean ungroup(String deviceHost, int devicePort) {
		try {
			request(deviceHost, devicePort, "api/setData", "path", PATH_GROUPING_REQUEST, "roles", "value", "value",
					"{\"type\":\"groupingRequest\",\"groupingRequest\":{\"command\":\"leave\",\"master\":{}}}");
			return true;
		} catch (IOException e) {
			LOG.warn("ungroup {}:{} failed: {}", deviceHost, devicePort, e.getMessage());
			return false;
		}
	}

	// ---------------------------------------------------------------- polling the player

	private void pollLoop() {
		while (connected && poller == Thread.currentThread()) {
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				return;
			}
			poll();
		}
	}

	/** Reads the player's state once and reports what changed since the last report. */
	void poll() {
		if (!connected) {
			return;
		}
		List<Runnable> events = new ArrayList<>();
		synchronized (pollLock) {
			JsonObject data;
			int playMs;
			int volume;
			boolean mute;
			String mode;
			try {
				JsonElement d = typedValue(getData(host, port, PATH_PLAYER_DATA));
				data = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
				JsonElement t = typedValue(getData(host, port, PATH_PLAY_TIME));
				playMs = t == null ? 0 : t.getAsInt();
				JsonElement v = typedValue(getData(host, port, PATH_VOLUME));
				volume = v == null ? 0 : v.getAsInt();
				JsonElement m = typedValue(getData(host, port, PATH_MUTE));
				mute = m != null && m.getAsBoolean();
				JsonElement pm = typedValue(getData(host, port, PATH_PLAY_MODE));
				mode = pm == null ? "normal" : pm.getAsString();
				pollFailures = 0;
			} catch (IOException | RuntimeException e) {
				if (++pollFailures >= MAX_POLL_FAILURES && connected) {
					LOG.warn("speaker {}:{} stopped answering: {}", host, port, e.getMessage());
					connected = false;
					events.add(() -> observer.onClientDisconnected());
				}
				fireAll(events);
				return;
			}
			if (!mode.equals(lastPlayMode)) {
				boolean newShuffle = mode.startsWith("shuffle");
				int newRepeat = mode.endsWith("epeatOne") ? RemoteBrowserWrapperJNI.eRepeatOne_get()
						: mode.endsWith("epeatAll") ? RemoteBrowserWrapperJNI.eRepeatAll_get()
						: RemoteBrowserWrapperJNI.eRepeatNone_get();
				if (lastPlayMode == null || newShuffle != shuffle) {
					final RandomMode rm = newShuffle ? RandomMode.eRandomEnabled : RandomMode.eRandomDisabled;
					events.add(() -> observer.onShuffleChanged(rm));
				}
				if (lastPlayMode == null || newRepeat != repeat) {
					final RepeatMode rp = RepeatMode.swigToEnum(newRepeat);
					events.add(() -> observer.onRepeatChanged(rp));
				}
				shuffle = wantedShuffle = newShuffle;
				repeat = wantedRepeat = newRepeat;
				lastPlayMode = mode;
			}
			if (volume != lastVolume) {
				lastVolume = volume;
				events.add(() -> observer.onVolumeChanged(volume));
			}
			if (lastMute == null || mute != lastMute) {
				lastMute = mute;
				events.add(() -> observer.onMuteChanged(mute));
			}
			long status = playStatus(data, playMs / 1000);
			String key = RemoteBrowserWrapperJNI.statusKey(status);
			if (!key.equals(lastStatusKey)) {
				lastStatusKey = key;
				keepStatus(status);
				final PlayStatus ps = new PlayStatus(status, false);
				events.add(() -> observer.onPlayStatusChanged(ps));
			} else {
				RemoteBrowserWrapperJNI.delete_PlayStatus(status);
			}
			int seconds = playMs / 1000;
			if (seconds != lastPlaySeconds) {
				lastPlaySeconds = seconds;
				events.add(() -> observer.onPlayTimeChanged(seconds));
			}
		}
		fireAll(events);
	}

	/** Builds a PlayStatus record from the player's data. */
	private long playStatus(JsonObject data, int playSeconds) {
		long ps = RemoteBrowserWrapperJNI.new_PlayStatus();
		String state = text(data, "state");
		int playState;
		switch (state) {
		case "playing":
			playState = RemoteBrowserWrapperJNI.ePlayStatePlay_get();
			break;
		case "paused":
			playState = RemoteBrowserWrapperJNI.ePlayStatePause_get();
			break;
		case "transitioning":
			playState = RemoteBrowserWrapperJNI.ePlayStateTransition_get();
			break;
		case "stopped":
		case "":
			playState = RemoteBrowserWrapperJNI.ePlayStateStop_get();
			break;
		default:
			playState = RemoteBrowserWrapperJNI.ePlayStateUndefined_get();
			break;
		}
		JsonObject track = object(data, "trackRoles");
		JsonObject mediaData = object(track, "mediaData");
		JsonObject meta = object(mediaData, "metaData");
		JsonObject resource = new JsonObject();
		if (mediaData.has("resources") && mediaData.get("resources").isJsonArray()
				&& mediaData.getAsJsonArray("resources").size() > 0) {
			resource = mediaData.getAsJsonArray("resources").get(0).getAsJsonObject();
		}
		JsonObject controls = object(data, "controls");
		long available = 0;
		if (flag(controls, "pause")) available |= RemoteBrowserWrapperJNI.eControlPause_get();
		if (flag(controls, "next")) available |= RemoteBrowserWrapperJNI.eControlNext_get();
		if (flag(controls, "previous")) available |= RemoteBrowserWrapperJNI.eControlPrevious_get();
		if (flag(controls, "seekTime")) available |= RemoteBrowserWrapperJNI.eControlSeekTime_get();
		if (flag(controls, "seekTrack")) available |= RemoteBrowserWrapperJNI.eControlSeekTrack_get();
		if (flag(controls, "like")) available |= RemoteBrowserWrapperJNI.eControlLike_get();
		if (flag(controls, "dislike")) available |= RemoteBrowserWrapperJNI.eControlDislike_get();
		JsonObject status = object(data, "status");
		String mime = text(resource, "mimeType");

		RemoteBrowserWrapperJNI.put(ps, "playState", playState);
		RemoteBrowserWrapperJNI.put(ps, "availableControls", available);
		RemoteBrowserWrapperJNI.put(ps, "source", text(meta, "serviceID"));
		RemoteBrowserWrapperJNI.put(ps, "title", text(track, "title"));
		RemoteBrowserWrapperJNI.put(ps, "metaType", text(track, "type"));
		RemoteBrowserWrapperJNI.put(ps, "metaArtist", text(meta, "artist"));
		RemoteBrowserWrapperJNI.put(ps, "metaAlbum", text(meta, "album"));
		RemoteBrowserWrapperJNI.put(ps, "metaGenre", text(meta, "genre"));
		RemoteBrowserWrapperJNI.put(ps, "metaAlbumartUrl", text(track, "icon"));
		RemoteBrowserWrapperJNI.put(ps, "liveStream", flag(meta, "live"));
		RemoteBrowserWrapperJNI.put(ps, "codec", mime);
		RemoteBrowserWrapperJNI.put(ps, "mimeType", mimeType(mime, track.size() > 0));
		RemoteBrowserWrapperJNI.put(ps, "trackTime", (int) (number(status, "duration") / 1000));
		RemoteBrowserWrapperJNI.put(ps, "playTime", playSeconds);
		int length = (int) number(data, "queueLength");
		RemoteBrowserWrapperJNI.put(ps, "queueLength", length);
		RemoteBrowserWrapperJNI.put(ps, "queueIndex", length > 0 ? (int) number(data, "queueIndex") + 1 : 0);
		RemoteBrowserWrapperJNI.put(ps, "random", shuffle ? RemoteBrowserWrapperJNI.eRandomEnabled_get()
				: RemoteBrowserWrapperJNI.eRandomDisabled_get());
		RemoteBrowserWrapperJNI.put(ps, "repeat", repeat);
		return ps;
	}

	/** The statuses handed to the observer stay readable while the app may still hold them. */
	private void keepStatus(long handle) {
		statusHandles.add(handle);
		while (statusHandles.size() > KEPT_STATUSES) {
			RemoteBrowserWrapperJNI.delete_PlayStatus(statusHandles.remove(0));
		}
	}

	private static int mimeType(String mime, boolean hasTrack) {
		if (!hasTrack) return RemoteBrowserWrapperJNI.eMimeType_None_get();
		switch (mime) {
		case "audio/mpeg":
			return RemoteBrowserWrapperJNI.eMimeType_Mp3_get();
		case "audio/flac":
			return RemoteBrowserWrapperJNI.eMimeType_Flac_get();
		case "audio/aac":
			return RemoteBrowserWrapperJNI.eMimeType_Aac_get();
		case "audio/ogg":
			return RemoteBrowserWrapperJNI.eMimeType_Ogg_get();
		case "audio/wav":
			return RemoteBrowserWrapperJNI.eMimeType_Wav_get();
		default:
			return RemoteBrowserWrapperJNI.eMimeType_Unknown_get();
		}
	}

	// ---------------------------------------------------------------- helpers

	private void viewChanged() {
		final int n = getNumItems();
		fire(() -> observer.onNumItemsChanged(n));
		fire(() -> observer.onViewChanged());
	}

	private JsonObject row(int index) {
		if (levels.isEmpty()) {
			return null;
		}
		List<JsonObject> rows = levels.get(levels.size() - 1).rows;
		return index >= 0 && index < rows.size() ? rows.get(index) : null;
	}

	/** A row's roles as the player takes them back (without the null ones). */
	private static JsonObject roles(JsonObject row) {
		JsonObject out = new JsonObject();
		for (String role : ROLE_NAMES) {
			if (row.has(role) && !row.get(role).isJsonNull()) {
				out.add(role, row.get(role));
			}
		}
		return out;
	}

	private Level load(String path, String title, int from, int count) {
		processing = true;
		try {
			String body = request(host, port, "api/getRows", "path", path, "roles", ROW_ROLES, "from",
					String.valueOf(Math.max(0, from)), "to", String.valueOf(count <= 0 ? Integer.MAX_VALUE : from + count));
			JsonObject rows = JsonParser.parseString(body).getAsJsonObject();
			if (rows.has("rowsRedirect")) {
				String redirect = rows.get("rowsRedirect").getAsString();
				return load(redirect, title, from, count);
			}
			List<JsonObject> list = new ArrayList<>();
			JsonArray array = rows.has("rows") && rows.get("rows").isJsonArray() ? rows.getAsJsonArray("rows") : new JsonArray();
			for (JsonElement r : array) {
				JsonObject row = new JsonObject();
				JsonArray values = r.getAsJsonArray();
				for (int i = 0; i < ROLE_NAMES.length && i < values.size(); i++) {
					row.add(ROLE_NAMES[i], values.get(i));
				}
				list.add(row);
			}
			return new Level(path, title, list);
		} catch (IOException | RuntimeException e) {
			LOG.warn("getRows {} failed: {}", path, e.getMessage());
			return null;
		} finally {
			processing = false;
		}
	}

	private Level query(String node, String title, String query) {
		try {
			request(host, port, "api/setData", "path", node, "roles", "value", "value",
					GSON.toJson(typed("string_", query)));
		} catch (IOException e) {
			LOG.warn("query {} failed: {}", node, e.getMessage());
			return null;
		}
		return load(node, title, 0, 0);
	}

	private RemoteBrowserWrapperJNI.Record toRowEntry(JsonObject row) {
		RemoteBrowserWrapperJNI.Record entry = new RemoteBrowserWrapperJNI.Record("RowEntry");
		String type = text(row, "type");
		long attrs = 0;
		int icon = RemoteBrowserWrapperJNI.eItemIconNone_get();
		switch (type) {
		case "container":
			attrs |= RemoteBrowserWrapperJNI.eAttrBrowsable_get();
			icon = RemoteBrowserWrapperJNI.eItemIconFolder_get();
			break;
		case "audio":
			attrs |= RemoteBrowserWrapperJNI.eAttrPlayable_get();
			icon = RemoteBrowserWrapperJNI.eItemIconAudio_get();
			break;
		case "header":
			attrs |= RemoteBrowserWrapperJNI.eAttrHeader_get();
			break;
		case "query":
			attrs |= RemoteBrowserWrapperJNI.eAttrQuery_get();
			break;
		case "action":
			attrs |= RemoteBrowserWrapperJNI.eAttrInvokable_get();
			break;
		default:
			break;
		}
		if (flag(row, "disabled")) {
			attrs |= RemoteBrowserWrapperJNI.eAttrDisabled_get();
		}
		entry.put("name", text(row, "title"));
		entry.put("description", text(row, "description"));
		entry.put("attrMask", attrs);
		entry.put("itemIcon", icon);
		JsonObject mediaData = object(row, "mediaData");
		JsonObject meta = object(mediaData, "metaData");
		RemoteBrowserWrapperJNI.Record media = entry.record("mediaData", "MediaData");
		media.put("title", text(row, "title"));
		media.put("artist", text(meta, "artist"));
		media.put("album", text(meta, "album"));
		media.put("albumArtUri", text(row, "icon"));
		if (mediaData.has("resources") && mediaData.get("resources").isJsonArray()
				&& mediaData.getAsJsonArray("resources").size() > 0) {
			JsonObject res = mediaData.getAsJsonArray("resources").get(0).getAsJsonObject();
			media.put("playUri", text(res, "uri"));
			media.put("mimeTypeStr", text(res, "mimeType"));
			media.put("mimeType", mimeType(text(res, "mimeType"), true));
		}
		return entry;
	}

	private boolean control(String control) {
		JsonObject value = new JsonObject();
		value.addProperty("control", control);
		return control(value);
	}

	private boolean control(JsonObject value) {
		if (!connected) {
			return false;
		}
		try {
			request(host, port, "api/setData", "path", PATH_CONTROL, "roles", "activate", "value", GSON.toJson(value));
		} catch (IOException e) {
			LOG.warn("control {} failed: {}", value, e.getMessage());
			return false;
		}
		poll();
		return true;
	}

	private boolean set(String path, JsonObject value) {
		return setRaw(path, GSON.toJson(value));
	}

	private static JsonObject typed(String type, Object v) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		if (v instanceof Number) {
			o.addProperty(type, (Number) v);
		} else if (v instanceof Boolean) {
			o.addProperty(type, (Boolean) v);
		} else {
			o.addProperty(type, String.valueOf(v));
		}
		return o;
	}

	private static String getData(String h, int p, String path) throws IOException {
		return request(h, p, "api/getData", "path", path, "roles", "value");
	}

	/** The value of a getData answer: [ {"type":t, t: value} ] -> value. */
	private static JsonElement typedValue(String body) {
		JsonElement e = JsonParser.parseString(body);
		if (e.isJsonArray()) {
			if (e.getAsJsonArray().size() == 0) return null;
			e = e.getAsJsonArray().get(0);
		}
		if (!e.isJsonObject()) return e;
		JsonObject o = e.getAsJsonObject();
		if (!o.has("type")) return o;
		JsonElement v = o.get(o.get("type").getAsString());
		return v == null || v.isJsonNull() ? null : v;
	}

	private static String request(String h, int p, String api, String... params) throws IOException {
		StringBuilder q = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			q.append(q.length() == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		URL url = new URL("http://" + h + ":" + p + "/" + api + "?" + q);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		try {
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			String body = "";
			if (in != null) {
				try (InputStream stream = in) {
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					int n;
					while ((n = stream.read(b)) > 0) {
						buf.write(b, 0, n);
					}
					body = new String(buf.toByteArray(), "UTF-8");
				}
			}
			if (code != 200) {
				throw new IOException("HTTP " + code + " " + body);
			}
			return body;
		} finally {
			c.disconnect();
		}
	}

	private static JsonObject object(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
	}

	private static String text(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
	}

	private static long number(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsLong() : 0;
	}

	private static boolean flag(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
	}

	private void fire(Runnable event) {
		if (observer == null) {
			return;
		}
		try {
			event.run();
		} catch (RuntimeException e) {
			LOG.error("observer callback failed", e);
		}
	}

	private void fireAll(List<Runnable> events) {
		for (Runnable r : events) {
			fire(r);
		}
	}
}
