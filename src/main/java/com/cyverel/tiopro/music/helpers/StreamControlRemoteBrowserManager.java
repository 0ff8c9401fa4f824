/*
 * Drives a remote browser object so a UI can browse, play and control playback on a remote device,
 * and relays the browser's callbacks to a single registered observer. Most commands check that the
 * browser exists, often request a view type switch first, then make the browser call on a new
 * thread so the caller is not blocked. browsePlayqueue, movePlaylistItems, getAlert, getMessage
 * and the view type read in refresh run on the calling thread instead. Each callback logs, checks
 * for an observer and forwards the event; with no observer the event is dropped after an error
 * log. The browser is created in the constructor with this object as its listener.
 */
package com.cyverel.tiopro.music.helpers;

import android.util.Log;

import com.valnovia.observer.RemoteBrowserManager;
import com.valnovia.remotebrowser.Alert;
import com.valnovia.remotebrowser.AppName;
import com.valnovia.remotebrowser.IntVector;
import com.valnovia.remotebrowser.Message;
import com.valnovia.remotebrowser.PlayState;
import com.valnovia.remotebrowser.PlayStatus;
import com.valnovia.remotebrowser.RandomMode;
import com.valnovia.remotebrowser.RemoteBrowser;
import com.valnovia.remotebrowser.RepeatMode;
import com.valnovia.remotebrowser.StandbyState;
import com.valnovia.remotebrowser.ViewType;

public class StreamControlRemoteBrowserManager extends RemoteBrowserManager {

	/**
	 * Adds the events this manager forwards beyond the base observer; onTransition is reached
	 * through onViewTypeChanged, not through a callback of its own.
	 */
	public interface StreamControlObserver extends RemoteBrowserManager.Observer {
		void onError();

		void onNumItemsChanged(int numItems);

		void onTimeout();

		void onTransition();

		void onContextMenuViewChanged();

		void onRemoteViewChanged();
	}

	private static final String TAG = "StreamControlManager";
	/**
	 * Only one observer is held; setObserver replaces it, and while it is null every callback
	 * below logs an error and returns without forwarding.
	 */
	private StreamControlObserver _observer = null;
	/**
	 * True when the last reported play state was play or pause, false for any other state; it
	 * starts false and only onPlayStatusChanged writes it.
	 */
	boolean _isPlayPauseState;
	/**
	 * Holds the outcome of the last creation attempt in initializeBrowser, not of the early return
	 * when a browser already exists.
	 */
	private boolean _isBrowserInitialized;

	/**
	 * If creation fails here, every command logs and returns until a later initializeBrowser call
	 * succeeds.
	 */
	public StreamControlRemoteBrowserManager() {
		initializeBrowser();
	}

