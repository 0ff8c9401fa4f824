package com.cyverel.jbas;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.camera.CameraDataParser;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.connectElement.ShadeElementContainer;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.util.BASConnectXMLGenerator;
import com.cyverel.jbas.connect.util.BASConnectXMLParser;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.database.BASNetDatabase;
import com.cyverel.jbas.database.ConnectDatabaseHelper;
import com.cyverel.jbas.networking.iface.IBASMessageListener;
import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASAssociationStatus;
import com.cyverel.jbas.packet.appdata.BASDebugModes;
import com.cyverel.jbas.packet.appdata.BASEndOfList;
import com.cyverel.jbas.packet.appdata.BASNewElement;
import com.cyverel.jbas.packet.appdata.BASPass;
import com.cyverel.jbas.packet.appdata.BASPinChallenge;
import com.cyverel.jbas.packet.appdata.BASPinConfig;
import com.cyverel.jbas.packet.appdata.BASPinQuery;
import com.cyverel.jbas.packet.appdata.BASProductInfo;
import com.cyverel.jbas.packet.appdata.BASRemoteCertificate;
import com.cyverel.jbas.packet.appdata.BASRemoteStatus;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.packet.appdata.BASSystemData;
import com.cyverel.jbas.packet.appdata.BASSystemHash;
import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.packet.appdata.ConnectDatabase;
import com.cyverel.jbas.packet.appdata.connect.BASConnectData;
import com.cyverel.jbas.packet.appdata.connect.BASConnectVersionData;
import com.cyverel.jbas.packet.appdata.control.BASAudioControl;
import com.cyverel.jbas.packet.appdata.control.BASButtonEvent;
import com.cyverel.jbas.packet.appdata.control.BASClimateControl;
import com.cyverel.jbas.packet.appdata.control.BASEnableNewElementAssociation;
import com.cyverel.jbas.packet.appdata.control.BASLightingControl;
import com.cyverel.jbas.packet.appdata.definitions.BASActionGroupDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASClimateElementSettingDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASExperienceDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASLightingElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASMoodDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteActionGroupDefinition;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.jbas.system.elements.ThermostatElement;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASConnectInterfaceType;
import com.cyverel.jbas.types.BASMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.types.BASSoftwareModuleType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.jbas.utils.FileHelper;
import com.cyverel.jbas.utils.GeoCoords;
import com.cyverel.jbas.utils.Joiner;
import com.cyverel.jbas.utils.Maps;
import com.cyverel.metrics.Metrics;
import com.cyverel.tiopro.SplashActivity;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.Cognito;
import com.cyverel.tiopro.remote.RemoteMessageGateway;
import com.cyverel.tiopro.remote.Topics;
import com.cyverel.tiopro.remote.model.CertificateArn;
import com.cyverel.tiopro.remote.model.MacAddress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Getters such as getRooms, getMoods and getAudioElements return the live collections, so a
 * caller's changes go straight into this model; getMoodDefinition and getExperienceDefinition
 * replace their arrays, so references handed out earlier stop tracking new data.
 */
class BASObjectManager {

    /**
     * Name of a directory entry that isConnectConfigEntry always rejects when it lists driver
     * files.
     */
    private static final String CRASHLYTICS_DIR = ".Fabric";
    /**
     * MC1 software versions at or below this value, compared as doubles, end the initial load in
     * handleSoftwareUpdateCheck; for example "2.02" qualifies and "2.1" does not.
     */
    private static final double MIN_VERSION = 2.02;

    /**
     * Timeout in milliseconds
     */
    private static final long TIMEOUT = 200;
    /**
     * Fixed destination of every sendBasConnect call, and the only source id from which
     * updateElements accepts CONNECT_DATABASE replies.
     */
    private static final int TiO_CONNECT_ID = 16777226;
    /**
     * Number of payload fields per element after the leading count in a LIST_ELEMENTS reply;
     * loadConnectConfigFiles reads element i's id at index 1 + 2 * i.
     */
    private static final int CONNECT_ELEMENT_LIST__FIELDS_PER_ELEMENT = 2;
    /**
     * Built in the constructor as a method reference to handleSoftwareUpdateCheck and installed as
     * onUpdateListener by loadInitialVersionData.
     */
    private final BASSoftwareUpdateCheck.OnUpdateListener onUpdate;
    /**
     * Called by parseSoftwareUpdate for CHECK_RESULTS replies only; each checkOnlineVersionData or
     * queryCachedVersionData call replaces it, so the most recent query receives the results.
     */
    private BASSoftwareUpdateCheck.OnUpdateListener onUpdateListener;
    private BASPinChallenge.Callback pinChallengeCallback;
    private BASPinConfig.Callback pinConfigCallback;
    private BASPinQuery.Callback pinQueryCallback;
    private Events.Tl4TouchConfigureListener tl4TouchConfigureListener;
    private ServerInfo serverInfo;
    /**
     * This app's own element id, taken once from BASUtils.getElementID() and written as the source
     * of outgoing packets.
     */
    private final int deviceId;

    private BASDebugModes.Listener debugModesListener;
    /**
     * Empty until a PASS_REQ_RESP reply arrives; a password request is sent after every system
     * definition packet.
     */
    private String mcPassword;

    /**
     * Receives end-of-list, download and data-collected events; the constructor marks it non-null,
     * though several call sites still test it.
     */
    private final OnObjectManagerListener definitionFetcherListener;
    private Events.ElementRequestListener elementRequestListener;
    private Events.ExperienceRequestListener experienceListener;
    private Events.MoodRequestListener moodRequestListener;

    private Events.IRCommandListener irCommandListener;
    private Events.ConnectVersionListener connectVersionListener;
    /**
     * Set through setDefinitionFetcher and cleared by freeDefinitionFetcher; while it is null,
     * CONNECTED events, LIST_ELEMENTS replies and Connect hash replies are logged and otherwise
     * ignored.
     */
    private DefinitionFetcher definitionFetcher;

    private static final String TAG = BASObjectManager.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(BASObjectManager.class.getSimpleName());

    private final ElementConfigFileReceivedCallback elementConfigFileReceivedCallback;

    /**
     * Private preferences file holding the MC certificate identifier that parseRemoteCertResponse
     * writes.
     */
    private final SharedPreferences remoteAccessPrefs;
    private final RemoteMessageGateway remote;
    /**
     * Null until remoteAccessInit runs; enableRemote passes it to the gateway and remoteSend
     * publishes on its topic.
     */
    private Topics topics;

    /**
     * Static, so every instance shares it; when true detectModeAndSendTo marks packets
     * EXTENDED_DATA instead of DATA.
     */
    static boolean isExtendedDataPacketCapable = false;

    /**
     * Directory of the app's private files; the Connect database files, element XML and MD5 files
     * and driver files are all read from or written to it.
     */
    private final String appDataPath;
    /**
     * Latches on the first EXTENDED_DATA acknowledgement, so onExtendedPingReceived fires once per
     * instance.
     */
    private boolean extendedPingReceived;
    /**
     * Id of the element last targeted by controlElement or fetchThermostatState; the
     * acknowledgement handler, parseAudioControl and parseClimateElementSettings use it to find
     * the element a reply belongs to, because those paths do not read the packet's source id.
     */
    private int mUpdatedElementId;
    /**
     * True until elementDataCollected first runs; it guards the single
     * onObjectManagerDataCollected call for the MC product type and the unnamed-room refresh in
     * parseRoomDefinition.
     */
    private boolean mInitProcess;

    /**
     * Null until the first SYSTEM_DEFINITION packet; getDisplayLocation, setDisplayLocation,
     * serializeSystemData, getSystemName and getGeoCoords all dereference it.
     */
    private BASSystemData systemData;
    /**
     * A single flag shared by every wait rather than one per object: waitForUpdate sets it, and
     * stopWaitingForUpdate or the first timed wait clears it.
     */
    private boolean mWaitingForUpdate;
    private boolean roomFound;
    private boolean moodFound;
    private BASWeatherForecast forecast;
    /**
     * One cache file per definition type; parseSystemHashResponse compares its MD5 with the MC's
     * hash and parseDatabaseDefinitions replays its records. A type without an entry cannot be
     * answered from cache.
     */
    Map<BASApplicationMessageType, BASNetDatabase> databases;

    /**
     * Last received packet, used to drop duplicates
     */
    private String mLastPacketReceived;
    /**
     * Either the LAN variant or the helper variant, chosen once in the constructor; all sends
     * outside remote mode go through it.
     */
    private final BASPacketManager packetManager;

    private Events.ProductInfoResponseListener productInfoCallback;
    private Events.ActionGroupResponseListener actionGroupResponseListener;
    private Events.OnBASNetDatabaseListener databaseListener;

    /**
     * Keyed by element id; a put with an id already present replaces the stored element.
     */
    private SparseArray<AudioElement> mAudioElements;
    private SparseArray<LightElement> mLightElements;
    /**
     * A LinkedHashMap, so getThermostats and getAllElements see thermostats in the order they were
     * first added.
     */
    private final Map<Integer, ThermostatElement> thermostats;
    private SparseArray<ConnectSecurityElement> mSecurityElements;
    private SparseArray<ConnectGarageElement> mGarageElements;
    private SparseArray<Mood> mMoods;
    private SparseArray<Experience> mExperiences;
    private SparseArray<Element> mNewElements;
    private SparseArray<ConnectElement> mNewConnectElements;
    /**
     * Keeps every lighting settings record by element id, including records that arrive before
     * their light, so buildLightWithSettings can apply one when the definition comes later.
     */
    private SparseArray<BASLightingElementSettings> mLightingSettings;
    private SparseArray<ActionGroup> mActionGroups;
    /**
     * Keyed by the character sum of each driver's model name, computed in addConnectIRDriver, not
     * by element id.
     */
    private SparseArray<SupportedDevice> connectDeviceDrivers;
    /**
     * Replaced as a whole each time parseConnectActionGroups parses the action group file.
     */
    private SparseArray<ConnectActionGroup> connectActionGroups;
    private SparseArray<Room> mRooms;
    private SparseArray<ConnectIRElement> mIRElements;

    /**
     * Starts empty and is replaced by parseCameraConfig.
     */
    private CameraDataCollection mCameras;
    /**
     * Holds shade elements and builds virtual rooms from them; isEmpty consults it so a room that
     * holds only shades is not deleted.
     */
    private final ShadeElementContainer shades;

    private BASClient.GoogleTosElementInfoCallback mGoogleTosCallback;

