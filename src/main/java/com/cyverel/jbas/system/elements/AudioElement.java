/*
 * Represents one networked audio element. It keeps three protocol packets (settings, control and
 * element information) and a TioAudioController, which is created on demand; most playback, menu,
 * account, Wi-Fi and settings calls are passed straight to that controller. Element identity is
 * the stream UUID, formed as element id, a hyphen and the MAC address. The MAC is read back from
 * the part after the last hyphen, and equality compares that UUID. Methods that dereference the
 * controller without a null check need one of setIP, setName, refreshSettings, fetchVolumeInfo,
 * registerUpdateListener or setLoginCallback to have run first. Stream-share following is stored
 * as the master's UUID, and the follower list is held by the controller.
 */
package com.cyverel.jbas.system.elements;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valnovia.remotebrowser.ConnectionState;
import com.valnovia.remotebrowser.Message;
import com.valnovia.remotebrowser.PlayStatus;
import com.valnovia.remotebrowser.RandomMode;
import com.valnovia.remotebrowser.RepeatMode;
import com.valnovia.remotebrowser.RowEntry;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.buttons.AssignableCommand;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASNewElement;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.packet.appdata.control.BASAudioControl;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteAudioElementSetting;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.music.helpers.AudioSettingsHelper;
import com.cyverel.tiopro.music.helpers.SearchTypes;
import com.cyverel.tiopro.music.helpers.StreamAction;
import com.cyverel.tiopro.music.helpers.TioAudioController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioElement extends Element implements Parcelable {
    /**
     * Rebuilds elements through the Parcel constructor; newArray returns an array of nulls of the
     * requested size, as the Parcelable contract expects.
     */
    public static final Creator<AudioElement> CREATOR = new Creator<AudioElement>() {
        @Override
        public AudioElement createFromParcel(Parcel in) {
            return new AudioElement(in);
        }

        @Override
        public AudioElement[] newArray(int size) {
            return new AudioElement[size];
        }
    };
    private static final Logger LOG = LoggerFactory.getLogger(AudioElement.class.getSimpleName());
    /**
     * Per-instance tag for android.util.Log calls, used alongside the static slf4j LOG.
     */
    private final String TAG = this.getClass().getSimpleName();
    private BASAudioControl mAudioControl;
    private BASAudioElementInformation mAudioElementInformation;
    private BASAudioElementSettings mAudioSettings;
    /**
     * Created lazily by several entry points and replaced by setIP whenever the address changes,
     * so callers should not keep a reference to it across IP updates.
     */
    private TioAudioController mController;
    /**
     * Empty means not following anyone; a value equal to this element's own stream UUID is also
     * treated as having no master by getStreamShareMaster.
     */
    private String mStreamMasterUUID = "";
    /**
     * "0" matches the IP placeholder written into the information packet by initAudio; getIP falls
     * back to this field only while the packet still holds "0".
     */
    private String mIPAddr = "0";
    /**
     * Default port, also used by setAudioElementInformation whenever the device is off the home
     * network.
     */
    private int port = 80;
    private String mMAC = "";
    /**
     * Compared by equals and used as the lookup key for stream-share masters, so two elements with
     * the same value count as the same element.
     */
    private String streamUUID = "";

    public AudioElement() {
        initAudio();
    }

    /**
     * Reads the three packets in the same order writeToParcel writes them; neither initAudio nor
     * the superclass constructor runs, so the controller stays null and IP, port and MAC keep
     * their defaults.
     */
    public AudioElement(Parcel in) {
        mAudioSettings = in.readParcelable(this.getClass().getClassLoader());
        mAudioControl = in.readParcelable(this.getClass().getClassLoader());
        mAudioElementInformation = in.readParcelable(this.getClass().getClassLoader());
    }

    public AudioElement(BASNewElement e) {
        // The superclass constructor runs first so that initAudio sees the product type and id
        // taken from the packet.
        super(e);
        initAudio();
    }

    public AudioElement(BASElementDefinition e) {
        super(e);
        initAudio();
    }

    /**
     * utility constructor for making an Audio element
     *
     * @param ip         - ip address
     * @param _port      - port
     * @param name       - mdns name
     * @param mdnsUUID   - mdns UUID
     * @param id         - element id
     */
    public AudioElement(String ip, int _port, String name, String mdnsUUID, int id) {
        // The order matters: setPort only stores the port because no controller exists yet, setIP
        // then creates the controller, and setName and refreshStreamshareStatus can therefore
        // reach it; setUUID also derives the MAC, e.g. "12-00ab" gives "00ab".
        initAudio();
        setId(id);
        setPort(_port);
        setIP(ip);
        setName(name);
        setUUID(mdnsUUID);

        refreshStreamshareStatus();
    }

    /**
     * Joins id and MAC with a hyphen, e.g. id 12 and MAC "00ab" give "12-00ab", which setUUID
     * splits back into the same MAC.
     */
    private String generateUUID() {
        return getId() + "-" + getMAC();
    }

    /**
     * Builds default packets. Settings follow the product type: a null type uses SS1 defaults,
     * while any type other than TS7 or SS1 leaves mAudioSettings as it was. The control packet is
     * the message type followed by five "0" fields. The information packet reads the product
     * type's value, so a null type throws and falls through to the catch.
     */
    private void initAudio() {
        if (getProductType() == null) {
            mAudioSettings = BASAudioElementSettings.DefaultSS1(getId());
        } else {
            switch (getProductType()) {
                case AZTS7:
                    mAudioSettings = BASAudioElementSettings.DefaultTS7(getId());
                    break;
                case AZSS1:
                    mAudioSettings = BASAudioElementSettings.DefaultSS1(getId());
                    break;
                default:
                    break;
            }
        }

        mAudioControl = new BASAudioControl(new String[]{
                Integer.toString(BASApplicationMessageType.AUDIO_CONTROL.getValue()),//messagetype
                "0",
                "0",
                "0",
                "0",
                "0",
        });
        try {
            mAudioElementInformation = new BASAudioElementInformation(new String[]{
                    Integer.toString(BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION.getValue()),
                    String.valueOf(getId()),// audio elementID
                    getName(), // audioName
                    "0",
                    String.valueOf(getProductType().getValue()),  // audioProductType
                    "0", // audio ipaddress
            });
        } catch (NullPointerException e) {

            // Fallback when building the information packet throws, e.g. because getProductType()
            // returned null; the element then carries an information packet from the no-argument
            // constructor.
            mAudioElementInformation = new BASAudioElementInformation();
            LOG.error("initAudio: {}", e.getMessage());
        }
    }

    public void acceptGoogleTos() {
        if (mController == null) {
            return;
        } else {
            mController.acceptGoogleTos();
        }
    }

    /**
     * The follower always gets this element as its master, even when it is this element itself. An
     * element equal to this one, meaning one with the same stream UUID, is not passed to the
     * controller as a follower.
     */
    public void addStreamShareFollower_internalOnly(AudioElement follower) {

        follower.setStreamShareMaster(this); // Set self as master
        if (follower.equals(this)) {
            return;
        } else {
            mController.addFollower(follower);
        }
    }

    public void browseContextMenuItem(int id) {
        mController.browseContextMenuItem(id);
    }

    public void browseIntoContextMenu(int id) {
        mController.browseIntoContextMenu(id);
    }

    public void clearStreamShareFollowers() {
        // Each follower the controller reports is removed one at a time through
        // removeStreamShareFollower, which again goes through the controller.
        List<AudioElement> copy = getStreamShareFollowers();

        for (AudioElement f: copy) {
            removeStreamShareFollower(f);
        }
    }

    public void connectAsync() {
        mController.connectAsync(this);
    }

    /**
     * The incoming packet is stored even without a controller. Its element id is overwritten with
     * this element's id, so a packet built for another id ends up addressed here. Only the
     * controller's settingsUpdated callback is skipped when there is no controller.
     */
    public void defineAudioElement(BASAudioElementSettings packet) {
        mAudioSettings = packet;
        mAudioSettings.setElementID(getId());
        if (mController == null) {
            LOG.error("defineAudioElement: controller is null, aborting before callback");
            return;
        }
        mController.settingsUpdated();
    }

    public void deleteAccount(MusicServiceType accountType) {
        mController.deleteAccount(accountType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void disconnect() {
        if (mController == null) {
            return;
        } else {
            mController.disconnect();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AudioElement))
            return false;
        else {
            return ((AudioElement)obj).getStreamUUID().equals(this.getStreamUUID());
        }
    }

    /**
     * Replaces only the locally stored settings with the defaults for SS1 or TS7 and sends
     * nothing. Other product types keep their settings, and a null product type makes the enum
     * switch throw NullPointerException.
     */
    public void factoryResetSettings() {
        switch (getProductType()) {
            case AZSS1:
                mAudioSettings = BASAudioElementSettings.DefaultSS1(getId());
                break;
            case AZTS7:
                mAudioSettings = BASAudioElementSettings.DefaultTS7(getId());
                break;
            default:
                break;
        }
    }

    public void fetchAccountsOnly() {
        mController.fetchAccountsOnly();
    }

    /**
     * Same steps as refreshSettings: creates the controller if needed, then asks it to refresh
     * settings.
     */
    public void fetchVolumeInfo() {
        if (mController == null) {
            mController = new TioAudioController(this);
        }
        mController.refreshSettings();
    }

    /**
     * Accounts come back in a fixed order: Napster, SiriusXM, Deezer, Tidal. Napster and SiriusXM
     * count when their current user name is non-empty, and Deezer and Tidal count when the
     * controller reports them as linked. The result is an empty list when none apply.
     */
    public List<MusicService> getAllAccounts() {
        List<MusicService> accounts = new ArrayList<>();
        if (getNapsterAccount() != null) {
            accounts.add(getNapsterAccount());
        }

        if (getSiriusAccount() != null) {
            accounts.add(getSiriusAccount());
        }

        if (mController.hasDeezer()) {
            accounts.add(getDeezerAccount());
        }

        if (mController.hasTidal()) {
            accounts.add(getTidalAccount());
        }

        return accounts;
    }

    @Override
    public List<AssignableCommand> getAssignableCommands() {
        List<AssignableCommand> list = new ArrayList<>();
        list.add(new AssignableCommand("PP - " + getId(), getRoom()));//Play Pause
        list.add(new AssignableCommand("VU - " + getId(), getRoom()));//Volume Up
        list.add(new AssignableCommand("VD - " + getId(), getRoom()));//Volume Down
        list.add(new AssignableCommand("MU - " + getId(), getRoom()));//Mute
        list.add(new AssignableCommand("NT - " + getId(), getRoom()));//Next
        list.add(new AssignableCommand("LT - " + getId(), getRoom()));//Last
        list.add(new AssignableCommand("ST - " + getId(), getRoom()));//Stop
        list.add(new AssignableCommand("SH - " + getId(), getRoom()));//Shuffle
        list.add(new AssignableCommand("LO - " + getId(), getRoom()));//Lock
        return list;
    }

    public BASAudioElementSettings getAudioSettings() {
        return mAudioSettings;
    }

    public double getAutoInputThreshold() {
        return mController.getAutoInThreshold();
    }

    public int getAutoInputTimeout() {
        return mController.getAutoInTimeout();
    }

    @Override
    public BASApplicationData getConfigurePacket() {
        return mAudioSettings;
    }

    public List<RowEntry> getContextMenus() {
        return this.mController.getContextMenus();
    }

    @Override
    public int getControlId() {
        return mAudioControl.getControlID();
    }

    @Override
    public BASApplicationData getControlPacket() {
        return mAudioControl;
    }

    public String getCurrentNapsterUser() {
        return mController.getCurrentNapsterUser();
    }

    public int getCurrentPlayTime() {
        return mController.getCurrentPlayTime();
    }

    public String getCurrentSiriusUser() {
        return mController.getCurrentSiriusUser();
    }

    public String getCurrentTuneInUser() {
        return mController.getCurrentTuneinUser();
    }

    /**
     * Deezer and Tidal have no user name here: "true" means the account is linked and "" means it
     * is not. TuneIn, SiriusXM and Napster return the controller's stored user, and any other type
     * returns "".
     */
    public String getCurrentUser(MusicServiceType type) {
        switch (type) {
            case SIRIUSXM:
                Log.d("Current Device:" + getName(), "SiriusXM User : " + mController.getCurrentSiriusUser());
                return mController.getCurrentSiriusUser();
            case NAPSTER:
                Log.d("Current Device:" + getName(), "Napster User : " + mController.getCurrentNapsterUser());
                return mController.getCurrentNapsterUser();
            case DEEZER:
                Log.d("Current Device:" + getName(), "Deezer User : " + mController.hasDeezer());
                return mController.hasDeezer()? "true":"";
            case TIDAL:
                Log.d("Current Device:" + getName(), "Tidal User : " + mController.hasTidal());
                return mController.hasTidal()? "true":"";
            case TUNEIN:
                Log.d("Current Device:" + getName(), "TuneIn User : " + mController.getCurrentTuneinUser());
                return mController.getCurrentTuneinUser();
        }
        return "";
    }

    public MusicService getDeezerAccount() {
        if (!mController.hasDeezer()) {
            return null;
        } else {
            return MusicService.DeezerService();
        }
    }

    @Override
    public BASPacket getDefinitionPacket() {
        return new BASPacket(new BASAudioElementSettings());
    }

    @Override
    public BASApplicationData getDeleteSettingsPacket() {
        return new BASDeleteAudioElementSetting(getId());
    }

    public String getGoogleCastUUID() {
        if (mController == null) {
            return "";
        } else {
            return mController.getGoogleCastUUID();
        }
    }

    public String getGoogleCastVersion() {
        if (mController == null) {
            return "";
        } else {
            return mController.getGoogleCastVersion();
        }
    }

    /**
     * Prefers the address in the information packet; while that is still the "0" placeholder, the
     * last value passed to setIP (itself "0" until set) is returned.
     */
    public String getIP() {
        if (!mAudioElementInformation.getIPAddress().equals("0")) {
            return mAudioElementInformation.getIPAddress();
        } else {
            return mIPAddr;
        }
    }

    public int getInitialAudioVolume() {
        return mAudioSettings.getInitialAudioVol();
    }

    public String getMAC() {
        return this.mMAC;
    }

    public String getMasterAudioElementMac() {
        return mAudioSettings.getMasterAudioElementMac();
    }

    public List<RowEntry> getMenus() {
        return this.mController.getMenus();
    }

    /**
     * The controller fills a new Message in place, and that object is returned.
     */
    public Message getMessage() {
        Message s = new Message();
        mController.getMessage(s);
        return s;
    }

    /**
     * An empty user name means no Napster account, so the result is null rather than a service
     * object.
     */
    public MusicService getNapsterAccount() {
        if (getCurrentNapsterUser().equals("")) {
            return null;
        } else {
            return MusicService.NapsterService(getCurrentNapsterUser());
        }
    }

    public String getOpticalInputName() {
        return mAudioSettings.getOpticalInputName();
    }

    public int getPartyMode() {
        return mAudioSettings.getPartyMode();
    }

    public PlayStatus getPlayStatus() {
        return mController.getPlayStatus();
    }

    public int getPort() {
        return this.port;
    }

    public RepeatMode getRepeat() {
        return mController.getRepeat();
    }

    public List<String> getSearchParams() {
        return mController.getSearchParams();
    }

    public RandomMode getShuffle() {
        return mController.getShuffle();
    }

    public MusicService getSiriusAccount() {
        if (getCurrentSiriusUser().equals("")) {
            return null;
        } else {
            return MusicService.SiriusService(getCurrentSiriusUser());
        }
    }

    public int getStreamPort() {
        // The port is worked out by the controller from the current address returned by getIP.
        return mController.calculateForwardedPort(this.getIP());
    }

    public List<AudioElement> getStreamShareFollowers() {
        return mController.getStreamShareFollowers();
    }

    /**
     * Each call builds a new BASClient and looks the master up by UUID in its element tree, so the
     * result reflects that tree and not a stored reference.
     */
    public AudioElement getStreamShareMaster() {
        // Only apply for follower element.
        if (mStreamMasterUUID == null || mStreamMasterUUID.isEmpty() ||
                mStreamMasterUUID.equals(getStreamUUID())) {
            return null;
        } else {
            BASClient m = new BASClient(); // Return master element from tree
            return m.getAudioElementByUUID(mStreamMasterUUID);
        }
    }

    public String getStreamUUID() {
        return streamUUID;
    }

    public String getStreamVersion() {
        return mController.getStreamVersion();
    }

    public MusicService getTidalAccount() {
        if (!mController.hasTidal()) {
            return null;
        } else {
            return MusicService.TidalService();
        }
    }

    public int getVolume() {
        return mController.getVolume();
    }

    public String getWifiSsid() {
        return mController.getWifiSsid();
    }

    public boolean hasAcceptedGoogleTos() {
        if (mController != null) {
            return mController.getGoogleTosStatus();
        } else {
            return false;
        }
    }

    /**
     * Uses the same four criteria as getAllAccounts, so a TuneIn user alone does not count as
     * having music accounts.
     */
    public boolean hasMusicAccounts() {
        return !(getCurrentNapsterUser().isEmpty()) || !(getCurrentSiriusUser().isEmpty()) ||
                mController.hasDeezer() || mController.hasTidal();
    }

    public boolean hasReceivedGoogleData() {
        return mController.hasReceivedGoogleData();
    }

    public boolean hasSCLConnection() {
        // True only in the eStateConnected state; a missing controller or any other state gives
        // false.
        return mController != null && mController.getConnectionState() == ConnectionState.eStateConnected;
    }

    public boolean hasSettings() {
        return mController.hasSettings();
    }

    public boolean isAutoInputEnabled() {
        return mController.isAutoInputEnabled();
    }

    public boolean isConnected() {
        if (mController == null) {
            return false;
        } else {
            return mController.isConnected();
        }
    }

    public boolean isLedOn() {
        // Reads the LED level from the stored settings packet and treats any non-zero level as on.
        // setLedOn goes through the controller instead and does not change this packet.
        return mAudioSettings.getLEDLevel() != 0;
    }

    public boolean isMuted() {
        return mController.isMuted();
    }

    public boolean isSharingGoogleData() {
        // treated as sharing when there is no controller
        if (mController == null) {
            return true;
        } else {
            return mController.isSharingGoogleData();
        }
    }

    /**
     * The element first leaves its current master, looked up again by UUID, so it is removed from
     * that master's follower list. Only then does it record the new master and send the join. The
     * log line shows the old master UUID.
     */
    public void joinStreamShareMaster(AudioElement master) {
        String msg = String.format(Locale.ENGLISH, "Element %s is trying to join %s and is currently following %s",
                getName(), master.getName(), mStreamMasterUUID);
        Log.d(TAG, "joinStreamShareMaster : " + msg);

        if (getStreamShareMaster() != null) {
            getStreamShareMaster().removeStreamShareFollower(this);
        }

        setStreamShareMaster(master);
        mController.sendJoinStreamshare(master);
    }

    void sendBeaconNow() {
        mController.sendBeacon();
    }

    /**
     * Removes this element from its master's followers before clearing the link and sending the
     * leave request. setStreamShareMaster(null) already empties the master UUID, and the last line
     * sets it empty once more.
     */
    public void leaveStreamShare() {

        if (getStreamShareMaster() != null) {
            getStreamShareMaster().removeStreamShareFollower(this);
        }

        setStreamShareMaster(null);
        mController.sendLeaveStreamShare(this);
        mStreamMasterUUID = "";
    }

    public boolean menuIsHome() {
        return mController.isHome();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mAudioSettings, 0);
        dest.writeParcelable(mAudioControl, 0);
        dest.writeParcelable(mAudioElementInformation, 0);
    }

    public void rebootDevice() {
        // Reboots through a new BASClient, addressing the element by its id rather than through
        // the controller.
        BASClient b = new BASClient();
        b.rebootElement(this.getId());
    }

    public void refreshSettings() {
        if (mController == null) {
            mController = new TioAudioController(this);
        }
        mController.refreshSettings();
    }

    public void refreshStreamshareStatus() {
        // Does nothing until a controller exists; the IP-based constructor calls it after setIP,
        // so there it always reaches the controller.
        if (mController != null) {
            mController.fetchStreamshareStatus();
        }
    }

    public void registerUpdateListener(TioAudioController.AudioElementUpdateListener listener) {
        if (mController == null) {
            mController = new TioAudioController(this);
        }
        mController.registerUpdateListener(listener);
    }

    public void removeStreamShareFollower(AudioElement follower) {
        mController.removeFollower(follower);
    }

    public void requestNowPlaying() {
        mController.refresh();
    }

    public void revokeGoogleTos() {
        if (mController == null) {
            return;
        } else {
            mController.revokeGoogleTos();
        }
    }

    public void seekAudioTo(int seekTime) {
        mController.setSeek2Time(seekTime);
    }

    public void sendAccountLogin(MusicService service) {
        mController.sendAccountLogin(service);
    }

    public void sendAudioAction(StreamAction action) {
        mController.sendAudioAction(action);
    }

    public void sendBeacon() {
        // The looper is captured before Looper.prepare. On a thread that already has one, prepare
        // throws RuntimeException, which is logged and ignored. On a thread without one, prepare
        // creates a looper, but the captured value is null, so the main looper is used.
        final Looper looper = Looper.myLooper();
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            Log.e(TAG, e.getMessage());
        }
        final Handler h = new Handler(looper != null ? looper : Looper.getMainLooper());
        // The volume goes to 35 first. The beacon itself is posted 200 ms later on this thread's
        // looper, or on the main looper when this thread had none.
        setVolume(35);
        h.postDelayed(this::sendBeaconNow, 200);
    }

    public void sendBrowseAtPostition(int pos) {
        mController.sendBrowseAtPostition(pos);
    }

    public void sendMenuBack() {
        mController.sendGoBack();
    }

    public void sendMenuFromSpecifiedPath(String path) {
        mController.sendMenuFromSpecifiedPath(path);
    }

    public void sendNapsterSearchRequest(SearchTypes type, String searchTerms) {
        mController.searchNapster(type, searchTerms);
    }

    public void sendPlayEntry(int playPos) {
        mController.sendPlayEntry(playPos);
    }

    public void sendSearchRequest(String searchTerms) {
        mController.search(searchTerms);
    }

    public void setActive(boolean active) {
        mController.setActive(active);
    }

    /**
     * Steps run in order: store the packet, take the MAC from it, rebuild the UUID from id and
     * MAC, then setIP, which may replace the controller. The port is set last, so the controller
     * it calls already exists: a forwarded port on the home network, otherwise 80.
     */
    public void setAudioElementInformation(BASAudioElementInformation audioElementInformation) {
        Log.d(TAG, "setAudioElementInformation: called with IP " + audioElementInformation.getIPAddress());
        mAudioElementInformation = audioElementInformation;
        this.setMAC(audioElementInformation.getMACAddress()); // Assume mdns uses MAC as suffix.
        this.setUUID(generateUUID());

        this.setIP(audioElementInformation.getIPAddress());
        this.setPort(BASUtils.onHomeNet() ? mController.calculateForwardedPort(audioElementInformation.getIPAddress()) : 80);
    }

    public void setAudioInputSwitchingEnabledFlag(boolean enabled) {
        mController.sendAutoInputEnable(enabled);
    }

    /**
     * Stores the latest audio control state.
     *
     * @param audioControl the new control state
     */
    public void setAudioState(BASAudioControl audioControl) {
        // Replaces the control packet returned by getControlPacket; getControlId then reads the id
        // from this new object.
        mAudioControl = audioControl;
    }

    public void setAutoInputThreshold(double threshold) {
        mController.sendAutoInputThreshold(threshold);
    }

    public void setAutoInputTimeout(int timeout) {
        mController.sendAutoInputTimeout(timeout);
    }

    @Override
    public void setControlId(int id) {
        mAudioControl.setControlID(id);
    }

    public void setCurrentUser(MusicServiceType mType, String username) {
        // Only SiriusXM, TuneIn and Napster store a user name; Deezer, Tidal and any other type
        // are ignored.
        switch (mType) {
            case SIRIUSXM:
                mController.setCurrentSiriusUser(username);
                break;
            case TUNEIN:
                mController.setCurrentTuneinUser(username);
                break;
            case NAPSTER:
                mController.setCurrentNapsterUser(username);
                break;
        }
    }

    public void setData(String uri) {
        // The stored length is the URI's character count, e.g. "abc" gives 3, set before the URI
        // itself.
        mAudioControl.setDataLength(uri.length());
        mAudioControl.setURI(uri);
    }

    /**
     * Changes only the stored settings packet; nothing is sent until the configure packet is
     * transmitted.
     */
    public void setEQBassLevel(int value) {
        mAudioSettings.setEQBassLevel(value);
    }

    public void setEQTrebleLevel(int value) {
        mAudioSettings.setEQTrebleLevel(value);
    }

    public void setGoogleShareData(boolean enable) {
        if (mController == null) {
            return;
        }
        mController.shareGoogleUsageData(enable);
    }

    public void setIP(String ip) {
        // A new controller is built when there is none or when its IP differs from the new
        // address, and the old one is disconnected first. Passing the same IP keeps the existing
        // controller and its listeners.
        mIPAddr = ip;
        if (mController == null || !mController.getIp().equals(mIPAddr)){
            if (mController != null) {
                mController.disconnect();
            }
            mController = new TioAudioController(this);
        }
    }

    public void setInitialAudioVol(int value) {
        mAudioSettings.setInitialAudioVol(value);
    }

    public void setLedOn(boolean LedOn) {
        mController.setLedOn(LedOn);
    }

    public void setLoginCallback(AudioSettingsHelper.MusicLoginCallback callback) {
        if (mController == null) {
            mController = new TioAudioController(this);
        }
        mController.setLoginCallback(callback);
    }

    public void setMAC(String MAC) {
        this.mMAC = MAC;
    }

    public void setMenuListener(TioAudioController.MenuUpdateListener listener) {
        mController.setMenuListener(listener);
    }

    public void setMessageType(int value) {
        mAudioSettings.setMessageType(BASApplicationMessageType.valueOf(value));
    }

    public void setMute(boolean mute) {
        mController.sendMute(mute);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        if (mController == null) {
            mController = new TioAudioController(this);
        }
        mController.sendNameUpdate(name);
    }

    public void setOpticalInputName(String name) {
        mAudioSettings.setOpticalInputName(name);
    }

    public void setPort(int _port) {
        // The port is always stored locally and is passed on only when a controller already
        // exists; a controller created later is not told here.
        this.port = _port;
        if (mController == null) {
            return;
        } else {
            mController.setPort(this.port);
        }
    }

    public void setRepeat(RepeatMode mode) {
        mController.sendRepeat(mode);
    }

    public void setShuffle(boolean mode) {
        mController.sendShuffle(mode);
    }

    public void setStreamShareMaster(AudioElement audioElement) {
        // Stores the master's stream UUID rather than a reference; null clears it to the empty
        // "not following" value.
        if (audioElement == null) {
            mStreamMasterUUID = "";
        } else {
            mStreamMasterUUID = audioElement.getStreamUUID();
        }
    }

    public void setUUID(String streamUUID) {
        // The MAC is whatever follows the last hyphen, e.g. "12-00ab" gives "00ab". With no
        // hyphen, lastIndexOf returns -1 and the whole string becomes the MAC.
        this.streamUUID = streamUUID;
        this.setMAC(streamUUID.substring(streamUUID.lastIndexOf("-") + 1));
        Log.d(TAG, "setUUID: "+streamUUID);
    }

    public void setVolume(int volume) {
        mController.sendVolume(volume);
    }

    public void tryWifiLogin(String ssid, String passkey) {
        mController.tryWiFiLogin(ssid, passkey);
    }

    public void unregisterUpdateListener(TioAudioController.AudioElementUpdateListener listener) {
        if (mController == null) {
            return;
        } else {
            mController.unregisterUpdateListener(listener);
        }
    }

    public void updateMenus(int menuID) {
        // Asks the controller to fetch the menu with the given id; results come back through the
        // listener set by setMenuListener.
        mController.fetchMenus(menuID);
    }
}