	/**
	 * The second browse argument is always an empty string; path, pos and cnt pass through
	 * unchanged.
	 */
	public void browse(final String path, final int pos, final int cnt) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		// changeViewType starts its own thread, so the view switch and the browse call below run
		// on two independent threads and nothing in this class fixes which reaches the browser
		// first.
		changeViewType(ViewType.eTypeBrowse);
		Thread browserThread = new Thread(new Runnable() {
			@Override
			public void run() {
				browser().browse(path, "", pos, cnt);
			}
		});
		// A named thread makes this call easy to pick out in thread listings and logs.
		browserThread.setName("SCL_browse(path,pos,count)");
		browserThread.start();
	}

	public void browseItem(final int browserItem) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}
		changeViewType(ViewType.eTypeBrowse);

		Thread browserThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "browse item: " + browserItem);
				browser().browseItem(browserItem);
			}
		});
		browserThread.setName("SCL_browseItem");
		browserThread.start();
	}

	public void browseParent() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}
		changeViewType(ViewType.eTypeBrowse);

		Thread browserParentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "browse Parent");
				browser().browseParent();
			}
		});
		browserParentThread.setName("SCL_browseParent");
		browserParentThread.start();
	}

	/**
	 * Playing an item requests the play view, whereas the browse methods request the browse view.
	 */
	public void playItem(final int playItem) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}
		changeViewType(ViewType.eTypePlay);

		Thread playItemTread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "play item: " + playItem);
				browser().playItem(playItem);
			}
		});
		playItemTread.setName("SCL_playItem");
		playItemTread.start();
	}

	/**
	 * Runs on the caller's thread and reads _browser directly, with no view type change.
	 */
	public void browsePlayqueue() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}
		Log.d(TAG, "browsePlayqueue");
		_browser.browsePlayqueue();
	}

	public void invokeQuery(final int query_id, final String query) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		changeViewType(ViewType.eTypeBrowse);

		Thread browseItemThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "invoke query item: " + query_id + ", query: "
						+ query);
				browser().invokeQuery(query_id, query);
			}
		});
		browseItemThread.setName("SCL_invokeQuery");
		browseItemThread.start();
	}

	public void addToFavorites() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}
		changeViewType(ViewType.eTypePlay);

		Thread addToFavoritesThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "addToFavorites");
				browser().addToFavorites();
			}
		});

		addToFavoritesThread.setName("SCL_addToFavorites");
		addToFavoritesThread.start();

	}

	/**
	 * The context menu methods leave the view type as it is, unlike browseItem.
	 */
	public void browseContextMenuItem(final int browserItem) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Thread browseItemCMThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "browse context menu item: " + browserItem);
				browser().browseContextMenuItem(browserItem);
			}
		});
		browseItemCMThread.setName("SCL_browseContextMenuItem");
		browseItemCMThread.start();
	}

	public void browseIntoContextMenu(final int browserItem) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Thread browseIntoCMThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "browse item: " + browserItem);
				browser().browseIntoContextMenu(browserItem);
			}
		});
		browseIntoCMThread.setName("SCL_browseIntoContextMenu");
		browseIntoCMThread.start();
	}

	public void browseContextMenuParent() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "browse Context Menu Parent");
				browser().browseContextMenuParent();
			}
		}).start();
	}

	/**
	 * The current type is read and compared on the background thread, so a request for the type
	 * already shown sends nothing; each call starts its own thread, so next() for example starts
	 * two threads.
	 */
	public void changeViewType(final ViewType viewType) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (browser().getViewType() != viewType) {
					Log.d(TAG, "change view type " + viewType);
					browser().changeViewType(viewType);
				}
			}
		}).start();
	}

	public void confirmMessage(final Message msg) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, "confirmMessage");
				browser().confirmMessage(msg);
			}
		}).start();
	}

	public void cancelMessage(final Message msg) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.d(TAG, "cancelMessage");
				browser().cancelMessage(msg);
			}
		}).start();

	}

	/**
	 * Copies the indices in array order into the browser's vector type and returns the browser's
	 * answer synchronously, or false without a browser. An empty array yields an empty vector that
	 * is still passed on; a null array throws at fromIndices.length.
	 */
	public boolean movePlaylistItems(int[] fromIndices, int toIndex) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return false;
		}

		IntVector fromIndicesVector = new IntVector();
		for (int i = 0; i < fromIndices.length; i++) {
			fromIndicesVector.add(fromIndices[i]);
		}

		Log.d(TAG, "movePlaylistItems");
		return _browser.movePlaylistItems(fromIndicesVector, toIndex);
	}

	/**
	 * getAlert and getMessage pass the caller's object straight to the browser on the calling
	 * thread, without a view change.
	 */
	public void getAlert(Alert alert) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Log.d(TAG, "getAlert");
		browser().getAlert(alert);
	}

	public void getMessage(Message msg) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Log.d(TAG, "getMessage");
		browser().getMessage(msg);
	}

	/**
	 * The stop call and the browse view request run on separate threads, so either may reach the
	 * browser first.
	 */
	public void stop() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "stop");
				browser().stop();
			}
		}).start();
		// Stopping playback returns the remote to the browse view.
		changeViewType(ViewType.eTypeBrowse);
	}

	public void stopScan() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "stopScan");
				browser().stopScan();
			}
		}).start();
	}

	public void next() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		changeViewType(ViewType.eTypePlay);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "next");
				browser().next();
			}
		}).start();
	}

	public void fastForward() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		changeViewType(ViewType.eTypePlay);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "fastForward");
				browser().fastForward();
			}
		}).start();
	}

	public void fastRewind() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		changeViewType(ViewType.eTypePlay);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "fastRewind");
				browser().fastRewind();
			}
		}).start();
	}

	public void goHome() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		changeViewType(ViewType.eTypeBrowse);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "goHome");
				browser().goHome();
			}
		}).start();
	}

	/**
	 * Pause requests no view change, unlike next, previous and the seek-style commands, so it
	 * works from whatever view is showing.
	 */
	public void pause() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "pause");
				browser().pause();
			}
		}).start();
	}

	public void previous() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		changeViewType(ViewType.eTypePlay);

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "previous");
				browser().previous();
			}
		}).start();
	}

	/**
	 * The view type is captured on the caller's thread before the refresh starts and then
	 * requested again. For example, if the browser shows eTypePlay and has switched to browse by
	 * the time the change thread runs, eTypePlay is sent back; if it is still eTypePlay, nothing
	 * is sent.
	 */
	public void refresh() {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		final ViewType viewType = browser().getViewType();

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "refresh");
				browser().refresh();
			}
		}).start();
		changeViewType(viewType);
	}

	/**
	 * The position is forwarded as given; no range check is made here.
	 */
	public void setSeek2Time(final int position) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "seek2Time");
				browser().setSeek2Time(position);
			}
		}).start();
	}

	public void sendMute(final boolean mute) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Thread sendMuteThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "sendMute");
				browser().setMute(mute);
			}
		});
		sendMuteThread.setName("SCL_sendMute");
		sendMuteThread.start();
	}

	/**
	 * Sends the standby state to the remote; the remote's own standby changes arrive through
	 * onStandbyChanged.
	 */
	public void setStandbyChanged(final StandbyState state) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Thread setStandbyThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "setStandbyState");
				browser().setStandbyState(state);
			}
		});
		setStandbyThread.setName("SCL_setStandbyChanged");
		setStandbyThread.start();
	}

	public void sendRepeat(final RepeatMode mode) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Thread sendRepeatThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "sendRepeat");
				browser().setRepeat(mode);
			}
		});
		sendRepeatThread.setName("SCL_sendRepeat");
		sendRepeatThread.start();
	}

	public void setShuffle(final RandomMode randomMode) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		Thread setShuffleThread = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "setShuffle");
				browser().setShuffle(randomMode);
			}
		});
		setShuffleThread.setName("SCL_setShuffle");
		setShuffleThread.start();

	}

	public void sendVolume(final int volume) {
		if (!isBrowserSet()) {
			Log.e(TAG, "browser is NULL!");
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "sendVolume : " + volume);
				browser().setVolume(volume);
			}
		}).start();
	}

	/**
	 * The callbacks below are invoked by the browser created with this object as listener; each
	 * logs first so the event is recorded even when no observer is set.
	 */
	@Override
	public void onClientDisconnected() {
		Log.d(TAG, "onClientDisconnected");
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onClientDisconnected();
	}

	@Override
	public void onContextMenuViewChanged() {
		Log.d(TAG, "onContextMenuViewChanged");
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onContextMenuViewChanged();
	}

	@Override
	public void onMaxVolumeChanged(int maxVolume) {
		Log.d(TAG, "max volume changed to " + maxVolume);
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onMaxVolumeChanged(maxVolume);
	}

	@Override
	public void onMuteChanged(boolean mute) {
		if (mute) {
			Log.d(TAG, "mute enabled");
		} else {
			Log.d(TAG, "mute disabled");
		}

		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onMuteChanged(mute);
	}

	@Override
	public void onNumItemsChanged(int numItems) {
		Log.d(TAG, "onNumItemsChanged to " + numItems);
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onNumItemsChanged(numItems);
	}

	@Override
	public void onOpenApp(AppName appName) {
		Log.d(TAG, "onOpenApp");
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onOpenApp(appName);
	}

	@Override
	public void onPlayStatusChanged(PlayStatus status) {
		Log.d(TAG, "play status changed");

		// Play and pause both set the flag; a status whose state is neither, such as a stopped
		// player, clears it. The flag is updated before the observer check, so it stays current
		// with no observer set.
		if (status.get_playState() == PlayState.ePlayStatePlay) {
			_isPlayPauseState = true;
		} else if (status.get_playState() == PlayState.ePlayStatePause) {
			_isPlayPauseState = true;
		} else {
			_isPlayPauseState = false;
		}

		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onPlayStatusChanged(status);
	}

	@Override
	public void onPlayTimeChanged(int time) {
		Log.d(TAG, "time changed to " + time);
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onPlayTimeChanged(time);
	}

	@Override
	public void onRepeatChanged(RepeatMode mode) {
		Log.d(TAG, "onRepeatChanged");

		// The switch only logs; every mode, including one not listed, is still forwarded below. A
		// null mode throws at the switch because it is an enum switch.
		switch (mode) {
		case eRepeatAll:
			Log.d(TAG, "repeat mode changed to: all");
			break;
		case eRepeatNone:
			Log.d(TAG, "repeat mode changed to: none");
			break;
		case eRepeatOne:
			Log.d(TAG, "repeat mode changed to: one");
			break;
		case eRepeatUndefined:
			Log.d(TAG, "repeat mode changed to: undefined");
			break;
		}

		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onRepeatChanged(mode);
	}

	@Override
	public void onShuffleChanged(RandomMode randomMode) {
		Log.d(TAG, "onShuffleChanged");
		// As in onRepeatChanged, the switch only logs and does not decide whether the event is
		// forwarded.
		switch (randomMode) {
		case eRandomDisabled:
			Log.d(TAG, "random disabled");
			break;
		case eRandomEnabled:
			Log.d(TAG, "random enabled");
			break;
		}

		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}
		_observer.onShuffleChanged(randomMode);
	};

	@Override
	public void onStandbyChanged(StandbyState state) {
		Log.d(TAG, "Standby State changed to " + state);
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		// Forwarded under the observer's onStandbyStateChanged name rather than onStandbyChanged.
		_observer.onStandbyStateChanged(state);

	}

	@Override
	public void onViewChanged() {
		Log.d(TAG, "onViewChanged");
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		// The base view change callback is forwarded as onRemoteViewChanged.
		_observer.onRemoteViewChanged();
	}

	@Override
	public void onViewTypeChanged(ViewType viewType) {
		Log.d(TAG, "onViewTypeChanged");
		// The observer check comes before the switch, so with no observer even the per-type logs
		// below are skipped.
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		// Alert, context menu, message and transition go to their own observer methods and not to
		// onViewTypeChanged; any other type, such as eTypeBrowse or eTypePlay, reaches
		// onViewTypeChanged with the type itself.
		switch (viewType) {
		case eTypeAlert:
			Log.d(TAG, "view type changed to: alert");
			_observer.onAlert();
			break;
		case eTypeContextMenu:
			Log.d(TAG, "view type changed to: contextmenu");
			_observer.onContextMenu();
			break;
		case eTypeMessage:
			Log.d(TAG, "view type changed to: message");
			_observer.onMessage();
			break;
		case eTypeTransition:
			Log.d(TAG, "view type changed to: transition");
			_observer.onTransition();
			break;
		default:
			Log.d(TAG, "view type changed to: " + viewType);
			_observer.onViewTypeChanged(viewType);
			break;

		}
	}

	@Override
	public void onVolumeChanged(int volume) {
		Log.d(TAG, "volume changed to " + volume);
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		_observer.onVolumeChanged(volume);
	}

	@Override
	public void openLinkOnController(String url) {
		Log.d(TAG, "openLinkOnController");
		if (!isObserverSet()) {
			Log.e(TAG, "observer is NULL!");
			return;
		}

		// The url is passed on unchanged; opening it is left to the observer.
		_observer.openLinkOnController(url);
	}

	/**
	 * Passing null detaches the current observer, and later callbacks are then logged and dropped.
	 */
	public void setObserver(StreamControlObserver observer) {
		_observer = observer;
	}

	public boolean isObserverSet() {
		return (null != _observer);
	}

	public boolean isBrowserSet() {
		return null != _browser;
	}

	/**
	 * Returns true at once when a browser already exists, without creating another. Otherwise it
	 * tries to create one with this object as listener, records and logs the outcome, and returns
	 * whether creation succeeded.
	 */
	public boolean initializeBrowser() {
		if (!isBrowserSet()) {
			_browser = RemoteBrowser.createRemoteBrowser(this);
			_isBrowserInitialized = isBrowserSet();

			if (isBrowserSet()) {
				Log.d(TAG, "browser initialization ok");
			} else {
				Log.e(TAG, "browser initialization failed");
			}

		} else {
			Log.d(TAG, "browser is already initialized");
			return true;
		}

		return _isBrowserInitialized;
	}
}