    /**
     * Handles packets and connection events from the BAS network
     */
    private final IBASMessageListener onBasReceived = new IBASMessageListener() {
        // Every data packet goes through updateElements, including its duplicate check.
        @Override
        public void onBASMessageReceived(BASPacket packet) {
            //Parsing of the packet data
            updateElements(packet);
        }

        // Acknowledgements echo the control payload; for lighting, audio and climate control the
        // state is copied into the element that controlElement or fetchThermostatState last
        // targeted, and then threads waiting on that element are released.
        @Override
        public void onBASAcknowledgement(BASPacket packet) {

            // This check runs before the payload check, so an acknowledgement without app data can
            // still report the extended ping.
            if ((packet.getMessageType() == BASMessageType.EXTENDED_DATA) && !extendedPingReceived) {
                extendedPingReceived = true;
                if (definitionFetcherListener != null) {
                    definitionFetcherListener.onExtendedPingReceived();
                }
            }

            if (packet.getAppData() == null) {
                return;
            }

            // getElementById returns null with a warning when nothing matches; null fails every
            // instanceof test below, so such an acknowledgement changes nothing.
            Element element = getElementById(mUpdatedElementId);
            BASApplicationMessageType type = packet.getAppData().type;

            switch (type) {
                case LIGHTING_CONTROL:
                    if (element instanceof LightElement) {
                        ((LightElement) element).setLightState((BASLightingControl) packet.getAppData());
                        finish(element);
                    }
                    break;
                case AUDIO_CONTROL:
                    if (element instanceof AudioElement) {
                        // An audio acknowledgement keeps only the control id, while lighting and
                        // climate acknowledgements copy the full state.
                        element.setControlId(((BASAudioControl) packet.getAppData()).getControlID());
                        finish(element);
                    }
                    break;
                case CLIMATE_CONTROL:
                    if (element instanceof ThermostatElement) {
                        ((ThermostatElement) element).setClimateModel((BASClimateControl) packet.getAppData());
                        finish(element);
                    }
                    break;
                // A room acknowledgement re-links every element to its room from the current room
                // lists.
                case ROOM_DEFINITION:
                    updateElementsRoom();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onSystemDiscovered(ServerInfo info) {
            final String scope = "onSystemDiscovered: ";
            LOG.info(scope + "ip={}, id={}, mac={}", info.ip, info.mcId, info.mac);
            serverInfo = info;
        }

        // CONNECTED hands control to the definition fetcher's load timer, and needs
        // setDefinitionFetcher to have run first; STANDALONE skips the definition load and reports
        // one of the audio product types straight away.
        @Override
        public void onInitialBasConnection(BasConnectionMessage message) {
            LOG.info("onInitialBasConnection: " + message);
            switch (message) {
                case CONNECTED:
                    if (definitionFetcher == null) {
                        final String scope = "onInitialBasConnection: ";
                        LOG.error(scope + "definitionFetcher is null");
                        return;
                    }
                    definitionFetcher.startLoadTimer();
                    break;
                case STANDALONE:
                    definitionFetcherListener.onObjectManagerDataCollected(BASProductType.AZSS1);
                    break;
                default:
                    final String scope = "onInitialBasConnection: ";
                    LOG.warn(scope + "unhandled case {}", message);
                    break;
            }
        }
    };
    /**
     * Files and listener from the last updateConnectElementDefinition call, kept so that
     * retryUpdateElementDefinition can send them again.
     */
    private File lastXML;
    private File lastMD5;
    private FileTransferHandler.SendFileListener lastUsedListener;
    /**
     * Static and shared by every instance; enableRemote and disableRemote flip it with
     * compareAndSet, and each send path reads it to choose the remote topic over the packet
     * manager.
     */
    static AtomicBoolean REMOTE_MODE = new AtomicBoolean(false);

    /**
     * Base object to facilitate interaction between the BAS API object model
     * and local application object model.
     * @param context The application's {@code Context}
     * @param helper A {@code ToastHelper} for use in displaying system feedback to the user
     * @param definitionFetcherListener Simple callbacks for when a significant
     *                                  communication event occurs
     * @param server Server information used when connecting over the LAN
     */
    BASObjectManager(@NonNull Context context,
                     ToastHelper helper,
                     @NonNull OnObjectManagerListener definitionFetcherListener,
                     @NonNull ServerInfo server) {
        super();
        // Fetched once and reused as the source id of every outgoing packet.
        deviceId = BASUtils.getElementID();

        // Initial-load state; it ends when the Connect action group database arrives or an old MC
        // version is reported, both through elementDataCollected.
        mInitProcess = true;
        mWaitingForUpdate = false;
        roomFound = false;
        moodFound = false;
        // Nil instances let getForecast and the server getters return a value before any reply has
        // arrived.
        forecast = BASWeatherForecast.Nil;

        mLastPacketReceived = "";

        //Populated once the system is discovered
        serverInfo = ServerInfo.Nil;

        mAudioElements = new SparseArray<>();
        mLightElements = new SparseArray<>();
        thermostats = new LinkedHashMap<>();
        mSecurityElements = new SparseArray<>();
        mGarageElements = new SparseArray<>();
        mMoods = new SparseArray<>();
        mExperiences = new SparseArray<>();
        mNewElements = new SparseArray<>();
        mNewConnectElements = new SparseArray<>();
        mLightingSettings = new SparseArray<>();
        mActionGroups = new SparseArray<>();
        connectDeviceDrivers = new SparseArray<>();
        connectActionGroups = new SparseArray<>();
        mRooms = new SparseArray<>();
        mIRElements = new SparseArray<>();
        mCameras = CameraDataCollection.empty();
        shades = new ShadeElementContainer();

        mcPassword = "";
        // A method reference bound to this instance, so the query sent by loadInitialVersionData
        // reports back into handleSoftwareUpdateCheck here.
        onUpdate = this::handleSoftwareUpdateCheck;
        elementConfigFileReceivedCallback = new ElementConfigFileReceivedCallback();

        // Resolved once; all Connect and driver files use this absolute path.
        appDataPath = context.getFilesDir().getAbsolutePath();
        remoteAccessPrefs =
                context.getSharedPreferences("TioAwsIotCertificate",
                        Context.MODE_PRIVATE);

        // Eight definition types, each with its own cache file; parseSystemHashResponse aborts for
        // any type missing from this map.
        databases = Maps.<BASApplicationMessageType, BASNetDatabase>builder()
                .put(BASApplicationMessageType.SYSTEM_DEFINITION, new BASNetDatabase(context, "bas_system.txt"))
                .put(BASApplicationMessageType.ROOM_DEFINITION, new BASNetDatabase(context, "bas_room.txt"))
                .put(BASApplicationMessageType.ACTION_GROUP, new BASNetDatabase(context, "bas_action_group.txt"))
                .put(BASApplicationMessageType.MOOD_DEFINITION, new BASNetDatabase(context, "bas_mood.txt"))
                .put(BASApplicationMessageType.EXPERIENCE_DEFINITION, new BASNetDatabase(context, "bas_experience.txt"))
                .put(BASApplicationMessageType.ELEMENT_DEFINITION, new BASNetDatabase(context, "bas_element.txt"))
                .put(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS, new BASNetDatabase(context, "bas_lighting_settings.txt"))
                .put(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS, new BASNetDatabase(context, "bas_audio_element_settings.txt"))
                .build();

        this.definitionFetcherListener = definitionFetcherListener;

        // If SplashActivity.useLAN throws a NullPointerException, the error is logged and the LAN
        // path stays the default.
        boolean useLan = true;
        try {
            useLan = SplashActivity.useLAN();
        } catch (NullPointerException e) {
            LOG.error("ctor: {}", e.getMessage());
        }

        // The LAN variant is addressed to the given server; the other variant takes the toast
        // helper and no server.
        packetManager = useLan
                ? new BASPacketManager(deviceId, onBasReceived, server)
                : new BASPacketManager(helper, deviceId, onBasReceived);

        // The gateway is given the packet manager's own receive and connect callbacks, so both
        // transports feed the same callbacks.
        remote = new AwsIotGateway(context.getApplicationContext(), packetManager.onReceive,
                packetManager.connectCallback);
    }


    /**
     * updateElements(BASPacket packet)
     * <p>
     * Parses the BASPacket data depending on the message type (i.e. Room definition,
     * element definition) and assigns them to objects.
     *
     * @param packet network packet object
     */
    private void updateElements(BASPacket packet) {
        BASApplicationMessageType type = null;

        // Drop a packet identical to the last one received
        if (packet.toString().equals(mLastPacketReceived)) {
            final String scope = "updateElements: ";
            Log.w(TAG, scope + "duplicate packet; dropping");
            return;
        }

        // The text of each accepted packet is remembered, and only an exact repeat of the packet
        // just before it is dropped, so an A, B, A sequence is processed three times. Records
        // replayed from a database pass through here too and are dropped in the same way.
        mLastPacketReceived = packet.toString();
        // getAppData can return null for a packet without a payload; the NullPointerException that
        // follows is logged, the type falls back to UNKNOWN, and the default branch logs the
        // packet as an error.
        try {
            type = packet.getAppData().type;
            String scope = "updateElements: ";
            Log.d(TAG, scope + "type=" + type);
        } catch (NullPointerException e) {
            LOG.error("updateElements: {}", e.getMessage());
        }

        if (type == null) {
            type = BASApplicationMessageType.UNKNOWN;
        }

        switch (type) {
            case SYSTEM_DEFINITION:
                // A password request follows every system definition; its PASS_REQ_RESP reply
                // fills mcPassword.
                parseSystemDefinition((BASSystemData) packet.getAppData());
                fetchMcWifiPass();
                break;
            case ROOM_DEFINITION:
                parseRoomDefinition((BASRoomData) packet.getAppData());
                break;
            case ACTION_GROUP:
                parseActionGroup(packet);
                break;
            case MOOD_DEFINITION:
                parseMoodDefinition((BASMoodDefinition) packet.getAppData());
                break;
            case EXPERIENCE_DEFINITION:
                parseExperienceDefinition((BASExperienceDefinition) packet.getAppData());
                break;
            case ELEMENT_DEFINITION:
                parseElementDefinition((BASElementDefinition) packet.getAppData());
                break;
            case EOL:
                // EOL packets close a definition list; parseEOL decides which listeners hear about
                // it.
                parseEOL(packet);
                break;

            case LIGHTING_ELEMENT_SETTINGS:
                parseLightingElementSettings((BASLightingElementSettings) packet.getAppData());
                break;

            case AUDIO_ELEMENT_SETTINGS:
                parseAudioElementSettings((BASAudioElementSettings) packet.getAppData());
                break;

            case AUDIO_ELEMENT_INFORMATION:
                parseAudioElementInformation((BASAudioElementInformation) packet.getAppData());
                break;

            case LIGHTING_CONTROL:
                parseLightingControl(packet);
                break;

            case AUDIO_CONTROL:
                parseAudioControl(packet);
                break;

            case CLIMATE_CONTROL:
                parseClimateControl(packet);
                break;

            case CLIMATE_ELEMENT_SETTINGS:
                parseClimateElementSettings((BASClimateElementSettingDefinition) packet.getAppData());
                break;

            case PASS_REQ_RESP:
                mcPassword = ((BASPass) packet.getAppData()).getPass();
                break;
            case SYSTEM_HASH:
                parseSystemHashResponse((BASSystemHash) packet.getAppData());
                break;

            /*
             * Possible Delete Packet Responses
             */
            case DELETE_AUDIO_ELEMENT:
            // Delete confirmations need no local change, because deleteElement, deleteSystem and
            // deleteActionGroup update the model before sending.
            case DELETE_AUDIO_ELEMENT_SETTING:
            case DELETE_CLIMATE_ELEMENT:
            case DELETE_CLIMATE_ELEMENT_SETTING:
            case DELETE_EXPERIENCE_DEFINITION:
            case DELETE_MOOD_DEFINITION:
            case DELETE_LIGHTING_ELEMENT:
            case DELETE_LIGHTING_ELEMENT_SETTING:
            case DELETE_ROOM_DEFINITION:
            case DELETE_ELEMENT_DEFINITION:
                break;

            case FETCH_WEATHER_FORECAST:
                forecast = (BASWeatherForecast) packet.getAppData();
                break;

            case NEW_ELEMENT:
                // NEW_ELEMENT replies go into mNewElements, apart from the defined elements.
                parseNewElements((BASNewElement) packet.getAppData());
                break;

            case BUTTON_EVENT:
                parseButtonEvent(packet);
                break;

            case DOES_NOT_UNDERSTAND:
                LOG.warn("updateElements: {} packet={}", type, packet);
                break;

            case PRODUCT_INFO:
                BASProductInfo info = (BASProductInfo) packet.getAppData();
                parseProductInfo(info);
                break;
            case ELEMENT_STATE:
                break;
            case PIN_CONFIGURATION:
                // PIN replies reach whichever callback is set at that moment; with none set the
                // reply is dropped.
                BASPinConfig configResponse = (BASPinConfig) packet.getAppData();
                if (pinConfigCallback != null) {
                    pinConfigCallback.onConfigured(configResponse);
                }
                break;
            case PIN_CHALLENGE:
                BASPinChallenge challengeResponse = (BASPinChallenge) packet.getAppData();
                if (pinChallengeCallback != null) {
                    pinChallengeCallback.onChallengeResponse(challengeResponse);
                }
                break;
            case PIN_QUERY:
                BASPinQuery pinQueryResponse = (BASPinQuery) packet.getAppData();
                if (pinQueryCallback != null) {
                    pinQueryCallback.onQuery(pinQueryResponse);
                }
                break;
            case ENABLE_NEW_ELEMENT_ASSOCIATION:
                break;
            case SOFTWARE_UPDATE:
                BASSoftwareUpdateCheck update = (BASSoftwareUpdateCheck) packet.getAppData();
                parseSoftwareUpdate(update);
                break;

            case CONNECT_DATABASE:
                // Only the fixed Connect id may send a database; any other source is logged and
                // the payload is ignored.
                int sourceId = packet.getSourceElementID();
                if (sourceId == TiO_CONNECT_ID) {
                    ConnectDatabase data = (ConnectDatabase) packet.getAppData();
                    parseConnectDatabaseResponse(data);
                } else {
                    LOG.error("updateElements: packet type={} has unhandled source id={}",
                            type, sourceId);
                }
                break;

            case CONNECT_MSG:
                BASConnectData data = (BASConnectData) packet.getAppData();
                parseBASConnect(data);
                break;
            // parseDebugModeResponse calls the listener set by queryDebugModes without a null
            // check, so the query must be made first.
            case DEBUG_MODE: {
                BASDebugModes res = (BASDebugModes) packet.getAppData();
                parseDebugModeResponse(res);
            }
            break;
            case NEST_ACCOUNT_MESSAGE:
                break;
            case ROOM_OFF:
                break;
            case EXPERIENCE_ACTIVATION:
                break;
            case MOOD_ACTIVATION:
                break;
            case REMOTE_CLIENT_CERTIFICATE:
                // Updates the cached MC certificate identifier when it has changed.
                parseRemoteCertResponse((BASRemoteCertificate) packet.getAppData());
                break;
            default:
                // Any type without a case here, UNKNOWN included, is logged as an error with the
                // full packet.
                final String scope = "updateElements: ";
                LOG.error(scope + "hit case '{}', packet: {}", type, packet);
                break;
        }
    }

    /**
     * Matches the reply's element id against every audio, light and thermostat element; lights get
     * the signal level as Wi-Fi link quality, and each match gets the software version even when
     * the signal text does not parse. The product info listener is called whether or not an
     * element matched.
     */
    private void parseProductInfo(BASProductInfo info) {
        // update signal
        SparseArray<Element> elements = getAllElements();
        for (int i = 0; i < elements.size(); i++) {
            if (elements.valueAt(i).getId() == info.getElementID()) {
                Element iterElement = elements.valueAt(i);
                try {
                    if (iterElement.getProductType().isLighting()) {
                        iterElement.setWifiLinkQuality(Integer.parseInt(info.getSignalLevel()));
                    }
                } catch (Exception e) {
                    final String scope = "parseProductInfo: ";
                    LOG.error(scope + "{}", e.getMessage());
                }
                iterElement.setSoftwareVersion(info.getSoftwareVersion());
            }
        }

        if (productInfoCallback != null) {
            productInfoCallback.onProductInfoResponse(info);
        }
    }

    /**
     * Helper to send button configuration events.
     */
    private void parseButtonEvent(BASPacket packet) {
        BASButtonEvent data = (BASButtonEvent) packet.getAppData();
        // The packet's source id identifies the reporting light and the payload gives the button
        // index; both go to the touch-configure listener if one is set.
        int sourceId = packet.getSourceElementID();
        int buttonId = data.getButtonIndex();
        if (tl4TouchConfigureListener != null) {
            tl4TouchConfigureListener.onTl4TouchConfigure(sourceId, buttonId);
        }
    }

    /**
     * Handle an incoming TiO Connect message
     */
    private void parseBASConnect(BASConnectData data) {

        // Dispatches on the Connect message sub-type; DEBUG, STATUS_TEXT and ACTION messages are
        // accepted and have no effect.
        BASConnectData.ConnectMessageType type = data.connectType;
        switch (type) {
            case CONNECT_VERSION:
                BASConnectVersionData response = parseConnectVersion(data);
                if (connectVersionListener != null) {
                    connectVersionListener.onConnectVersionReceived(response);
                }
                break;
            case NEW_ELEMENTS:
                // The constructor already creates this array; the guard recreates it only if it
                // has become null.
                if (mNewConnectElements == null) {
                    mNewConnectElements = new SparseArray<>();
                }
                parseNewConnectElements(data);
                break;
            case LIST_ELEMENTS:
                // A LIST_ELEMENTS reply starts the per-element configuration download only while a
                // definition fetcher is present.
                if (definitionFetcher != null) {
                    loadConnectConfigFiles(data);
                }
                break;
            case EVENT:
                // The EVENT payload is [eventType, deviceId] and destId names the element; both
                // the security and the garage lookups run, and either or both may miss.
                int elementId = data.destId;
                int index = findIndexOfElement(elementId, mSecurityElements);
                if (index != -1) {
                    parseSecurityEvent(mSecurityElements.valueAt(index), data.data);
                }
                index = findIndexOfElement(elementId, mGarageElements);
                if (index != -1) {
                    parseGarageEvent(mGarageElements.valueAt(index), data.data);
                }
                break;
            case ENTER_LEARN_MODE:
                parseIRResponse(data);
                break;
            case DEBUG:
            case STATUS_TEXT:
            case ACTION:
                break;
            default:
                final String scope = "parseBASConnect: ";
                LOG.error(scope + "unhandled case {}", data.toString());
                break;
        }
    }

    private BASConnectVersionData parseConnectVersion(BASConnectData data) {
        return new BASConnectVersionData(data.data);
    }

    /**
     * Payload: element count, then id, MAC address and interface type of each element.
     */
    private void parseNewConnectElements(BASConnectData data) {
        // Payload layout is a count followed by id, MAC address and interface type for each
        // element.
        String[] splat = data.data;
        if (splat.length == 0) {
            final String scope = "parseNewConnectElements: ";
            LOG.error(scope + "missing payload; aborting");
            return;
        }

        // The count may exceed the fields supplied, so it is capped at (length - 1) / 3; with
        // ["2", "5", "aa", "x"] only one element, id 5, is read. A non-numeric count throws
        // NumberFormatException, which is not caught here.
        int numElements = Integer.parseInt(splat[0]);
        int available = (splat.length - 1) / 3;
        if (numElements > available) {
            final String scope = "parseNewConnectElements: ";
            LOG.error(scope + "payload lists {} elements but holds {}", numElements, available);
            numElements = available;
        }
        // Each pass consumes three fields, as i moves once in the loop header and twice through
        // ++i; for ["2","5","aa","x","6","bb","y"] the ids are read from indices 1 and 4, giving
        // elements 5 and 6.
        for (int i = 1; i <= numElements * 3; i++) {
            ConnectElement e = new ConnectElement();
            e.setId(Integer.parseInt(splat[i]));
            e.setMacAddress(splat[++i]);
            e.setInterfaceType(BASConnectInterfaceType.fromString(splat[++i]));
            e.setProductType(BASProductType.TIO_CONNECT);
            mNewConnectElements.put(e.getId(), e);
        }
    }

    /**
     * Rewrites the first payload field in place into a send command: the text from its first colon
     * onward is kept and prefixed with "sendir,1", so "x:1,2" becomes "sendir,1:1,2". A payload
     * without data is ignored.
     */
    private void parseIRResponse(BASConnectData data) {
        if (!data.hasData()) {
            return;
        }
        String[] splat = data.data;
        splat[0] = splat[0].substring(splat[0].indexOf(":"), splat[0].length());
        splat[0] = "sendir,1" + splat[0];
        if (irCommandListener != null) {
            irCommandListener.onCodeReceived(splat[0]);
        }
    }

    /**
     * Writes the decoded content to appDataPath/fileName and reports success; false means either
     * the payload failed to decode or the write threw.
     */
    private boolean cacheConnectDbFile(String fileName, String contents) {
        final String machine = appDataPath + "/" + fileName;
        // The content is checked before the output file is opened, so a bad payload leaves the
        // cached file untouched.
        InputStream validated = validateConnectDbFile(contents);
        if (validated == null) {
            return false;
        }
        // try-with-resources closes both streams even when the copy fails; errors in the
        // compressed body only surface during this copy, and by then the output file has already
        // been truncated and may hold part of the data.
        try (InputStream dbIn = validated;
             FileOutputStream fileOut = new FileOutputStream(machine)) {
            IOUtils.copy(dbIn, fileOut);
            return true;
        } catch (IOException e) {
            LOG.error("cacheConnectDbFile: {}", e.getMessage());
            return false;
        }
    }

    /**
     * The "0" marker is the same value encodeXmlToGzipBase64 returns when it cannot read a file;
     * it becomes an empty stream, so the cached file is written with zero bytes.
     */
    private InputStream validateConnectDbFile(String str) {
        InputStream dbIn;
        // "0" stands for empty content
        if (str.equals("0")) {
            dbIn = new ByteArrayInputStream(new byte[0]);
        } else {
            dbIn = decodeBase64GzipToXml(str);
        }
        return dbIn;
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed text, and the GZIPInputStream
     * constructor reads the gzip header at once and throws IOException if it is missing; both
     * cases return null.
     */
    private InputStream decodeBase64GzipToXml(String str) {
        try {
            byte[] orig = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(orig);
            return new GZIPInputStream(byteIn);
        } catch (IOException | IllegalArgumentException e) {
            final String scope = "decodeBase64GzipToXml: ";
            LOG.error(scope + "{}", e.getMessage());
            return null;
        }
    }

    /**
     * The second payload field is parsed as the sub-device number and passed with the event text
     * to the security element; a non-numeric field throws NumberFormatException.
     */
    private void parseSecurityEvent(ConnectSecurityElement e, String[] data) {
        String eventType = data[0];
        int deviceId = Integer.parseInt(data[1]);
        e.handleSecurityEvent(deviceId, eventType);
    }

    private void parseGarageEvent(ConnectGarageElement e, String[] data) {
        String eventType = data[0];
        int deviceId = Integer.parseInt(data[1]);
        // Only DOOR-OPEN events change state: sub-device 1 marks the door OPEN and any other
        // number marks it CLOSE; every other event type is ignored.
        if (eventType.equals("DOOR-OPEN")) {
            if (deviceId == 1) {
                e.setState(ConnectGarageElement.GarageState.OPEN);
            } else {
                e.setState(ConnectGarageElement.GarageState.CLOSE);
            }
        }
    }

    private void fetchConnectActionGroupDatabase() {
        // Asks the fixed Connect id for the action group database; parseConnectDatabaseResponse
        // handles database 0 as the action group file.
        sendBasConnect(new ConnectDatabase(ConnectDatabase.Type.ActionGroups));
    }

    private void fetchCamerasDatabase() {
        // Asks the fixed Connect id for the camera database; parseConnectDatabaseResponse handles
        // database 1 as the camera file.
        sendBasConnect(new ConnectDatabase(ConnectDatabase.Type.Cameras));
    }

    /**
     * Parses a Connect element configuration file and stores the element by its connect type.
     */
    private void parseElementFromConfig(File file) {
        BASConnectXMLParser parser = new BASConnectXMLParser();
        ConnectElement e = parser.getElementFromXML(file);
        // A file the parser cannot read is reported with its path and line count and then skipped;
        // the count stays zero if the file cannot be read at all.
        if (e == null) {
            List<String> lines = new ArrayList<>();
            try {
                lines = FileUtils.readLines(file);
            } catch (IOException err) {
                final String scope = "parseElementFromConfig: ";
                LOG.error(scope + "cannot read file content! {}", err.getMessage());
            }
            final String scope = "parseElementFromConfig: ";
            LOG.error(scope + "failed, aborting. {}, {} lines",
                    file.getPath(), lines.size());
            return;
        }
        e.setProductType(BASProductType.TIO_CONNECT);
        try {
            // The casts assume the parser returned the subtype that matches getConnectType; a
            // mismatch throws ClassCastException, which the catch below logs, and the element is
            // not stored.
            switch (e.getConnectType()) {
                case GARAGE:
                    ConnectGarageElement garage = (ConnectGarageElement) e;
                    garage.setMacAddress(e.getMacAddress());
                    garage.setProductType(BASProductType.TIO_CONNECT);
                    mGarageElements.put(garage.getId(), garage);
                    break;
                case SECURITY:
                    // Security elements are parsed again from the file into their own type instead
                    // of being cast.
                    ConnectSecurityElement security = parser.getSecurityElementFromConnectElement(file, e);
                    security.setMacAddress(e.getMacAddress());
                    security.setProductType(BASProductType.TIO_CONNECT);
                    mSecurityElements.put(security.getId(), security);
                    break;
                case IR:
                    ConnectIRElement ir = (ConnectIRElement) e;
                    // An IR element whose first device has no commands while it lists more than
                    // one device has all its devices cleared before it is stored.
                    if (ir.getFirstDevice().getCommandList().size() < 1 && ir.getDevices().size() > 1) {
                        ir.clearDevices();
                    }
                    ir.getFirstDevice().customType = e.getFirstDevice().customType;
                    ir.setMacAddress(e.getMacAddress());
                    ir.setProductType(BASProductType.TIO_CONNECT);
                    mIRElements.put(ir.getId(), ir);

                    break;
                case SHADES:
                    // Shades are stored together with the file they came from.
                    shades.put((ConnectShadeElement) e, file);
                    break;
                default:
                    break;
            }
        } catch (Exception err) {
            final String scope = "parseElementFromConfig: ";
            LOG.error(scope + "{}", err.getMessage());
        }
        // This debug log runs even when the element could not be stored.
        String scope = "parseElementFromConfig: ";
        Log.d("ActionGroupDebug", scope + "Parse an element : " + e.getName());
    }

    /**
     * Requests one element's configuration file by its Connect id, through a ConnectDatabase
     * request sent to the fixed Connect id.
     */
    private void fetchElementConfigFile(int connectID) {
        final String scope = "fetchElementConfigFile: ";
        LOG.debug(scope + "{}", connectID);
        ConnectDatabase cdb = new ConnectDatabase(connectID);
        sendBasConnect(cdb);
    }

    /**
     * Requests the configuration file of each listed Connect element,
     * then the action group and camera databases.
     */
    private void loadConnectConfigFiles(BASConnectData data) {
        if (definitionFetcher == null) {
            final String scope = "loadConnectConfigFiles: ";
            LOG.error(scope + "definitionFetcher is null, aborting");
            return;
        }

        String[] splat = data.data;
        if (splat.length == 0) {
            final String scope = "loadConnectConfigFiles: ";
            LOG.error(scope + "missing payload; aborting");
            return;
        }
        // The count in field 0 sets the expected totals for both the file counter and the fetcher
        // before any request goes out; a non-numeric count throws NumberFormatException.
        int numElements = Integer.parseInt(splat[0]);
        elementConfigFileReceivedCallback.setTotalElements(numElements);

        if (definitionFetcher != null) {
            definitionFetcher.setConnectElementTotalCount(numElements);
        }

        for (int i = 0; i < numElements; i++) {
            // Example: count 2 with ["2","1001","a","1002","b"] requests 1001 and 1002 from
            // indices 1 and 3; the second field of each pair is never read, and a short payload
            // stops the loop at the first missing id.
            final int idIdx = 1 + (i * CONNECT_ELEMENT_LIST__FIELDS_PER_ELEMENT);
            if (idIdx >= splat.length) {
                final String scope = "loadConnectConfigFiles: ";
                LOG.error(scope + "payload lists {} elements but holds {}", numElements, i);
                break;
            }
            // A non-numeric id skips only that element; the remaining ids are still requested.
            try {
                int id = Integer.parseInt(splat[idIdx]);
                fetchElementConfigFile(id);
            } catch (NumberFormatException e) {
                final String scope = "loadConnectConfigFiles: ";
                LOG.error(scope + "noninteger ConnectElement id; {}", e.getMessage());
            }
        }
        // The action group and camera databases are requested after the element files, whatever
        // the count.
        fetchConnectActionGroupDatabase();
        fetchCamerasDatabase();
    }

    /**
     * Counts received Connect element configuration files and reports each download
     */
    private final class ElementConfigFileReceivedCallback {
        private int totalElements;
        private int elementCount;

        private ElementConfigFileReceivedCallback() {
            super();
            elementCount = 0;
        }

        void onElementConfigFileReceived(String filename) {
            elementCount++;

            if (elementCount == totalElements) {
                final String scope = "onElementConfigFileReceived: ";
                LOG.info(scope + "all {} files received!", totalElements);
            }

            // Each element file is reported to onDownloadXml here and again at the end of
            // parseConnectDatabaseResponse.
            if (definitionFetcherListener != null) {
                definitionFetcherListener.onDownloadXml(filename);
            }
        }

        void setTotalElements(int totalElements) {
            this.totalElements = totalElements;
        }
    }

    /**
     * Releases threads waiting on the element once its state has been updated from a reply.
     */
    private void finish(Element element) {
        stopWaitingForUpdate(element);
    }

    /**
     * Needs the listener set by queryDebugModes; a reply arriving without one throws
     * NullPointerException.
     */
    private void parseDebugModeResponse(BASDebugModes res) {
        debugModesListener.OnReceived(res);
    }

    private void parseEOL(BASPacket packet) {
        BASEndOfList eol = (BASEndOfList) packet.getAppData();
        try {
            // The definition type text must name a BASApplicationMessageType constant; otherwise
            // valueOf throws IllegalArgumentException, the catch below logs it, and no listener is
            // called.
            switch (BASApplicationMessageType.valueOf(eol.getDefinitionType())) {
                // Lists of element definitions, new elements and Connect elements all report
                // through onElementsReceived.
                case ELEMENT_DEFINITION:
                case NEW_ELEMENT:
                case CONNECT_MSG:
                    if (elementRequestListener != null) {
                        elementRequestListener.onElementsReceived();
                    }
                    break;
                case MOOD_DEFINITION:
                    if (moodRequestListener != null) {
                        moodRequestListener.onMoodsReceived(mMoods);
                    }
                    break;
                case EXPERIENCE_DEFINITION:
                    if (experienceListener != null) {
                        experienceListener.onExperiencesReceived();
                    }
                    break;
                default:
                    break;
            }
            // The fetcher listener hears every recognised end of list, including types that have
            // no specific listener.
            if (definitionFetcherListener != null) {
                definitionFetcherListener.onEndOfListReceived(BASApplicationMessageType.valueOf(eol.getDefinitionType()));
            }
        }
        // Happens when the definitionType is not a known message type
        catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Keys each driver by the sum of its model name's character codes, so "AB" gives 65 + 66 =
     * 131; models with equal sums share a key, and the later put replaces the earlier driver. A
     * null driver from the parser is logged and skipped.
     */
    private void addConnectIRDriver(SparseArray<SupportedDevice> container, SupportedDevice val) {
        if (val == null) {
            final String scope = "addConnectIRDriver: ";
            LOG.error(scope + "null argument; parsing error? aborting");
            return;
        }

        char[] chars = val.customModel.toCharArray();
        int sum = 0;
        for (int i = 0; i < chars.length; i++) {
            sum += Math.abs(chars[i]);
        }
        container.put(sum, val);
    }

    /**
     * Linear search on element id rather than on the array key; returns the array index for
     * valueAt, or -1 when no element matches.
     */
    private int findIndexOfElement(int key, SparseArray<? extends ConnectElement> elements) {
        for (int i = 0; i < elements.size(); i++) {
            if (key == elements.valueAt(i).getId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the group under its id, replacing any earlier group with that id, then passes it to
     * the response listener if one is set.
     */
    private void parseActionGroup(BASPacket packet) {
        BASActionGroupDefinition rawelementMgr = (BASActionGroupDefinition) packet.getAppData();
        ActionGroup newAG = new ActionGroup(rawelementMgr);

        mActionGroups.put(newAG.getID(), newAG);
        if (actionGroupResponseListener != null) {
            actionGroupResponseListener.onActionGroupResponse(newAG);
        }
    }

    /**
     * Unlike lighting and climate control, the audio element is found through mUpdatedElementId,
     * so the reply is applied to the element last sent a control packet.
     */
    private void parseAudioControl(BASPacket packet) {
        AudioElement e = mAudioElements.get(mUpdatedElementId);
        if (e == null) {
            return;
        }
        BASAudioControl control = (BASAudioControl) packet.getAppData();
        e.setAudioState(control);
        finish(e);
    }

    /**
     * The thermostat is found by the packet's source id; packets from unknown sources are ignored.
     */
    private void parseClimateControl(BASPacket packet) {
        ThermostatElement t = getThermostat(packet.getSourceElementID());
        if (t != null) {
            t.setClimateModel((BASClimateControl) packet.getAppData());
            finish(t);
        }
    }

    /**
     * Uses mUpdatedElementId, so the settings go to the thermostat last controlled or fetched;
     * waiting threads are not released here.
     */
    private void parseClimateElementSettings(BASClimateElementSettingDefinition data) {
        final ThermostatElement e = getThermostat(mUpdatedElementId);
        if (e == null) {
            return;
        }
        e.setClimateSettings(data);
    }

    /**
     * The light is found by the packet's source id; its state is copied and threads waiting on it
     * are released.
     */
    private void parseLightingControl(BASPacket packet) {
        LightElement e = mLightElements.get(packet.getSourceElementID());
        if (e != null) {
            BASLightingControl control = (BASLightingControl) packet.getAppData();
            e.setLightState(control);
            finish(e);
        }
    }

    /**
     * Settings are cached even when no light with that id exists yet, and buildLightWithSettings
     * applies the cached record when the definition arrives, so settings and definition may come
     * in either order.
     */
    private void parseLightingElementSettings(BASLightingElementSettings data) {
        int id = data.getElementID();
        LightElement target = mLightElements.get(id);
        final String scope = "parseLightingElementSettings: ";
        LOG.info(scope + "settings for id={}, lookup={}", id, target);
        if (target != null) {
            target.setLightDefinition(data);
        }
        mLightingSettings.put(id, data);
    }

    /**
     * Settings for an unknown audio id are dropped, unlike lighting settings, which are cached.
     */
    private void parseAudioElementSettings(BASAudioElementSettings data) {
        String scope = "parseing audio settings:";
        Log.d(TAG, scope + data.getElementID());
        AudioElement e = mAudioElements.get(data.getElementID());
        if (e == null) {
            return;
        }
        e.defineAudioElement(data);
        finish(e);
    }

    private void parseAudioElementInformation(BASAudioElementInformation data) {
        // this is for the audioelement details
        if (mGoogleTosCallback != null) {
            mGoogleTosCallback.onInformationReceived(data);
        }

        // The information callback runs before this lookup, so it also receives replies for ids
        // not held in mAudioElements.
        AudioElement e = mAudioElements.get(data.getElementID());
        if (e == null) {
            return;
        }
        e.setAudioElementInformation(data);
        e.refreshSettings();
        finish(e);
    }

    /**
     * The request payload is [message type value, element id], both as strings, sent to the MC.
     */
    void getAudioElementInformation(AudioElement e) {
        String[] AI_DEF = {String.valueOf(BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION.getValue()),
                String.valueOf(e.getId())};
        BASAudioElementInformation mgr = new BASAudioElementInformation(AI_DEF);
        frameAndSend(mgr);
    }

    /**
     * Only CHECK_RESULTS replies reach onUpdateListener; every other action flag is logged and
     * dropped.
     */
    private void parseSoftwareUpdate(BASSoftwareUpdateCheck update) {
        BASSoftwareUpdateCheck.ActionFlag flag = update.getActionFlag();
        final String scope = "parseSoftwareUpdate: ";
        LOG.info(scope + "{}", flag);
        switch (flag) {
            case CHECK_RESULTS:
                if (onUpdateListener != null) {
                    Log.i(TAG, scope + "running callback!");
                    onUpdateListener.onUpdate(update);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Thermostat, light and audio product types become typed elements that replace any element
     * with the same id; other types are ignored. Each audio definition immediately requests its
     * element information, and room links are rebuilt after every definition.
     */
    private void parseElementDefinition(BASElementDefinition rawElement) {
        BASProductType type = rawElement.productType;
        String scope = "parseElementDefinition: ";
        Log.d(TAG, scope + type);
        switch (type) {
            case HONEYWELL:
            case NEST:
                ThermostatElement thermo = new ThermostatElement(rawElement);
                thermostats.put(thermo.getId(), thermo);
                break;
            case TL4:
            case TL4G3:
            case TL4G3S:
            case TL4S:
            case TLLMP:
            case TLLMPS:
            case MTL4:
            case MTL4S:
            case MTLLMP:
            case MTLLMPS:
                LightElement light = buildLightWithSettings(rawElement);
                mLightElements.put(light.getId(), light);
                break;
            case AZSS1:
            case AZTS7:
                AudioElement audio = new AudioElement(rawElement);
                mAudioElements.put(audio.getId(), audio);
                getAudioElementInformation(audio);
                break;
            default:
                break;
        }
        updateElementsRoom();
    }

    /**
     * A non-light product type yields an empty LightElement with an error log instead of an
     * exception.
     */
    private LightElement buildLightWithSettings(BASElementDefinition rawElement) {
        BASProductType type = rawElement.productType;
        if (!type.isLighting()) {
            final String scope = "buildLightWithSettings: ";
            LOG.error(scope + "called with non-light type={}, aborting!", type);
            return new LightElement();
        }

        LightElement e = new LightElement(rawElement);
        BASLightingElementSettings settings = mLightingSettings.get(e.getId());
        if (settings != null) {
            e.setLightDefinition(settings);
        }
        return e;
    }

    /**
     * Besides storing the data, the MAC address and coordinates are passed to the metrics
     * singleton.
     */
    private void parseSystemDefinition(BASSystemData systemData) {
        Metrics.getInstance().setSystemId(systemData.macAddress);
        Metrics.getInstance().setSystemGps(systemData.geoCoords);
        this.systemData = systemData;
        final String scope = "parseSystemDefinition: ";
        LOG.info(scope + "{}", systemData);

        // A differing id is only logged; the server info is then rebuilt from the old IP and the
        // definition's MAC address.
        if (serverInfo.mcId != systemData.macAddress.toBasId()) {
            LOG.error(scope + "reassigning system id from {} to {}",
                    serverInfo.mcId, systemData.macAddress.toBasId());
        }
        serverInfo = new ServerInfo(serverInfo.ip, systemData.macAddress);
    }

    /**
     * Unnamed moods are not stored; for a named mood, threads waiting on the stored object are
     * released.
     */
    private void parseMoodDefinition(BASMoodDefinition rawMoodDef) {

        String scope = "parseMoodDefinition";
        Log.d(TAG, scope);
        Mood m = new Mood(rawMoodDef);
        if (m.getName() != null) {
            mMoods.put(m.getID(), m);
            stopWaitingForUpdate(mMoods.get(m.getID()));
        }
        // Latches true on the first mood record; getExperienceDefinition clears it again.
        if (!moodFound) {
            moodFound = true;
        }
    }

    private void parseRoomDefinition(BASRoomData rawRoomDef) {
        String scope = "parseRoomDefinition";
        Log.d(TAG, scope);
        Room r = new Room(rawRoomDef);
        // A named room is stored and waiters on it are released; an unnamed room record that
        // follows an earlier room during the initial load triggers a full re-link of elements to
        // rooms.
        if (r.getName() != null) {
            mRooms.put(r.getID(), r);
            Object blockForUpdate = mRooms.get(r.getID());
            stopWaitingForUpdate(blockForUpdate);
        } else if (roomFound && mInitProcess) {
            updateElementsRoom();
        }
        // Latches on the first room record; getMoodDefinition clears it again.
        if (!roomFound) {
            roomFound = true;
        }
    }

    /**
     * Unnamed experiences are not stored; for a named one, waiters on the stored object are
     * released.
     */
    private void parseExperienceDefinition(BASExperienceDefinition rawExperienceDef) {
        String scope = "parseExperienceDefinition";
        Log.d(TAG, scope);
        Experience e = new Experience(rawExperienceDef);
        if (e.getName() != null) {
            mExperiences.put(e.getID(), e);
            stopWaitingForUpdate(mExperiences.get(e.getID()));
        }
    }

    /**
     * Builds a typed element for each known product type from the new-element record and stores it
     * by id in mNewElements; other product types are ignored.
     */
    private void parseNewElements(BASNewElement rawNewElements) {
        BASProductType type = rawNewElements.getProductType();
        int elementID = rawNewElements.getElementID();
        switch (type) {
            case AZSS1:
            case AZTS7:
                mNewElements.put(elementID, new AudioElement(rawNewElements));
                break;
            case HONEYWELL:
            case NEST:
                mNewElements.put(elementID, new ThermostatElement(rawNewElements));
                break;
            case TL4:
            case TL4G3:
            case TL4G3S:
            case TL4S:
            case TLLMP:
            case TLLMPS:
            case MTL4:
            case MTL4S:
            case MTLLMP:
            case MTLLMPS:
                mNewElements.put(elementID, new LightElement(rawNewElements));
            default:
                break;
        }
    }

    /**
     * Compares the received hash with the local database; replays the local records on a match,
     * otherwise requests the definition again
     */
    private void parseSystemHashResponse(BASSystemHash response) {
        String scope = "parseSystemHashResponse: ";
        Log.d(TAG, scope + response);
        // Connect hashes are checked against the files on disk rather than a BASNetDatabase.
        BASApplicationMessageType type = response.getSystemHashType();
        if (type == BASApplicationMessageType.CONNECT_MSG) {
            processConnectSystemHashResponse(response);
            return;
        }

        BASNetDatabase db = databases.get(type);
        if (db == null) {
            Log.w(TAG, scope + "null database; aborting " + type);
            return;
        }

        // If the stored MD5 equals the reply's hash, the cached records are replayed through
        // updateElements and the database listener is told; otherwise the MC is asked for the full
        // definition, whose records then arrive as ordinary packets.
        if (db.getMd5().equals(response.getHash())) {
            Log.d(TAG, scope + "Already have system definition! " + type);
            parseDatabaseDefinitions(type);
            if (databaseListener != null) {
                databaseListener.onBASNetDatabaseProcessed(type);
            }
        } else {
            Log.d(TAG, scope + "Database MD5 Mismatch: res={}, local={} " + type + " " + response.getHash() + " " + db.getMd5());
            Log.d(TAG, scope + "Db contains: " + Joiner.on("\n").join(db.getRecords()));
            requestDefinition(type);
        }
    }

    private void processConnectSystemHashResponse(BASSystemHash response) {
        if (definitionFetcher == null) {
            final String scope = "processConnectSystemHashResponse: ";
            LOG.error(scope + "definitionFetcher is null");
            return;
        }
        definitionFetcher.connectHashReceived();

        // The local hash is calculated over the cached Connect files in appDataPath.
        String calculatedhash = ConnectDatabaseHelper
                .calculateConnectSystemHash(appDataPath);

        boolean local = calculatedhash.equals(response.getHash());
        // On a match each cached file is handled by its name: the action group file, the camera
        // file, and every other file as an element configuration; the fetcher hears of each file
        // and then that all of them were processed.
        if (local) {
            final String scope = "processConnectSystemHashResponse: ";
            LOG.debug(scope + "hash match; already have connect definitions");
            List<File> configurationFiles = ConnectDatabaseHelper.getConnectConfigurationFiles(appDataPath);
            for (File f : configurationFiles) {
                if (f.getName().matches("action_groups.xml")) {
                    String tag = "processConnectSystemHashResponse: ";
                    Log.d("ActionGroupDebug", tag + "Parsing ConnectActionGroups");
                    parseConnectActionGroups(f);
                    definitionFetcher.onDownloadXml(f.getName());
                } else if (f.getName().matches("ip_cameras.xml")) {
                    parseCameraConfig(f);
                    definitionFetcher.onDownloadXml(f.getName());
                } else {
                    parseElementFromConfig(f);
                    definitionFetcher.onDownloadXml(f.getName());
                }
            }
            definitionFetcher.connectFilesProcessed();
        } else {
            // On a mismatch the cached files are deleted and the element list is requested again,
            // which leads through LIST_ELEMENTS to loadConnectConfigFiles and fresh downloads.
            LOG.debug("processConnectSystemHashResponse: hash mismatch; reloading connect definitions");
            ConnectDatabaseHelper.clearConnectConfigurationFiles(appDataPath);
            sendBasConnect(BASConnectData.listElements());
        }
    }

    /**
     * Replays the cached database records as received packets
     */
    private void parseDatabaseDefinitions(BASApplicationMessageType type) {
        BASNetDatabase db = databases.get(type);
        if (db == null) {
            String errMsg = "parseDatabaseDefinitions: database for " + type + " is null, aborting";
            Log.w(TAG, errMsg);
            return;
        }
        // Each record is a field list split on the pipe character and set on an empty BASPacket,
        // so "a|b" gives ["a", "b"]; these packets skip the network but still pass the duplicate
        // check in updateElements.
        for (String data : db.getRecords()) {
            BASPacket packet = new BASPacket();
            packet.setAppData(data.split("[|]"));
            updateElements(packet);
        }
    }

    private void parseRemoteCertResponse(BASRemoteCertificate res) {
        BASRemoteCertificate.Type type = res.certType;
        String data = res.data;

        switch (type) {
            case REMOTE_CERT_ID:
                // Only REMOTE_CERT_ID is handled; data that cannot form a certificate identifier
                // yields CertificateArn.NIL and nothing is stored.
                CertificateArn arn = CertificateArn.create(data);
                if (arn == CertificateArn.NIL) {
                    final String scope = "parseRemoteCertResponse: ";
                    LOG.error(scope + "could not create certificate ARN; aborting! data={}", data);
                    break;
                }
                // The preference is written only when it differs from the cached value; apply
                // commits to disk in the background.
                String cached = remoteAccessPrefs.getString("tio.aws.iot.mc.certificateArn", "");
                boolean stale = !cached.equals(arn.value);
                if (stale) {
                    final String scope = "parseRemoteCertResponse: ";
                    LOG.info(scope + "updating cached MC certificate: {}", arn);
                    remoteAccessPrefs.edit()
                            .putString("tio.aws.iot.mc.certificateArn", arn.value)
                            .apply();
                }
                break;
            default:
                final String scope = "parseRemoteCertResponse: ";
                LOG.warn(scope + "unhandled type={}, data={}", type, data);
                break;
        }
    }

    SparseArray<ActionGroup> getActionGroups() {
        return mActionGroups;
    }

    /**
     * Linear search by group id; returns null when no group matches.
     */
    ActionGroup getActionGroupByID(int actionGroupID) {
        for (int i = 0; i < mActionGroups.size(); i++) {
            if (mActionGroups.valueAt(i).getID() == actionGroupID) {
                return mActionGroups.valueAt(i);
            }
        }

        return null;
    }

    /**
     * @return One above the highest action group ID in use
     */
    int getNextActionGroupId() {
        // Example: groups with ids 3 and 7 give 8, and no groups give 1; gaps below the highest id
        // are never reused.
        int current = 0;
        for (int i = 0; i < mActionGroups.size(); i++) {
            if (mActionGroups.valueAt(i).getID() > current)
                current = mActionGroups.valueAt(i).getID();
        }
        return current + 1;
    }

    /**
     * Same rule over the Connect action groups: highest id plus one, or 1 when there are none.
     */
    int getNextConnectActionGroupId() {
        int current = 0;
        for (int i = 0; i < connectActionGroups.size(); i++) {
            if (connectActionGroups.valueAt(i).getID() > current)
                current = connectActionGroups.valueAt(i).getID();
        }
        return current + 1;
    }

    /**
     * Returns a new list, so callers may change the list without touching mIRElements, though the
     * elements themselves are shared.
     */
    List<ConnectIRElement> getIRElements() {
        return getIRElementsAsList();
    }

    private List<ConnectIRElement> getIRElementsAsList() {
        List<ConnectIRElement> list = new ArrayList<>();
        for (int i = 0; i < mIRElements.size(); i++) {
            list.add(mIRElements.valueAt(i));
        }
        return list;
    }

    @Nullable
    private ThermostatElement getThermostat(int id) {
        return thermostats.get(id);
    }

    /**
     * A live view of the map's values that follows later additions and removals.
     */
    Collection<ThermostatElement> getThermostats() {
        return thermostats.values();
    }

    SparseArray<Mood> getMoods() {
        return mMoods;
    }

    SparseArray<Room> getRooms() {
        return mRooms;
    }

    /**
     * Indicates whether any existing room has the given name. Whitespace is trimmed before
     * comparison.
     */
    boolean isAnyRoomNamed(String nickname) {
        // Both names are trimmed first, so " Kitchen " matches a room named "Kitchen".
        for (int i = 0; i < mRooms.size(); i++) {
            Room iterRoom = mRooms.valueAt(i);
            if (iterRoom.getName().trim().equals(nickname.trim())) {
                return true;
            }
        }
        return false;
    }

    SparseArray<AudioElement> getAudioElements() {
        return mAudioElements;
    }

    public CameraDataCollection getCameras() {
        return mCameras;
    }

    /**
     * Copies the lights into a new list in key order.
     */
    List<LightElement> getLightElements() {
        List<LightElement> list = new ArrayList<>();
        for (int i = 0; i < mLightElements.size(); i++) {
            list.add(mLightElements.valueAt(i));
        }
        return list;
    }

    SparseArray<ConnectSecurityElement> getSecurityElements() {
        return mSecurityElements;
    }

    SparseArray<ConnectGarageElement> getGarageElements() {
        return mGarageElements;
    }

    SparseArray<Experience> getExperiences() {
        return mExperiences;
    }

    SparseArray<Element> getNewElements() {
        return mNewElements;
    }

    SparseArray<ConnectElement> getNewConnectElements() {
        return mNewConnectElements;
    }

    SparseArray<BASLightingElementSettings> getLightElementSettings() {
        return mLightingSettings;
    }

    SparseArray<ConnectActionGroup> getConnectActionGroups() {
        return connectActionGroups;
    }

    ConnectActionGroup getConnectActionGroupById(int id) {
        return connectActionGroups.get(id);
    }

    /**
     * Sends the element's control packet to the element
     */
    void controlElement(Element e) {
        // Recorded before sending so that the acknowledgement handler and parseAudioControl can
        // match the reply to this element.
        mUpdatedElementId = e.getId();
        String scope = "controlElement: ";
        Log.d(TAG, scope + mUpdatedElementId);
        detectModeAndSendTo(e.getId(), new BASPacket(e.getControlPacket()));
    }

    /**
     * Stores the system definition, sends it to the MC and waits for the update in remote mode
     */
    void addSystemDefinition(com.cyverel.jbas.system.System system) {
        // setSystemDefinition stores the system and sends the packet from setDefinitionPacket; the
        // packet from getDefinitionPacket is then sent to the MC, and tryWaitForUpdate blocks only
        // in remote mode.
        this.setSystemDefinition(system);
        detectModeAndSendToMc(system.getDefinitionPacket());
        tryWaitForUpdate(system);
    }

    /**
     * Checks against online version to see if the currently running version needs an update
     */
    void checkOnlineVersionData(BASSoftwareUpdateCheck.OnUpdateListener checkUpdateListener) {
        // The listener is installed after the CHECK request goes out; parseSoftwareUpdate reads it
        // when the CHECK_RESULTS reply is parsed.
        BASPacket data = new BASPacket(new BASSoftwareUpdateCheck(BASSoftwareUpdateCheck.ActionFlag.CHECK));
        String scope = "checkOnlineVersionData: ";
        Log.w(TAG, scope + "overwriting callback! " + data.getAppData());
        detectModeAndSendToMc(data);
        onUpdateListener = checkUpdateListener;
    }

    /**
     * Moves room and mood references from the existing element to the new one
     */
    void replaceElement(Element element, Element existingElement) {
        /**
         * Looks for a previously assigned room and moves the actual element to the new id
         */
        for (int i = 0; i < mRooms.size(); i++) {
            // Each room's id array is edited in place, and only the first occurrence in each room
            // is replaced.
            int[] roomElements = mRooms.valueAt(i).getElementIds();
            for (int j = 0; j < roomElements.length; j++) {
                if (roomElements[j] == existingElement.getId()) {
                    roomElements[j] = element.getId();
                    break;
                }
            }
        }
        /**
         * Checks all moods to see if any assigned elements reference the previous id,
         * and if so updates to the new id
         */
        for (int i = 0; i < mMoods.size(); i++) {
            // In moods, every item with the old id is changed, not just the first.
            List<Mood.MoodItem> moodItems = mMoods.valueAt(i).getElements();
            for (int j = 0; j < moodItems.size(); j++) {
                if (moodItems.get(j).getElementID() == existingElement.getId()) {
                    moodItems.get(j).setElementID(element.getId());
                }
            }
        }
        /**
         * For light elements, the button mappings of the previous element are also copied
         * to the new element.
         */
        switch (existingElement.getProductType()) {
            case TL4:
            case TL4G3:
            case TL4G3S:
            case TL4S:
            case TLLMP:
            case TLLMPS:
            case MTL4:
            case MTL4S:
            case MTLLMP:
            case MTLLMPS:
                try {
                    // Buttons are copied from the light stored under the old id; if none is stored
                    // or the new element is not a LightElement, the exception ends the copy.
                    // Neither element is added to or removed from the collections here.
                    LightElement existingLightElement = mLightElements.get(existingElement.getId());
                    LightElement newLightElement = (LightElement) element;
                    newLightElement.setNumberOfButtons(existingLightElement.getNumberOfButtons());
                    for (int i = 0; i < newLightElement.getNumberOfButtons(); i++) {
                        newLightElement.setButton(existingLightElement.getButton(i), i);
                    }
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Writes the element's XML configuration and its MD5 file, then sends both to the MC
     */
    void updateConnectElementDefinition(ConnectElement element, FileTransferHandler.SendFileListener listener) {
        lastUsedListener = listener;
        FileTransferHandler transferHandler = new FileTransferHandler();
        BASConnectXMLGenerator xml = new BASConnectXMLGenerator();
        String xmlContents = xml.createXMLConfigurationString(element);
        String path = appDataPath;
        // Both files are named after the element id, for example 1005.xml, in appDataPath; the MD5
        // file is sent first, then the XML, both with the same listener.
        File xmlFile = FileHelper.create(xmlContents, path, String.valueOf(element.getId()) + ".xml");
        File md5File = FileTransferHandler.getMD5Sum(xmlFile, String.valueOf(element.getId()), path);
        // Kept for retryUpdateElementDefinition, which sends the XML before the MD5 and uses a new
        // handler for each file.
        lastXML = xmlFile;
        lastMD5 = md5File;
        sendFile(md5File, transferHandler, listener);
        sendFile(xmlFile, transferHandler, listener);
    }

    void retryUpdateElementDefinition() {
        sendFile(lastXML, new FileTransferHandler(), lastUsedListener);
        sendFile(lastMD5, new FileTransferHandler(), lastUsedListener);
    }

    /**
     * Asks the MC for new elements and also sends the given Connect request, so both kinds of
     * new-element reply can arrive.
     */
    void sendNewElementRequest(BASConnectData data) {
        frameAndSend(new BASNewElement());
        sendBasConnect(data);
    }

    /**
     * Every Connect request is addressed to the fixed Connect id.
     */
    void sendBasConnect(BASApplicationData data) {
        frameAndSendToElement(data, TiO_CONNECT_ID);
    }

    void sendBasConnect(BASSystemHash hash) {
        frameAndSendToElement(hash, TiO_CONNECT_ID);
    }

    void sendLightElementSettings(BASLightingElementSettings element) {

        frameAndSend(element);
    }

    /**
     * Flag <code>isExtendedDataPacketCapable</code> determines the message type.
     *
     * @param destId  Id of the element we're sending our packet to
     * @param p       Packet to be sent
     */
    private void detectModeAndSendTo(int destId, BASPacket p) {
        // Destination, source and message type are stamped on the packet here, so callers need not
        // set them.
        int destinationId = destId;
        p.setDestinationElementID(destinationId);
        p.setSourceElementID(deviceId);
        BASMessageType type = isExtendedDataPacketCapable ? BASMessageType.EXTENDED_DATA : BASMessageType.DATA;
        p.setMessageType(type);

        if (REMOTE_MODE.get()) {
            remoteSend(p);
        } else {
            packetManager.sendMessage(p);
        }
    }

    private void detectModeAndSendToMc(BASPacket p) {
        int destId;
        // While the MC id is -1 the packet keeps the destination it was built with.
        if (serverInfo.mcId != -1) {
            destId = serverInfo.mcId;
        } else {
            // without a known MC id, keep the packet's destination
            destId = p.getDestinationElementID();
        }
        detectModeAndSendTo(destId, p);
    }

    /**
     * Frames the data in a packet and sends it to the MC
     */
    void frameAndSend(BASApplicationData data) {
        BASPacket pack = new BASPacket(data);
        detectModeAndSendToMc(pack);
    }

    /**
     * Frames the data in a packet addressed to the given element and sends it.
     * @param data Application data payload
     * @param destId Destination element's id
     */
    void frameAndSendToElement(BASApplicationData data, int destId) {
        // Source and destination come from the constructor, and detectModeAndSendTo is bypassed,
        // so the extended-data flag does not set this packet's message type.
        BASPacket p = new BASPacket(data, deviceId, destId);
        if (REMOTE_MODE.get()) {
            remoteSend(p);
        } else {
            packetManager.sendMessage(p);
        }
    }

    /**
     * Frames the data in a packet with the <code>isEol</code> field set true
     * and sends it to the MC.
     */
    void frameEolAndSend(BASApplicationData data) {
        BASPacket pack = new BASPacket(data, /* isEol */ true);
        detectModeAndSendToMc(pack);
    }

    /**
     * Publishes the packet over the remote gateway
     */
    void remoteSend(BASPacket p) {
        LOG.debug("remoteSend: {}", p);

        // A negative destination is replaced with the packet manager's BAS server id before
        // publishing.
        int destId = p.getDestinationElementID();
        if (destId < 0) {
            final String scope = "remoteSend: ";
            int oldDest = destId;
            destId = packetManager.getBasServerId();
            LOG.warn(scope + "destId={}, overwriting with bassrvId={}", oldDest, destId);
            p.setDestinationElementID(destId);
        }
        // Remote packets always carry sequence number 0
        p.setSequenceNumber(0);
        // Needs topics to have been set by remoteAccessInit; the packet is published in its text
        // form.
        remote.publish(topics.publish, p.toString());
    }

    /**
     * Removes the element from its room and the local store, then sends the delete packets
     * @param e Element to delete
     */
    void deleteElement(Element e) {
        // Clean up pointers from room definitions
        int roomId = e.getRoom();
        // A room id of zero or below means the element has no room; an id missing from mRooms
        // gives a new Room from getRoomById instead of null.
        if (roomId > 0) {
            LOG.info("deleteElement: room={}", roomId);
            Room room = getRoomById(roomId);
            LOG.info("deleteElement: found {}", room.getID());

            try {
                room.removeElement(e);
                // An emptied room is deleted, otherwise its definition is updated
                if (room.hasNoElements()) {
                    deleteSystem(room);
                } else {
                    setSystemDefinition(room);
                }
            } catch (NullPointerException err) {
                final String scope = "deleteElement: ";
                LOG.error(scope + "rooms dictionary has no room {}!\n{}", roomId, err.getMessage());
            }
        }

        // The local entry is dropped by product type, and an audio element is disconnected first.
        switch (e.getProductType()) {
            case AZSS1:
            case AZTS7:
                mAudioElements.get(e.getId()).disconnect();
                mAudioElements.remove(e.getId());
                break;
            case TL4:
            case TL4G3:
            case TL4G3S:
            case TL4S:
            case TLLMP:
            case TLLMPS:
            case MTL4:
            case MTL4S:
            case MTLLMP:
            case MTLLMPS:
                mLightElements.remove(e.getId());
                break;
            case HONEYWELL:
            case NEST:
                thermostats.remove(e.getId());
                break;
            default:
                break;
        }

        // Delete packets for the element and its settings go to the MC; element definitions and
        // lighting settings are then requested again, and the new-element list is refreshed.
        frameAndSend(e.getDeletePacket());
        frameAndSend(e.getDeleteSettingsPacket());
        reloadElementDefinitionsAndSettings();
        frameAndSend(new BASNewElement());
    }

    /**
     * Requests the element definitions and the lighting element settings again.
     */
    void reloadElementDefinitionsAndSettings() {
        frameAndSend(new BASElementDefinition());
        requestDefinition(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS);
    }

    void deleteSystem(com.cyverel.jbas.system.System s) {
        String scope = "deleteSystem: ";
        switch (s.getSystemType()) {
            case EXPERIENCE:
                mExperiences.delete(s.getID());
                break;
            case MOOD:
                mMoods.delete(s.getID());
                break;
            // A deleted room loses its element list and its moods, each of which is removed
            // through deleteSystem in turn.
            case ROOM:
                final String scopeMsg = scope + "say goodbye to {}";
                LOG.info(scopeMsg, s.getID());
                mRooms.delete(s.getID());
                Room r = (Room) s;
                r.setElementIds(new int[0]);
                deleteMoodsByRoom((Room) s);
                // A virtual room returns here, so no delete packet is sent and the light button
                // assignments are left as they are.
                if (r.isVirtual()) {
                    return;
                }
                break;
            default:
                break;
        }
        // Experiences, moods and real rooms are removed from every light's button assignments
        // before their delete packet is sent.
        deleteSystemFromButtons(s);
        frameAndSend(s.getDeletePacket());
    }

    /**
     * For each light: reports the deletion, resends every ActionGroup assignment through
     * updateActionGroup, which also requests a Connect action group reload each time, and then
     * resends the light's settings.
     */
    private void deleteSystemFromButtons(com.cyverel.jbas.system.System s) {
        List<LightElement> lights = getLightElements();
        for (LightElement light : lights) {
            light.notifySystemDeletion(s);
            for (ButtonAssignment assignment : light.getButtons()) {
                if (assignment instanceof ActionGroup) {
                    updateActionGroup((ActionGroup) assignment);
                }
            }
            sendLightElementSettings(light.getLightingElementSettings());
        }
    }

    /**
     * Sends the delete request to TiO Connect and drops the element from its room
     * and from the local store.
     */
    void deleteConnectElement(ConnectElement element, BASConnectData data) {
        // The Connect delete request is sent first; room cleanup and local removal then follow the
        // same pattern as deleteElement.
        sendBasConnect(data);
        if (element.getRoom() > 0) {
            Room r = getRoomById(element.getRoom());
            r.removeElement(element);
            // An emptied room is deleted, otherwise its definition is updated
            if (r.hasNoElements()) {
                deleteSystem(r);
            } else {
                setSystemDefinition(r);
            }
        }

        switch (element.getConnectType()) {
            case GARAGE:
                mGarageElements.remove(element.getId());
                break;
            case IR:
                mIRElements.remove(element.getId());
                break;
            case SECURITY:
                mSecurityElements.remove(element.getId());
                break;
            case SHADES:
                shades.remove((ConnectShadeElement) element);
                break;
            default:
                break;
        }
    }

    void enableNewElementAssociation(BASAssociationStatus.Action action) {
        String scope = "enableNewElementAssociation: ";
        // Nothing is sent until the system has been discovered and server info is present.
        if (!hasServerInfo()) {
            LOG.error(scope + "no server info! {}", action);
            return;
        }
        frameAndSend(buildAssociationPacket(action));
    }

    /**
     * WPS_ACTIVE maps to flag 1, AUTOA_ACTIVE to flag 2, and any other action to 0.
     */
    private BASApplicationData buildAssociationPacket(BASAssociationStatus.Action action) {
        int flag = 0;
        switch (action) {
            case WPS_ACTIVE:
                flag = 1;
                break;
            case AUTOA_ACTIVE:
                flag = 2;
                break;
            default:
                break;
        }
        return new BASEnableNewElementAssociation(flag);
    }

    /**
     * Refreshes definition and adds audio element settings
     */
    void loadElementSettings(Element element) {
        // In remote mode each tryWaitForUpdate blocks up to TIMEOUT, first for the definition
        // reply and, for audio elements, again for the information reply.
        BASPacket p = element.getDefinitionPacket();
        Log.d(TAG, "loadElementSettings: " + p);
        detectModeAndSendToMc(p);
        tryWaitForUpdate(element);
        if (element instanceof AudioElement) {
            frameAndSend(new BASAudioElementInformation(element.getId()));
            tryWaitForUpdate(element);
        }
    }

    /**
     * Requests the current state of the thermostat
     */
    void fetchThermostatState(ThermostatElement thermostatElement) {
        // mUpdatedElementId is set so the acknowledgement handler and parseClimateElementSettings
        // apply the reply to this thermostat.
        mUpdatedElementId = thermostatElement.getId();
        frameAndSend(thermostatElement.getElementState());
        tryWaitForUpdate(thermostatElement);
    }

    /**
     * Sends the element definition to the MC and stores the element locally by product type
     */
    void updateGeneralElementInfo(Element element) {
        // The definition is sent before the local store is updated; the cast that matches the
        // product type must hold, or a ClassCastException escapes.
        frameAndSend(element.getElementDefinitionPacket());
        switch (element.getProductType()) {
            case TL4:
            case TL4G3:
            case TL4G3S:
            case TL4S:
            case TLLMP:
            case TLLMPS:
            case MTL4:
            case MTL4S:
            case MTLLMP:
            case MTLLMPS:
                mLightElements.put(element.getId(), (LightElement) element);
                break;
            case NEST:
            case HONEYWELL:
                thermostats.put(element.getId(), (ThermostatElement) element);
                break;
            case AZSS1:
            case AZTS7:
                mAudioElements.put(element.getId(), (AudioElement) element);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the action group, reloads the connect action groups and sends the definition
     */
    void updateActionGroup(ActionGroup group) {
        // Groups with id 0 or below are sent to the MC but not stored locally.
        if (group.getID() > 0) {
            mActionGroups.put(group.getID(), group);
        }
        // A Connect action group reload is requested on every call, before the definition goes to
        // the MC.
        reloadConnectActionGroups();
        frameAndSend(group.getDefinition());
    }

    void reloadConnectActionGroups() {
        BASConnectData data = BASConnectData.reloadActionGroups();
        sendBasConnect(data);
    }

    /**
     * The local entry is removed before the delete request is sent to the MC.
     */
    void deleteActionGroup(int id) {
        mActionGroups.remove(id);
        frameAndSend(new BASDeleteActionGroupDefinition(id));
    }

    void deleteMoodsByRoom(Room room) {
        // Moods are collected before any is deleted, because deleteSystem removes from mMoods and
        // would shift the indices during the scan.
        List<Mood> moodsToDelete = new ArrayList<>();
        for (int i = 0; i < mMoods.size(); i++) {
            Mood mood = mMoods.get(mMoods.keyAt(i));
            if (mood.getRoomID() == room.getID())
                moodsToDelete.add(mood);
        }
        for (int i = 0; i < moodsToDelete.size(); i++) {
            deleteSystem(moodsToDelete.get(i));
        }
    }

    /**
     * Returns the MC's element id.
     */
    int getServerId() {
        return serverInfo.mcId;
    }

    /**
     * Identity comparison: true as soon as onSystemDiscovered has replaced the Nil instance with
     * any other ServerInfo.
     */
    boolean hasServerInfo() {
        return serverInfo != ServerInfo.Nil;
    }

    /**
     * Builds a new array with the room's elements of one type; an unknown room or element type
     * gives an empty result, and ids the room lists but the typed collection lacks are skipped.
     */
    SparseArray<Element> getElementsByRoom(int roomId, Element.Type elementType) {
        SparseArray<Element> entries = new SparseArray<>();
        Room r = mRooms.get(roomId);
        if (r == null) {
            return entries;
        }

        int[] elementIds = r.getElementIds();

        switch (elementType) {
            case LIGHT:
                for (int i = 0; i < mLightElements.size(); i++) {

                    int key = mLightElements.keyAt(i);
                    for (int j : elementIds) {
                        if (key == j) {
                            entries.put(key, mLightElements.get(key));
                        }
                    }
                }
                break;
            case THERMOSTAT:
                for (int tstatId : thermostats.keySet()) {
                    for (int elementId : elementIds) {
                        if (elementId == tstatId) {
                            entries.put(tstatId, getThermostat(tstatId));
                        }
                    }
                }
                break;
            case AUDIO:
                for (int i = 0; i < mAudioElements.size(); i++) {
                    int key = mAudioElements.keyAt(i);
                    for (int j : elementIds) {
                        if (key == j) {
                            entries.put(key, mAudioElements.get(key));
                        }
                    }
                }
                break;
            default:
                break;
        }

        return entries;
    }

    /**
     * Gathers new, security, garage, IR, camera and shade elements into one array;
     * SparseArray.append falls back to put for a key not above the last one, so an id found in
     * several sources ends with the entry from the later source.
     */
    SparseArray<ConnectElement> getAllConnectElementsMap() {
        SparseArray<ConnectElement> connectElementSparseArray = new SparseArray<>();
        for (int i = 0; i < mNewConnectElements.size(); i++) {
            ConnectElement e = mNewConnectElements.valueAt(i);
            connectElementSparseArray.append(e.getId(), e);
        }
        for (int i = 0; i < mSecurityElements.size(); i++) {
            ConnectSecurityElement e = mSecurityElements.valueAt(i);
            connectElementSparseArray.append(e.getId(), e);
        }
        for (int i = 0; i < mGarageElements.size(); i++) {
            ConnectGarageElement e = mGarageElements.valueAt(i);
            connectElementSparseArray.append(e.getId(), e);
        }
        for (ConnectIRElement e : getIRElements()) {
            connectElementSparseArray.append(e.getId(), e);
        }
        for (IpCameraData c : mCameras.getItems()) {
            ConnectElement e = c.connectElementRepresentation;
            connectElementSparseArray.append(e.getId(), e);
        }
        for (ConnectShadeElement shade : shades.getElements()) {
            connectElementSparseArray.append(shade.getId(), shade);
        }
        return connectElementSparseArray;
    }

    /**
     * Flattens the combined array into a new list in key order.
     */
    List<ConnectElement> getAllConnectElements() {
        SparseArray<ConnectElement> connectElementSparseArray = getAllConnectElementsMap();
        List<ConnectElement> connectElements = new ArrayList<>();
        for (int i = 0; i < connectElementSparseArray.size(); i++) {
            connectElements.add(connectElementSparseArray.valueAt(i));
        }
        return connectElements;
    }

    /**
     * Put order is audio, then lights, then thermostats, so an id shared between types ends with
     * the later type.
     */
    SparseArray<Element> getAllElements() {
        SparseArray<Element> elements = new SparseArray<>();

        for (int i = 0; i < mAudioElements.size(); i++) {
            AudioElement e = mAudioElements.valueAt(i);
            elements.put(e.getId(), e);
        }

        for (int i = 0; i < mLightElements.size(); i++) {
            LightElement e = mLightElements.valueAt(i);
            elements.put(e.getId(), e);
        }

        for (ThermostatElement x : getThermostats()) {
            elements.put(x.getId(), x);
        }
        return elements;
    }

    /**
     * Searches audio elements, then lights, then thermostats and returns the first match; null
     * with a warning when none matches.
     */
    Element getElementById(int elementId) {
        for (int i = 0; i < mAudioElements.size(); i++) {
            AudioElement audioElement = mAudioElements.valueAt(i);
            if (audioElement.getId() == elementId) return audioElement;
        }
        for (int i = 0; i < mLightElements.size(); i++) {
            LightElement lightElement = mLightElements.valueAt(i);
            if (lightElement.getId() == elementId) return lightElement;
        }
        if (thermostats.containsKey(elementId)) {
            return thermostats.get(elementId);
        }
        String scope = "getElementById: ";
        LOG.warn(scope + "no element with id={} found", elementId);
        return null;
    }

    /**
     * Stores the system definition locally and sends it to the MC.
     */
    void setSystemDefinition(com.cyverel.jbas.system.System system) {
        switch (system.getSystemType()) {
            case ROOM:
                Room r = (Room) system;
                // Conflicts are resolved first: other rooms lose any element this room lists, and
                // may themselves be redefined or deleted as a result.
                checkForRoomConflict(r);
                updateElementsRoom();
                final String scope = "setSystemDefinition: ";
                LOG.info(scope + "will delete {} if "
                                + "[hasNoElements ({}) AND isReal ({})] "
                                + "OR isEmpty ({})",
                        r.getName(), r.hasNoElements(), r.isReal(), isEmpty(r));
                // Example: a real room with no elements, or any room with neither elements nor
                // shades, is deleted instead of sent.
                if ((r.hasNoElements() && r.isReal()) || isEmpty(r)) {
                    deleteSystem(r);
                    return;
                }
                // Rooms with an id of 0 or below are sent but not stored here.
                if (r.getID() > 0) {
                    mRooms.put(r.getID(), r);
                }
                // A virtual room that has gained elements is removed from mRooms, given id 0 and
                // passed to addSystemDefinition, which runs this path again and sends it.
                if (r.hasElements() && r.isVirtual()) {
                    mRooms.remove(r.getID());
                    r.setID(0);
                    addSystemDefinition(r);
                    return;
                }
                // A virtual room without elements is only stored locally; no packet is sent.
                if (r.isVirtual()) {
                    mRooms.put(r.getID(), r);
                    return;
                }
                break;
            case MOOD:
                Mood m = (Mood) system;
                if (m.getID() > 0) {
                    mMoods.put(m.getID(), m);
                }
                break;
            case EXPERIENCE:
                Experience e = (Experience) system;
                if (e.getID() > 0) {
                    mExperiences.put(e.getID(), e);
                }
                break;
            default:
                break;
        }
        frameAndSend(system.setDefinitionPacket());
    }

    /**
     * Empty means no elements and no shades, so a room that holds only shades counts as in use.
     */
    public boolean isEmpty(Room r) {
        if (!r.hasNoElements()) {
            return false;
        }
        if (shades.hasShades(r)) {
            return false;
        }
        return true;
    }

    private void checkForRoomConflict(Room r) {
        // The id arrays of this room, and of every other room before comparison, are replaced by
        // BASUtils.denseCopy results.
        int[] newIds = BASUtils.denseCopy(r.getElementIds());
        r.setElementIds(newIds);
        for (Room iterRoom : getRoomsAsList()) {
            if (iterRoom.getID() == r.getID()) {
                continue;
            }
            iterRoom.setElementIds(BASUtils.denseCopy(iterRoom.getElementIds()));
            int[] oldIds = iterRoom.getElementIds();
            // The keys of the returned map are used as indices into oldIds; each such element is
            // removed from the other room, which is then redefined and so checked against the
            // remaining rooms in turn.
            Map<Integer, Integer> conflict =
                    BASUtils.indicesOfCommonValues(oldIds, newIds);
            if (conflict.size() != 0) {
                for (int offendingIdx : conflict.keySet()) {
                    int elementId = oldIds[offendingIdx];
                    Element e = getElementById(elementId);
                    if (e != null) {
                        iterRoom.removeElement(e);
                    }
                }
                setSystemDefinition(iterRoom);
            }
        }
    }

    /**
     * Blocks the calling thread on the given object until <code>mWaitingForUpdate</code> is
     * cleared or <code>TIMEOUT</code> has passed.
     *
     * @param elementOrSystem Object to lock on
     * @throws InterruptedException if the waiting thread is interrupted
     */
    private void waitForUpdate(Object elementOrSystem) throws InterruptedException {
        // Example: with no notify the wait lasts TIMEOUT, 200 ms, and the loop then ends because
        // the flag is cleared after the first wait; a notifyAll on the same object ends it sooner.
        // The flag is set outside the monitor.
        mWaitingForUpdate = true;
        synchronized (elementOrSystem) {
            while (mWaitingForUpdate) {
                elementOrSystem.wait(TIMEOUT);
                mWaitingForUpdate = false;
            }
        }
    }

    /**
     * Blocks only in remote mode; on the LAN path the call returns at once, and an interrupt is
     * logged and swallowed.
     */
    private void tryWaitForUpdate(Object elementOrSystem) {
        if (!REMOTE_MODE.get()) {
            return;
        }
        try {
            waitForUpdate(elementOrSystem);
        } catch (InterruptedException e) {
            final String scope = "tryWaitForUpdate: ";
            LOG.warn(scope + "{}", e.getMessage());
        }
    }

    /**
     * Wakes threads waiting on the given object.
     */
    private void stopWaitingForUpdate(Object elementOrSystem) {
        // A notifyAll wakes only threads waiting on the same instance; callers often pass the
        // object they just stored, such as a new Mood or Room, so a thread waiting on another
        // instance ends by timeout.
        if (elementOrSystem == null) {
            return;
        }
        mWaitingForUpdate = false;
        synchronized (elementOrSystem) {
            // resume the thread waiting for an update
            elementOrSystem.notifyAll();
        }
    }

    /**
     * Assigns each element to the room that lists it
     */
    private void updateElementsRoom() {
        // For each room and each id it lists, the element is looked up in audio, then lights, else
        // thermostats; an id found nowhere is logged by setRoomForThermostat, and an element
        // listed by two rooms keeps the room visited last.
        for (int i = 0; i < mRooms.size(); i++) {
            Room room = mRooms.valueAt(i);

            for (int rId : room.getElementIds()) {
                if (mAudioElements.indexOfKey(rId) > -1) {
                    mAudioElements.get(rId).setRoom(room);
                } else if (mLightElements.indexOfKey(rId) > -1) {
                    mLightElements.get(rId).setRoom(room);
                } else {
                    setRoomForThermostat(rId, room);
                }
            }
        }
    }

    /**
     * Returns false and logs an error when no thermostat has the id.
     */
    private boolean setRoomForThermostat(int elementId, @NonNull Room room) {
        ThermostatElement thermostat = getThermostat(elementId);
        if (thermostat == null) {
            final String scope = "setRoomForThermostat: ";
            LOG.error(scope + "no thermostat with id={}", elementId);
            return false;
        }
        thermostat.setRoom(room);
        return true;
    }

    /**
     * Queries the MC's cached version data.
     */
    void loadInitialVersionData() {
        // Installs handleSoftwareUpdateCheck as the update listener and sends the QUERY request.
        queryCachedVersionData(onUpdate);
    }

    private void handleSoftwareUpdateCheck(BASSoftwareUpdateCheck res) {
        SparseArray<BASSoftwareUpdateCheck.SoftwareProduct> products = res.getSoftwareProducts();
        String scope = "onUpdate: ";
        LOG.info(scope + "{}", products.size());
        for (int i = 0; i < products.size(); i++) {
            BASSoftwareUpdateCheck.SoftwareProduct p = products.valueAt(i);
            // Versions are parsed as doubles, so "2.02" and "2.020" compare equal; a non-numeric
            // version throws NumberFormatException.
            Double version = Double.parseDouble(p.getCurrentSoftwareVersion());
            // An MC1 module at or below MIN_VERSION ends the initial load here instead of waiting
            // for the Connect action group database.
            if (BASSoftwareModuleType.toType(p.getProductType()) == BASSoftwareModuleType.MC1
                    && version <= MIN_VERSION) {
                LOG.info(scope + "version={} below threshold {}", version, MIN_VERSION);
                elementDataCollected();
            }
        }

    }

    /**
     * Sets the update listener and queries the cached software version data
     */
    void queryCachedVersionData(BASSoftwareUpdateCheck.OnUpdateListener listener) {
        String scope = "queryCachedVersionData";
        LOG.info(scope);
        // The listener is replaced before the QUERY request is sent.
        onUpdateListener = listener;
        frameAndSend(new BASSoftwareUpdateCheck(BASSoftwareUpdateCheck.ActionFlag.QUERY));
    }

    String getDisplayLocation() {
        return systemData.displayLocation;
    }

    /**
     * Sets the name of the display location
     */
    void setDisplayLocation(String location) {
        systemData.displayLocation = location;
    }

    /**
     * Sends the gzipped, base64 encoded database file of the given type to TiO Connect
     */
    void sendConnectDbMessage(ConnectDatabase.Type connectType) {
        // Unrecognised database types fall back to the action group file after a warning.
        String filename;
        switch (connectType) {
            case ActionGroups:
                filename = "action_groups.xml";
                break;
            case Cameras:
                filename = "ip_cameras.xml";
                break;
            default: {
                final String scope = "sendConnectDbMessage: ";
                LOG.warn(scope + "unhandled case {}", connectType);
                filename = "action_groups.xml";
            }
        }
        String machine = appDataPath + "/" + filename;
        // If the file cannot be read the content is "0", the marker validateConnectDbFile reads as
        // empty content.
        String content = encodeXmlToGzipBase64(machine);
        ConnectDatabase cdb = new ConnectDatabase(connectType, content);
        sendBasConnect(cdb);
    }

    /**
     * Gzips and base64 encodes the file; falls back on "0"
     */
    private String encodeXmlToGzipBase64(String filename) {
        String str = "";
        try (InputStream fileIn = new FileInputStream(filename);
             ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
             GZIPOutputStream gzipOut = new GZIPOutputStream(byteOut)) {
            IOUtils.copy(fileIn, gzipOut);
            // The gzip stream is closed before byteOut is read so that the gzip trailer is
            // written; the automatic close that follows has nothing left to write.
            gzipOut.close();
            // NO_WRAP keeps the base64 text on one line with no line breaks.
            str = Base64.encodeToString(byteOut.toByteArray(), Base64.NO_WRAP);
            String scope = "encodeXmlToGzipBase64: ";
            LOG.debug(scope + "{}", str);
        } catch (IOException e) {
            final String scope = "encodeXmlToGzipBase64: ";
            LOG.error(scope + "{}", e.getMessage());
            str = "0";
        }
        return str;
    }

    /**
     * Deletes a driver file and drops its cached entry
     */
    boolean removeConnectDriver(File file) {
        // Matches cached drivers by file path, ignoring case, removes them, then deletes the file
        // and returns File.delete's result.
        Log.d("Delete Driver", file.getAbsolutePath());
        for (int i = 0; i < connectDeviceDrivers.size(); i++) {
            SupportedDevice iterDevice = connectDeviceDrivers.valueAt(i);
            if (iterDevice.fileName.equalsIgnoreCase(file.getAbsolutePath())) {
                connectDeviceDrivers.removeAt(i);
            }
        }
        return file.delete();
    }

    /**
     * Reloads the IR drivers from the app data directory
     */
    SparseArray<SupportedDevice> getConnectDrivers() {
        // Parses the driver files again on every call, adding them to the cached array, which is
        // returned live.
        refreshIRDrivers();
        return connectDeviceDrivers;
    }

    /**
     * Parses the driver files in the app data directory into the driver list
     */
    private void refreshIRDrivers() {
        // The filter keeps .tcd files and subdirectories; each entry goes to the driver parser,
        // and addConnectIRDriver skips null results.
        File[] files = new File(appDataPath).listFiles(BASObjectManager::isConnectConfigEntry);
        BASConnectXMLParser parser = new BASConnectXMLParser();
        for (File connectFile : files) {
            SupportedDevice device = parser.getDeviceFromDriver(connectFile);
            addConnectIRDriver(connectDeviceDrivers, device);
        }
    }

    /**
     * Used as a FilenameFilter: rejects the excluded directory name, then accepts a name ending in
     * .tcd or any directory, so "a.tcd" and a subdirectory pass and "b.xml" does not.
     */
    static boolean isConnectConfigEntry(File dir, String s) {
        boolean result = !s.equals(CRASHLYTICS_DIR);
        if (result) {
            File sfile = new File(dir.getAbsolutePath() + "/" + s);
            result = s.endsWith(".tcd") || sfile.isDirectory();
        }
        return result;
    }

    /**
     * Returns the element information for a given element id
     */
    ConnectElement getConnectElementById(int elementId) {
        // Never returns null: an unknown id is logged and a new empty ConnectElement is returned
        // without being stored.
        ConnectElement element = getAllConnectElementsMap().get(elementId);
        if (element == null) {
            final String scope = "getConnectElementById: ";
            LOG.error(scope + "id={} not found!", elementId);
            element = new ConnectElement();
        }
        return element;
    }

    /**
     * Requests the definitions of the given type
     */
    void requestDefinition(BASApplicationMessageType appMsgType) {
        String scope = "requestDefinition: ";
        LOG.info(scope + "{}, sending", appMsgType);
        // The request is built before the switch, but experiences and moods use their own request
        // methods, which also clear the local collections.
        BASApplicationData req = appDataFor(appMsgType);
        switch (appMsgType) {
            case EXPERIENCE_DEFINITION:
                getExperienceDefinition();
                break;
            case MOOD_DEFINITION:
                getMoodDefinition();
                break;
            // Generic simple frame + send
            case ROOM_DEFINITION:
            case ACTION_GROUP:
            case SYSTEM_DEFINITION:
            case ELEMENT_DEFINITION:
            case LIGHTING_ELEMENT_SETTINGS:
            case AUDIO_ELEMENT_SETTINGS:
                frameAndSend(req);
                break;
            case CONNECT_MSG:
                // Connect lists are requested from the Connect id; exceptions thrown while sending
                // are logged, not rethrown.
                try {
                    sendBasConnect(req);
                } catch (Exception e) {
                    LOG.error(scope + "{}", e.getMessage());
                }
                break;
            default: {
                LOG.warn(scope + "unhandled case {} {}", appMsgType, req);
                break;
            }
        }
    }

    /**
     * Builds an empty request for each requestable type; the lighting and audio settings requests
     * carry only their message type value, and any other type gets BASApplicationData.NIL.
     */
    private BASApplicationData appDataFor(BASApplicationMessageType appMsgType) {
        switch (appMsgType) {
            case CONNECT_MSG:
                return BASConnectData.listElements();

            case ELEMENT_DEFINITION:
                return new BASElementDefinition();

            case ROOM_DEFINITION:
                return new BASRoomData();

            case LIGHTING_ELEMENT_SETTINGS:
                return new BASLightingElementSettings(
                        new String[]{
                                String.valueOf(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS.getValue())});

            case AUDIO_ELEMENT_SETTINGS:
                return new BASAudioElementSettings(
                        new String[]{
                                String.valueOf(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS.getValue())});

            case ACTION_GROUP:
                return new BASActionGroupDefinition();

            case SYSTEM_DEFINITION:
                return new BASSystemData();

            default:
                return BASApplicationData.NIL;
        }
    }

    /**
     * Requests the hash of the definitions of the given type
     */
    void requestDefinitionHash(BASApplicationMessageType type) {
        // SYSTEM_HASH replies are handled by parseSystemHashResponse; the Connect hash is
        // requested from the Connect id and every other type from the MC.
        String scope = "requestDefinitionHash: ";
        LOG.info(scope + "{}", type);
        switch (type) {
            case CONNECT_MSG:
                sendBasConnect(new BASSystemHash(type));
                break;
            case EXPERIENCE_DEFINITION:
            case MOOD_DEFINITION:
            case ROOM_DEFINITION:
            case ACTION_GROUP:
            case SYSTEM_DEFINITION:
            case ELEMENT_DEFINITION:
            case LIGHTING_ELEMENT_SETTINGS:
            case AUDIO_ELEMENT_SETTINGS:
                frameAndSend(new BASSystemHash(type));
                break;
            default: {
                LOG.warn(scope + "unhandled case {}", type);
                break;
            }
        }
    }

    /**
     * Finds an audio element by stream UUID, falling back to the MAC part of the given string
     */
    AudioElement getAudioElementByUUID(String linkEntry) {
        AudioElement result = null;
        for (int i = 0; i < mAudioElements.size(); i++) {
            // The last audio element with a matching stream UUID wins.
            if (mAudioElements.valueAt(i).getStreamUUID().equals(linkEntry)) {
                result = mAudioElements.valueAt(i);
            }
        }

        if (result == null) {
            // Fallback: the text after the first '-' is compared with each MAC, so "x-00:11" gives
            // "00:11"; with no '-' the whole string is used, since indexOf returns -1 and the
            // start becomes 0.
            String cleanMAC = linkEntry.substring(linkEntry.indexOf("-") + 1);
            for (int i = 0; i < mAudioElements.size(); i++) {
                if (mAudioElements.valueAt(i).getMAC().equals(cleanMAC)) {
                    result = mAudioElements.valueAt(i);
                }
            }
        }

        return result;
    }

    /**
     * Clear and fetch moods
     */
    void getMoodDefinition() {
        // A new array replaces mMoods, so arrays returned by getMoods earlier stop changing;
        // roomFound is cleared as well.
        mMoods = new SparseArray<>();
        roomFound = false;
        frameAndSend(new BASMoodDefinition());
    }

    /**
     * Clear and fetch experiences
     */
    void getExperienceDefinition() {
        // A new array replaces mExperiences, so arrays returned by getExperiences earlier stop
        // changing; moodFound is cleared as well.
        mExperiences = new SparseArray<>();
        moodFound = false;
        frameAndSend(new BASExperienceDefinition());
    }

    /**
     * Returns a new Room that is not stored for id 0 or an unknown id, so callers need no null
     * check but changes to that room are not kept.
     */
    @NonNull
    Room getRoomById(int roomId) {
        if (roomId == 0) {
            return new Room();
        }
        Room target = mRooms.get(roomId);
        return target == null ? new Room() : target;
    }

    @Nullable
    Room getRoomByName(String name) {
        for (Room r : getRoomsAsList()) {
            if (r.getName().trim().equals(name.trim())) {
                return r;
            }
        }
        String scope = "getRoomByName: ";
        LOG.warn(scope + "{} not found", name);
        return null;
    }

    /**
     * Finds the room with the given name, or returns a new instance.
     */
    @NonNull
    Room getRoomByNameSafely(String name) {
        Room toReturn = getRoomByName(name);
        if (toReturn == null) {
            final String scope = "getRoomByNameSafely: ";
            LOG.warn(scope + "{} not found; returning a new instance", name);
            return new Room();
        }
        return toReturn;
    }

    /**
     * Copies the rooms into a new list in key order.
     */
    List<Room> getRoomsAsList() {
        SparseArray<Room> rooms = getRooms();
        List<Room> roomsList = new ArrayList<>();
        for (int i = 0; i < rooms.size(); i++) {
            roomsList.add(rooms.valueAt(i));
        }
        return roomsList;
    }

    Experience getExperienceById(int id) {
        return mExperiences.get(id);
    }

    /**
     * Helper method to grab a list of elements from an Experience.
     * @param expID -- The Experience ID
     */
    List<ExperienceItem> getItemsByExperience(int expID) {
        // An unknown id gives a new empty list; a known id gives the experience's own item list.
        Experience exp = mExperiences.get(expID);
        if (exp == null) {
            final String scope = "getItemsByExperience: ";
            LOG.error(scope + "no experience found with id={}", expID);
            return new ArrayList<>();
        }
        return exp.getItems();
    }

    Mood getMoodById(int moodId) {
        return mMoods.get(moodId);
    }

    void setDatabaseListener(Events.OnBASNetDatabaseListener databaseListener) {
        this.databaseListener = databaseListener;
    }

    String getIp() {
        return serverInfo.ip;
    }

    void enableRemote(String address) {
        // compareAndSet makes repeated calls no-ops: only the call that flips the flag from false
        // connects, and disableRemote likewise cancels only once.
        if (!REMOTE_MODE.compareAndSet(false, /* newValue */ true)) {
            return;
        }
        // topics must already be set by remoteAccessInit.
        remote.connect(address, topics);
    }

    void disableRemote() {
        if (!REMOTE_MODE.compareAndSet(true, /* newValue */ false)) {
            return;
        }
        remote.cancel();
    }

    /**
     * Builds the topic names from the MC's MAC address and initialises the identity service; it
     * must run before enableRemote or remoteSend.
     */
    void remoteAccessInit(@NonNull Context context, @NonNull MacAddress mcMac) {
        topics = new Topics(mcMac);
        Cognito.init(context);
    }

    void createRemoteClientCertificates(AwsIotGateway.CertificatesCreatedCallback listener) {
        // The cast holds because the constructor always creates this gateway type.
        AwsIotGateway gateway = (AwsIotGateway) remote;
        gateway.createKeystore(listener);
    }

    MacAddress getMcMacAddress() {
        return serverInfo.mac;
    }

    void setPinConfigCallback(BASPinConfig.Callback pinConfigCallback) {
        this.pinConfigCallback = pinConfigCallback;
    }

    void setPinQueryCallback(BASPinQuery.Callback pinQueryCallback) {
        this.pinQueryCallback = pinQueryCallback;
    }

    void setPinChallengeCallback(BASPinChallenge.Callback pinChallengeCallback) {
        this.pinChallengeCallback = pinChallengeCallback;
    }

    void setProductInfoResponseListener(Events.ProductInfoResponseListener productInfoCallback) {
        this.productInfoCallback = productInfoCallback;
    }

    void setActionGroupResponseListener(Events.ActionGroupResponseListener actionGroupResponseListener) {
        this.actionGroupResponseListener = actionGroupResponseListener;
    }

    void setElementRequestListener(Events.ElementRequestListener elementRequestListener) {
        this.elementRequestListener = elementRequestListener;
    }

    void setIRCodeListener(Events.IRCommandListener irCommandListener) {
        this.irCommandListener = irCommandListener;
    }

    void setReconnectCallback(BASClient.ReconnectCallback callback) {
        packetManager.setReconnectCallback(callback);
    }

    /**
     * Sends the remote status message to the MC
     */
    void sendEnableRemoteMessage(BASRemoteStatus status) {
        frameAndSend(status);
    }

    /**
     * Queries the MC's debug modes; the response goes to the given listener
     */
    void queryDebugModes(BASDebugModes.Listener debugModesListener) {
        this.debugModesListener = debugModesListener;
        frameAndSend(new BASDebugModes());
    }

    /**
     * Fetches the MC's WiFi pass.
     * @see BASPass
     */
    void fetchMcWifiPass() {
        frameAndSend(new BASPass());
    }

    interface OnObjectManagerListener {
        void onEndOfListReceived(BASApplicationMessageType definitionType);

        void onObjectManagerDataCollected(BASProductType type);

        void onDownloadXml(String filename);

        void onExtendedPingReceived();
    }

    void sendFile(File file, FileTransferHandler transferHandler, FileTransferHandler.SendFileListener listener) {
        // The listener is attached before the asynchronous transfer to the discovered server IP
        // starts.
        transferHandler.setSendFileListener(listener);
        transferHandler.sendFileAsync(file, serverInfo.ip);
    }

    /**
     * Returns the IR elements assigned to the given room
     */
    List<ConnectIRElement> getIRElementsBySpace(Room room) {
        // A null room gives an empty list; otherwise it returns the IR elements whose room id
        // equals the room's id.
        List<ConnectIRElement> irElements = new ArrayList<>();
        if (room == null) {
            return irElements;
        }
        for (ConnectIRElement element : getIRElements()) {
            if (element.getRoom() == room.getID()) {
                irElements.add(element);
            }
        }
        return irElements;
    }

    /**
     * Serializes the system data for the BAS database
     */
    String serializeSystemData() {
        return systemData.toBasDatabase();
    }

    /**
     * Get the name of the system
     */
    String getSystemName() {
        return systemData.systemName;
    }

    /**
     * Get the system geocoords
     */
    GeoCoords getGeoCoords() {
        return systemData.geoCoords;
    }

    /**
     * Get the last received forecast
     */
    BASWeatherForecast getForecast() {
        // BASWeatherForecast.Nil until a FETCH_WEATHER_FORECAST reply arrives.
        return forecast;
    }

    void setExperienceRequestListener(Events.ExperienceRequestListener experienceListener) {
        this.experienceListener = experienceListener;
    }

    void setMoodRequestListener(Events.MoodRequestListener moodRequestListener) {
        this.moodRequestListener = moodRequestListener;
    }

    String getSystemWifiPass() {
        return mcPassword;
    }

    /**
     * After this, CONNECTED events and Connect list and hash replies are ignored until
     * setDefinitionFetcher is called again.
     */
    void freeDefinitionFetcher() {
        definitionFetcher.dispose();
        definitionFetcher = null;
    }

    /**
     * Removes the room only when the id lookup and the name lookup return the same stored instance
     * and isEmpty holds; an unknown id gives a new Room that never matches, so nothing is removed.
     */
    void pruneUnusedVirtualRoom(int id, String virtualName) {
        Room virtualRoom = getRoomById(id);
        Room identityRoom = getRoomByName(virtualName);
        if (virtualRoom != identityRoom) {
            return;
        }
        if (!isEmpty(virtualRoom)) {
            return;
        }
        mRooms.remove(identityRoom.getID());
    }

    void setTl4TouchConfigureListener(Events.Tl4TouchConfigureListener tl4TouchConfigureListener) {
        this.tl4TouchConfigureListener = tl4TouchConfigureListener;
    }

    /**
     * Replaces the whole camera collection with the content parsed from the file.
     */
    private void parseCameraConfig(File file) {
        String content = FileHelper.readLinesAsString(file, true);
        mCameras = new CameraDataParser().parse(content);
    }

    public Collection<ConnectShadeElement> getShades() {
        return shades.getElements();
    }

    boolean removeCameraByElementId(int id) {
        CameraDataCollection c = getCameras();
        return c.removeByElementId(id);
    }

    void setConnectVersionListener(Events.ConnectVersionListener connectVersionListener) {
        this.connectVersionListener = connectVersionListener;
    }

    void setDefinitionFetcher(DefinitionFetcher fetcher) {
        definitionFetcher = fetcher;
    }

    public void setGoogleTosCallback(BASClient.GoogleTosElementInfoCallback callback) {
        mGoogleTosCallback = callback;
    }

    /**
     * Replaces the connect action groups with those parsed from the file
     */
    private void parseConnectActionGroups(File f) {
        BASConnectXMLParser validator = new BASConnectXMLParser();
        // The array is replaced, not merged, so groups added earlier through addConnectActionGroup
        // are dropped.
        connectActionGroups = validator.getActionGroupsFromFile(f);

        String scope = "parseConnectActionGroups: ";
        Log.d("ActionGroupDebug", scope +
                "Got " + connectActionGroups.size() + " ConnectActionGroups");
    }

    void addConnectActionGroup(ConnectActionGroup ca) {
        connectActionGroups.put(ca.getID(), ca);
    }

    void addIRElement(ConnectIRElement element) {
        mIRElements.put(element.getId(), element);
    }

    void addSecurityElement(ConnectSecurityElement element) {
        mSecurityElements.put(element.getId(), element);
    }

    void addGarageElement(ConnectGarageElement element) {
        mGarageElements.put(element.getId(), element);
    }

    /**
     * Calls refreshButtons on every light; parseConnectDatabaseResponse runs it right after the
     * action group file is parsed.
     */
    private void refreshButtonAssignments() {
        for (int i = 0; i < mLightElements.size(); i++) {
            mLightElements.valueAt(i).refreshButtons();
        }
    }

    /**
     * Logs the action group counts and each Connect group's commands under the ActionGroupDebug
     * tag; it changes no state.
     */
    private void printConnectDebug() {
        StringBuilder builder = new StringBuilder();

        String init = "getDisplayName: Got 0 actions in the group. The status of the database is as follows:" +
                "\nActionGroups: " + getActionGroups().size() +
                "\nConnectActionGroups: " + getConnectActionGroups().size();
        builder.append(init);

        for (int i = 0; i < getConnectActionGroups().size(); i++) {
            ConnectActionGroup a = getConnectActionGroups().valueAt(i);
            builder
                    .append("\n\nConnect Group ID:").append(a.getID())
                    .append("\nConnect Group Name: ").append(a.getName())
                    .append("\nTotal Connect Commands: ").append(a.getCommands().size());
            for (ConnectCommand command : a.getCommands()) {
                builder.append("\nCommand : ").append(command.toString());
            }
        }

        Log.d("ActionGroupDebug", builder.toString());
    }

    void putShade(ConnectShadeElement shade) {
        shades.put(shade);
    }

    int nextVirtualId() {
        return shades.nextVirtualId();
    }

    /**
     * Virtual rooms built from the shades go into mRooms by id, replacing any room already under
     * that id.
     */
    void putAllVirtualRooms() {
        Collection<Room> vRooms = shades.createAllVirtualRooms();
        for (Room v : vRooms) {
            int id = v.getID();
            final String scope = "putAllVirtualRooms: ";
            LOG.info(scope + "inserting id={}", id);
            mRooms.put(id, v);
        }
    }

    List<ShadeData> getShadeDataFor(Room room) {
        return shades.getDataFor(room);
    }

    boolean hasShades(Room room) {
        return shades.hasShades(room);
    }

    private void parseConnectDatabaseResponse(ConnectDatabase database) {
        LOG.debug("parseConnectDatabaseResponse: {}", database);
        int databaseId = database.databaseId;
        // Database ids map to files: 0 to action_groups.xml, 1 to ip_cameras.xml and above 1000 to
        // the id with .xml, so 1005 is saved as 1005.xml and parsed as an element.
        String connectFileBasename = getConnectFileBasename(databaseId);
        // When saving fails nothing is parsed and no listener is told.
        if (!cacheConnectDbFile(connectFileBasename, database.content)) {
            LOG.warn("parseConnectDatabaseResponse: something went wrong saving {}", connectFileBasename);
            return;
        }
        File file = new File(appDataPath + "/" + connectFileBasename);
        // Ids above 1000 are element configuration files
        if (databaseId > 1000) {
            parseElementFromConfig(file);
            elementConfigFileReceivedCallback.onElementConfigFileReceived(file.getName());
        }
        switch (databaseId) {
            case 0:
                Log.d("ActionGroupDebug", "parseConnectDatabaseResponse: Parsing ConnectActionGroups");
                parseConnectActionGroups(file);
                refreshButtonAssignments();
                printConnectDebug();
                // The action group file ends the initial load: lights refresh their buttons and
                // elementDataCollected fires onObjectManagerDataCollected once.
                elementDataCollected();
                break;
            case 1:
                parseCameraConfig(file);
                break;
            default:
                // Ids from 2 to 1000, and negative ids, were saved under the fallback name and are
                // only logged here.
                if (databaseId <= 1000) {
                    LOG.warn("parseConnectDatabaseResponse: unhandled case {}", databaseId);
                }
                break;
        }
        if (definitionFetcherListener != null) {
            definitionFetcherListener.onDownloadXml(connectFileBasename);
        }
    }

    /**
     * Any id that is not 0, 1 or above 1000 falls back to the action group file name.
     */
    private String getConnectFileBasename(int databaseId) {
        if (databaseId > 1000) {
            return String.valueOf(databaseId) + ".xml";
        }
        switch (databaseId) {
            case 0:
                return "action_groups.xml";
            case 1:
                return "ip_cameras.xml";
            default:
                LOG.warn("getConnectFileBasename: unhandled case {}", databaseId);
                return "action_groups.xml";
        }
    }

    /**
     * Fires onObjectManagerDataCollected with the MC product type at most once; later calls find
     * mInitProcess false.
     */
    private void elementDataCollected() {
        if (mInitProcess) {
            mInitProcess = false;
            definitionFetcherListener.onObjectManagerDataCollected(BASProductType.TIO_MC);
        }
    }
}
