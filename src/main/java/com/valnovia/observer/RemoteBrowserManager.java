/*
 * Binds a Java object to a native remote browser. Loading the class loads two native libraries.
 * The protected constructor can only be reached from subclasses or this package; it hands the new
 * instance to RemoteBrowser.createRemoteBrowser and keeps the result, which browser() returns.
 */
package com.valnovia.observer;

import com.valnovia.remotebrowser.AppName;
import com.valnovia.remotebrowser.PlayStatus;
import com.valnovia.remotebrowser.RandomMode;
import com.valnovia.remotebrowser.RemoteBrowser;
import com.valnovia.remotebrowser.RemoteBrowserObserver;
import com.valnovia.remotebrowser.RepeatMode;
import com.valnovia.remotebrowser.StandbyState;
import com.valnovia.remotebrowser.ViewType;

public class RemoteBrowserManager extends RemoteBrowserObserver {
    static {
        // Runs once, when the class is initialized, so both libraries are loaded before any
        // constructor reaches native code.
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("StreamSDKConLib");
    }
    private static final String TAG = "RemoteBrowserManager";

    public interface Observer
    {
        void onStandbyStateChanged(StandbyState state);
        void onVolumeChanged(int volume);
        void onMaxVolumeChanged(int volume);
        void onMuteChanged(boolean mute);
        void onShuffleChanged(RandomMode mode);
        void onRepeatChanged(RepeatMode mode);
        void onViewChanged();
        void onViewTypeChanged(ViewType type);
        void onNumItemsChanged(int numItems);
        void onPlayStatusChanged(PlayStatus status);
        void onPlayTimeChanged(int seconds);
        void onMessage();
        void onAlert();
        void onContextMenu();
        void onOpenApp(AppName app);
        void onShutdown();
        void onClientDisconnected();
        void openLinkOnController(String link);

    }

    protected RemoteBrowser _browser;

    protected RemoteBrowserManager()
    {
        super();
        // Passes this manager, which is a RemoteBrowserObserver, so the created browser is tied to
        // this instance; super() has already run by this point.
        _browser = RemoteBrowser.createRemoteBrowser(this);
    }

    public RemoteBrowser browser()
    {
        return _browser;
    }
}
