/*
 * Drives the first load of a BAS system's definitions through a BASClient it creates, and reports
 * progress and one final result to LoadSystemDataCallbacks. startLoadTimer registers this object
 * as the database listener and arms a one-second wait for the extended data ping. If no ping
 * response cancels that wait, the timeout task calls getAllDefinitions, which is public and runs
 * at most once. getAllDefinitions asks the client for each definition type's hash and arms a
 * five-second timer per type that requests the full definition unless a hash or list stops it
 * first. Client callbacks set have-flags and counters and then call runOnce, which checks whether
 * everything has arrived. runOnce and the sixty-second OverallConnectTimerTask both go through
 * claimListenerNotification, so only the first of them reports completion or failure.
 */
package com.cyverel.jbas;

import android.content.Context;
import android.util.Log;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.buttons.ConnectCommand;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASLightingElementSettings;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.Maps;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Fetches elements, experiences, moods, whatever the case may be.
 *
 * Starts a client, requests every definition and re-requests any whose hash
 * doesn't arrive in time.
 */
public class DefinitionFetcher implements BASClient.OnClientListener,
        Events.OnBASNetDatabaseListener {
    /**
     * Overall timeout for the connection; if this triggers, assume failure.
     */
    private static final int OVERALL_TIMEOUT_MS = 60000;
    /**
     * How long to wait for the extended data ping response before assuming a legacy system.
     */
    private static final int EXTENDED_DATA_PACKET_WAIT_MS = 1000;
    private static final String TAG = DefinitionFetcher.class.getSimpleName();
    /**
     * Maps message types to definition types
     */
    private static final Map<BASApplicationMessageType, DefinitionType> typeMapper = Maps.<BASApplicationMessageType, DefinitionType>builder()
            .put(BASApplicationMessageType.ACTION_GROUP,
                    DefinitionType.ACTION_GROUP)
            .put(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS,
                    DefinitionType.AUDIO_ELEMENT_SETTINGS)
            .put(BASApplicationMessageType.ELEMENT_DEFINITION,
                    DefinitionType.ELEMENT_DEFINITION)
            .put(BASApplicationMessageType.EXPERIENCE_DEFINITION,
                    DefinitionType.EXPERIENCE_DEFINITION)
            .put(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS,
                    DefinitionType.LIGHTING_ELEMENT_SETTINGS)
            .put(BASApplicationMessageType.MOOD_DEFINITION,
                    DefinitionType.MOOD_DEFINITION)
            .put(BASApplicationMessageType.ROOM_DEFINITION,
                    DefinitionType.ROOM_DEFINITION)
            .put(BASApplicationMessageType.SYSTEM_DEFINITION,
                    DefinitionType.SYSTEM_DEFINITION).build();
    /**
     * How long to wait for extended data ping
     */
    private final Timer extendedDataPingTimeout = new Timer();
    /**
     * The client instance we'll be referencing.
     */
    private final BASClient cli;
    /**
     * One flag per definition kind, set by the client callbacks and read by haveAllDefinitions;
     * they are only ever set to true, so a loaded kind stays loaded for the life of this fetcher.
     */
    private boolean haveActionGroupDefinitions = false;
    private boolean haveLightingSettingsDefinitions = false;
    private boolean haveExperienceDefinitions = false;
    private boolean haveMoodDefinitions = false;
    private boolean haveElementDefinitions = false;
    private boolean haveRoomDefinitions = false;
    private boolean haveSystemDefinition = false;
    /**
     * Both Connect flags are set by onDownloadXml when the matching XML file arrives, or together
     * by connectFilesProcessed.
     */
    private boolean haveConnectActionGroups = false;
    private boolean haveConnectIPCameras = false;
    private boolean haveAudioElementSettings = false;
    /**
     * Used only so that the first Connect element file sends one CONNECT_ELEMENT update;
     * completion is judged by the counters, not by this flag.
     */
    private boolean haveFirstConnectElement = false;
    /**
     * Number of Connect element XML files downloaded so far.
     */
    private AtomicInteger connectElementRecvCount = new AtomicInteger(0);
    /**
     * -1 means the expected count is not yet known, and haveAllConnectElementConfigurations
     * returns false until setConnectElementTotalCount or connectFilesProcessed supplies a value of
     * zero or more.
     */
    private int connectElementTotalCount = -1;
    /**
     * Guards getAllDefinitions so that the hash requests, the weather update and the version load
     * are sent only once, even if both the ping timeout and another caller invoke it.
     */
    private AtomicBoolean getAllDefsTaskHasRun = new AtomicBoolean(false);
    /**
     * A single TimerTask instance: runOnce cancels it on success, and beginOverallLoadTimer can
     * schedule it only once, because Timer rejects a task that is already scheduled or cancelled.
     */
    private OverallConnectTimerTask overallConnectTimerTask = new OverallConnectTimerTask();
    /**
     * Read and set through claimListenerNotification so that exactly one of onMcConnectionComplete
     * and onConnectionFailed is delivered.
     */
    private boolean hasNotifiedListener = false;
    /**
     * One hash timer per requested type, each with its own Timer; types that are not keys here are
     * skipped by the start and stop helpers.
     */
    private Map<BASApplicationMessageType, SystemHashNotReceivedTimer> systemHashReceivedTimers = Maps.<BASApplicationMessageType, SystemHashNotReceivedTimer>builder()
            .put(BASApplicationMessageType.SYSTEM_DEFINITION,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.SYSTEM_DEFINITION))
            .put(BASApplicationMessageType.ROOM_DEFINITION,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.ROOM_DEFINITION))
            .put(BASApplicationMessageType.ACTION_GROUP,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.ACTION_GROUP))
            .put(BASApplicationMessageType.MOOD_DEFINITION,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.MOOD_DEFINITION))
            .put(BASApplicationMessageType.EXPERIENCE_DEFINITION,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.EXPERIENCE_DEFINITION))
            .put(BASApplicationMessageType.ELEMENT_DEFINITION,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.ELEMENT_DEFINITION))
            .put(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.LIGHTING_ELEMENT_SETTINGS))
            .put(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS))
            .put(BASApplicationMessageType.CONNECT_MSG,
                    new SystemHashNotReceivedTimer(BASApplicationMessageType.CONNECT_MSG)).build();
    /**
     * Used to stall loading system definitions until the extended data ping returns
     */
    private final TimerTask onExtendedDataPingTimeout = new TimerTask() {
        @Override
        public void run() {
            Log.d(TAG, "onExtendedDataPingTimeout: assuming legacy system; will load definitions now");

            // getAllDefinitions is guarded by getAllDefsTaskHasRun, so a later call from elsewhere
            // does nothing.
            getAllDefinitions();
        }
    };
    /**
     * How we communicate with the outer world.
     */
    private LoadSystemDataCallbacks systemDataCallbacks;
    /**
     * Passed to the client when querying cached version data.
     */
    private BASSoftwareUpdateCheck.OnUpdateListener versionListener;

    /**
     * @param context        The activity context
     * @param toastHelper    The toast helper
     * @param info           The server info
     * @param callbacks      Receives load progress
     * @param versionUpdate  Listener for software version updates
     */
    public DefinitionFetcher(Context context, ToastHelper toastHelper,
                             ServerInfo info, LoadSystemDataCallbacks callbacks, BASSoftwareUpdateCheck.OnUpdateListener versionUpdate)
            throws BASClient.NoNetworkException {
        // The callbacks and version listener stay set until dispose sets them to null, which is
        // why every use below checks for null first.
        systemDataCallbacks = callbacks;
        versionListener = versionUpdate;
        // Passing this instance makes the fetcher the client's OnClientListener; the database
        // listener is attached separately in startLoadTimer.
        cli = new BASClient(context, toastHelper, DefinitionFetcher.this, info);
    }

    /**
     * In remote mode the hash requests are spread out, 100 ms apart per index;
     * otherwise they are sent immediately.
     *
     * @param def The definition type to retrieve
     * @param delayIndex the delay period
     */
    private void detectRemoteModeAndThrottle(final BASApplicationMessageType def, int delayIndex) {
        // In remote mode each type gets its own one-shot Timer delayed by delayIndex × 100 ms, so
        // with eight types the requests go out at 0, 100, …, 700 ms rather than all at once.
        if (BASObjectManager.REMOTE_MODE.get()) {
            // schedule!
            final Timer throttleTimer = new Timer();
            throttleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cli.requestDefinitionHash(def);
                    // The no-hash timer starts only when the request is actually sent, so its five
                    // seconds count from the request and not from scheduling.
                    startHashNotReceivedTimer(def);
                    // Cancelling the throttle Timer after its single task ends that Timer's
                    // background thread.
                    throttleTimer.cancel();
                }
            }, delayIndex * 100);
        } else {
            // run immediately
            cli.requestDefinitionHash(def);
            startHashNotReceivedTimer(def);
        }
    }

    /**
     * @return Whether all connect elements, action groups and IP cameras were downloaded
     */
    private boolean hasAllBasConnectStuff() {
        if (!haveAllConnectElementConfigurations()) {
            return false;
        }

        if (!haveConnectActionGroups || !haveConnectIPCameras) {
            return false;
        }
        return true;
    }

    /**
     * Tells us if all expected connect element configurations were received
     *
     * @return true if the received count reached a known total
     */
    private boolean haveAllConnectElementConfigurations() {
        boolean allReceived = false;
        int receivedCount = connectElementRecvCount.get();

        // Both conditions are needed: with the default total of -1 a received count of 0 would
        // otherwise pass. For example, total 3 with 2 received gives false; total 0 with 0
        // received gives true.
        if (receivedCount >= connectElementTotalCount && connectElementTotalCount > -1) {
            allReceived = true;
        }

        Log.d(TAG, "haveAllConnectElementConfigurations: (" + receivedCount + ") (" + connectElementTotalCount + ") " + allReceived);
        return allReceived;
    }

    /**
     * Are we done?
     *
     * @return true if done
     */
    private boolean haveAllDefinitions() {

        Log.d(TAG,
                String.format(
                        "haveAllDefinitions:\n" +
                                "haveAudioElementSettings: %s\n" +
                                "haveActionGroupDefinitions: %s\n" +
                                "haveElementDefinitions: %s\n" +
                                "haveLightingSettingsDefinitions: %s\n" +
                                "haveMoodDefinitions: %s\n" +
                                "haveExperienceDefinitions: %s\n" +
                                "haveRoomDefinitions: %s\n" +
                                "haveSystemDefinitions: %s",
                        haveAudioElementSettings,
                        haveActionGroupDefinitions,
                        haveElementDefinitions,
                        haveLightingSettingsDefinitions,
                        haveMoodDefinitions,
                        haveExperienceDefinitions,
                        haveRoomDefinitions,
                        haveSystemDefinition));

        // Covers the eight definition flags only; the Connect flags are checked by
        // hasAllBasConnectStuff, which runs only when all eight are true.
        boolean allDoneLegacy =
                haveAudioElementSettings &&
                        haveActionGroupDefinitions &&
                        haveElementDefinitions &&
                        haveLightingSettingsDefinitions &&
                        haveMoodDefinitions &&
                        haveExperienceDefinitions &&
                        haveRoomDefinitions &&
                        haveSystemDefinition;

        Log.d(TAG,
                String.format(
                        "haveAllDefinitions:\n" +
                                "haveConnectActionGroups: %s\n" +
                                "haveConnectIPCameras: %s\n",
                        haveConnectActionGroups,
                        haveConnectIPCameras,
                        haveFirstConnectElement));

        return allDoneLegacy ? hasAllBasConnectStuff() : false;
    }

    /**
     * Print connect debugging information
     */
    private void printConnectDebug() {
        // Builds one log entry that lists action group counts, every action group bound to a light
        // element button with its command count, each action group's definition items, and each
        // Connect action group's commands.
        StringBuilder sb = new StringBuilder("The status of the database is as follows:");
        sb.append("\nActionGroups: ").append(cli.getActionGroups().size());
        sb.append("\nConnectActionGroups: ").append(cli.getConnectActionGroups().size());

        for (LightElement anElement : cli.getAllLightElementsList()) {
            for (ButtonAssignment b : anElement.getButtons()) {
                if (b instanceof ActionGroup) {
                    // A button action group with no commands also gets a separate StartupDebug log
                    // line.
                    if (b.getCommands().size() == 0) {
                        Log.d("StartupDebug", "It broke!");
                    }
                    sb.append("\nLight Element ").append(anElement.getName());
                    sb.append(" has the following actiongroup on one of its buttons :");
                    sb.append(b.getName());
                    sb.append("\nWith ").append(b.getCommands().size()).append(" commands");
                }
            }
        }
        for (int x = 0; x < cli.getActionGroups().size(); x++) {
            ActionGroup group = (ActionGroup) cli.getActionGroups().valueAt(x);
            sb.append("\n\nAction Group :").append(group.getName());
            sb.append("\nFrom the definition we have these commands:");
            for (String s : group.getDefinition().getActionItems()) {
                sb.append("\nAction : ").append(s);
            }
        }
        for (int x = 0; x < cli.getConnectActionGroups().size(); x++) {
            ConnectActionGroup group = (ConnectActionGroup) cli.getConnectActionGroups().valueAt(x);
            sb.append("\n\nConnect Group ID:").append(group.getID());
            sb.append("\nConnect Group Name: ").append(group.getName());
            sb.append("\nTotal Connect Commands: ").append(group.getCommands().size());
            for (ConnectCommand b : group.getCommands()) {
                sb.append("\nCommand : ").append(b.toString());
            }
        }
        Log.d("StartupDebug", sb.toString());
    }

    /**
     * Notifies the listener once everything has been loaded
     */
    private void runOnce() {
        // Called after every client event, so it usually returns without effect until the last
        // missing piece arrives.
        if (haveAllDefinitions()) {
            // The claim is made only after all data is present; if the overall timer claimed
            // first, this call does nothing.
            if (claimListenerNotification()) {
                // find all actiongroups, recheck ones that need a connect refresh
                for (int x = 0; x < cli.getActionGroups().size(); x++) {
                    ActionGroup group = (ActionGroup) cli.getActionGroups().valueAt(x);
                    if (group.needsConnectRefresh) {
                        Log.d("StartupDebug", "Rechecking connect group for : " + group.getName());
                        // Groups flagged needsConnectRefresh are rechecked here because the
                        // Connect action groups they depend on are loaded by now.
                        group.recheckConnectGroup();
                    }
                }
                // Cancelling the overall task keeps it from running later; it would find the claim
                // already taken in any case.
                overallConnectTimerTask.cancel();

                if (systemDataCallbacks != null) {
                    systemDataCallbacks.onMcConnectionComplete();

                }
                return;
            }
        }
    }

    /**
     * Marks the listener as notified.
     * @return true if this caller is the first to claim the notification
     */
    private synchronized boolean claimListenerNotification() {
        if (hasNotifiedListener) {
            return false;
        }
        hasNotifiedListener = true;
        return true;
    }

    /**
     * Reports an update if the callbacks are still set.
     * @param type the loaded definition type
     */
    private void notifyUpdate(DefinitionType type) {
        // Reading the field once into a local keeps a dispose call on another thread from setting
        // it to null between the check and the call.
        LoadSystemDataCallbacks callbacks = systemDataCallbacks;
        if (callbacks != null) {
            callbacks.onUpdate(type);
        }
    }

    /**
     * Tells the fetcher to start timing out if Hash not received
     * @param type the appdata type
     */
    private void startHashNotReceivedTimer(BASApplicationMessageType type) {
        // Each SystemHashNotReceivedTimer owns one Timer, so once stop has cancelled it, start
        // only logs the IllegalStateException and no retry is scheduled.
        SystemHashNotReceivedTimer timer = systemHashReceivedTimers.get(type);

        if(timer != null) {
            timer.start();
        }
    }

    /**
     * Tells the fetcher that the hash has been received for this type, so
     * to not request the data
     * @param type definition type to stop timer for
     */
    private void stopHashNotReceivedTimer(BASApplicationMessageType type) {
        SystemHashNotReceivedTimer timer = systemHashReceivedTimers.get(type);

        if(timer != null) {
            timer.stop();
        }
    }

    /**
     * Starts the timer for the overall connection operation
     */
    public void beginOverallLoadTimer() {
        // Each call makes a new Timer, but overallConnectTimerTask can be scheduled only once. A
        // second call, or a call after runOnce cancelled the task, throws IllegalStateException,
        // which is logged here.
        final Timer timer = new Timer();

        try {
            timer.schedule(overallConnectTimerTask, OVERALL_TIMEOUT_MS);
        } catch (IllegalStateException e) {
            Log.w(TAG, "beginOverallLoadTimer: " + e.getMessage());
        }
    }

    /**
     * Marks all Connect data as present with zero expected elements; setting both counters to 0
     * makes haveAllConnectElementConfigurations true (0 ≥ 0 and 0 > -1). The following runOnce can
     * then finish if the eight definitions are loaded.
     */
    void connectFilesProcessed() {
        haveConnectActionGroups = true;
        haveConnectIPCameras = true;
        connectElementTotalCount = 0;

        connectElementRecvCount.set(connectElementTotalCount);

        runOnce();
    }

    /**
     * Notifies the downloader that a hash was received for a ConnectElement
     */
    void connectHashReceived() {
        // CONNECT_MSG has a hash timer but no typeMapper entry, so this is the only path in this
        // class that stops it.
        stopHashNotReceivedTimer(BASApplicationMessageType.CONNECT_MSG);
    }

    /**
     * Drops the references to the callbacks and the version listener and cancels the pending
     * timers.
     */
    void dispose() {
        // The overall timer task is not cancelled here; when it runs it finds the callbacks null
        // and reports nothing.
        versionListener = null;
        systemDataCallbacks = null;
        extendedDataPingTimeout.cancel();
        for (SystemHashNotReceivedTimer timer : systemHashReceivedTimers.values()) {
            timer.stop();
        }
    }

    /**
     * Runs once and only once
     */
    public synchronized void getAllDefinitions() {
        // getAndSet returns the old value, so only the first caller sees false and continues.
        if (getAllDefsTaskHasRun.getAndSet(true)) {
            return;
        }
        Log.d(TAG, "getAllDefinitions: running!");
        ArrayList<BASApplicationMessageType> downloadTypes = new ArrayList<>();
        // The delay index follows the list order, so the first type is requested at once and each
        // later one 100 ms after the one before it in remote mode.
        downloadTypes.addAll(BASApplicationMessageType.definitionsToLoad());
        int delayIndex = 0;
        for (final BASApplicationMessageType type : downloadTypes) {
            detectRemoteModeAndThrottle(type, delayIndex);
            delayIndex++;
        }

        cli.updateWeather();

        // Weather and initial version data are requested once, after the hash requests have been
        // sent or scheduled.
        cli.loadInitialVersionData();
    }

    @Override
    public void onBASNetDatabaseProcessed(BASApplicationMessageType type) {
        // Without this check typeMapper.get would return null for an unmapped type and the
        // listener would receive a null DefinitionType.
        if (!typeMapper.containsKey(type)) {
            Log.w(TAG, "onBASNetDatabaseProcessed: aborting; I don't know how to deal with this input: " + type);
            return;
        }
        Log.d(TAG, "onBASNetDatabaseProcessed: Processing database " + type);
        DefinitionType dt = typeMapper.get(type);
        switch (type) {
            case ACTION_GROUP:
                haveActionGroupDefinitions = true;
                break;
            case AUDIO_ELEMENT_SETTINGS:
                haveAudioElementSettings = true;
                break;
            case ELEMENT_DEFINITION:
                haveElementDefinitions = true;
                break;
            case EXPERIENCE_DEFINITION:
                haveExperienceDefinitions = true;
                break;
            case LIGHTING_ELEMENT_SETTINGS:
                haveLightingSettingsDefinitions = true;
                break;
            case MOOD_DEFINITION:
                haveMoodDefinitions = true;
                break;
            case ROOM_DEFINITION:
                haveRoomDefinitions = true;
                break;
            case SYSTEM_DEFINITION:
                haveSystemDefinition = true;
                break;
            default:
                Log.e(TAG, "onBASNetDatabaseProcessed: unhandled case " + type);
                break;
        }
        // The processed data makes the pending full-definition request unneeded, so the no-hash
        // timer for this type is cancelled.
        stopHashNotReceivedTimer(type);
        notifyUpdate(dt);

        // runOnce comes last so that the flag set above is already counted in the completeness
        // check.
        runOnce();
    }

    @Override
    public void onClientReady() {
        runOnce();
    }

    @Override
    public void onDownloadXml(String fileName) {
        // Files are sorted by substring: any name containing action_groups.xml or ip_cameras.xml
        // is treated as that file, and every other downloaded name counts as one Connect element.
        if (fileName.contains("action_groups.xml")) {
            // Each Connect kind sends its update only once, even if the file is downloaded again.
            if (!haveConnectActionGroups) {

                notifyUpdate(DefinitionType.CONNECT_ACTIONGROUP);
                haveConnectActionGroups = true;
            }
        } else if (fileName.contains("ip_cameras.xml")) {
            if (!this.haveConnectIPCameras) {
                notifyUpdate(DefinitionType.CONNECT_IPCAMERAS);
                haveConnectIPCameras = true;
            }
        } else {
            if (!this.haveFirstConnectElement) {

                notifyUpdate(DefinitionType.CONNECT_ELEMENT);
                haveFirstConnectElement = true;
            }
            // The count rises on every element file, including repeats, and is compared with
            // connectElementTotalCount; with a total of 3, the third element file makes the
            // Connect element check true.
            int receivedCount = connectElementRecvCount.incrementAndGet();
            Log.d(TAG, "onDownloadXml: " + receivedCount + " connect elements!  AH AH AH!");
        }
        runOnce();
    }

    @Override
    public void onEndOfListReceived(BASApplicationMessageType type) {
        if (!typeMapper.containsKey(type)) {
            Log.w(TAG, "onEndOfListReceived: aborting; don't know how to process " + type.name());
            return;
        }
        Log.d(TAG, "onEndOfListReceived: " + type);
        // The list has arrived, so the hash timer must not ask for it a second time.
        stopHashNotReceivedTimer(type);
        String sw = "";
        DefinitionType dt = typeMapper.get(type);

        switch (type) {
            case ACTION_GROUP:
                // Each case returns early when that kind is already marked loaded, for example by
                // onBASNetDatabaseProcessed. The stored file is then not rewritten, and neither an
                // update nor runOnce follows.
                if (this.haveActionGroupDefinitions) {
                    return;
                }
                sw = ActionGroup.ActionGroupSerializer.serialize(cli.getActionGroups());
                this.haveActionGroupDefinitions = true;
                break;
            case AUDIO_ELEMENT_SETTINGS:
                if (this.haveAudioElementSettings) {
                    return;
                }
                sw = BASAudioElementSettings.AudioElementSettingsSerializer.serialize(cli
                        .getAudioSettingsList());

                this.haveAudioElementSettings = true;
                break;
            case ELEMENT_DEFINITION:
                if (this.haveElementDefinitions) {
                    return;
                }
                // serialize a copy of the elements, followed by a legacy definition of the MC itself
                sw = Element.ElementSerializer.serialize(cli.getAllElements().clone())
                        + BASElementDefinition.buildLegacy(
                        BASProductType.TIO_MC_BROKEN, cli.getServerId(),
                        cli.getSystemName()).toString() + "\n";
                this.haveElementDefinitions = true;
                break;
            case EXPERIENCE_DEFINITION:
                if (this.haveExperienceDefinitions) {
                    return;
                }
                sw = Experience.ExperienceSerializer.serialize(cli.getExperiences());

                this.haveExperienceDefinitions = true;
                break;
            case LIGHTING_ELEMENT_SETTINGS:
                if (this.haveLightingSettingsDefinitions) {
                    return;
                }
                sw = BASLightingElementSettings.BASLightingElementSettingsSerializer.serialize(cli
                        .getLightingElementSettings());
                this.haveLightingSettingsDefinitions = true;
                break;
            case MOOD_DEFINITION:
                if (this.haveMoodDefinitions) {
                    return;
                }
                sw = Mood.MoodSerializer.serialize(cli.getMoods());
                this.haveMoodDefinitions = true;
                break;
            case ROOM_DEFINITION:
                if (this.haveRoomDefinitions) {
                    return;
                }
                sw = Room.RoomSerializer.serialize(cli.getRooms());
                this.haveRoomDefinitions = true;
                break;
            case SYSTEM_DEFINITION:
                if (this.haveSystemDefinition) {
                    return;
                }
                Log.d(TAG, "onEndOfListReceived: Got System Definitions");
                sw = this.cli.serializeSystemData();
                this.haveSystemDefinition = true;
                break;
            default:
                Log.e(TAG,
                        "onEndOfListReceived: onEndOfListReceived: Received but didn't process "
                                + type.name());
        }

        Log.i(TAG, "onEndOfListReceived: writing " + type.toString()
                + " definitions to database.");

        // The serialized text for the type is written to the database file that BASClient keeps
        // for it; this runs only for the first end-of-list of each type.
        BASClient.databases.get(type).writeFile(sw);

        notifyUpdate(dt);

        runOnce();
    }

    @Override
    public void onExtendedDataPingReturned() {
        Log.i(TAG,
                "onExtendedDataPingReturned: querying cached version data");

        // Cancelling the Timer stops onExtendedDataPingTimeout from running, so in this class
        // getAllDefinitions is then not called from the ping path.
        extendedDataPingTimeout.cancel();

        // versionListener may already be null if dispose ran first; it is passed to the client as
        // it is.
        cli.queryCachedVersionData(versionListener);
        cli.queryPinLockoutActive();
    }

    /**
     * Sets how many connect elements are expected.
     * @param connectElementTotalCount the expected number of connect elements
     */
    void setConnectElementTotalCount(int connectElementTotalCount) {
        this.connectElementTotalCount = connectElementTotalCount;
    }

    void startLoadTimer() {
        // Once a result has been reported, the ping wait is not armed and the database listener is
        // not attached.
        if (this.hasNotifiedListener) {
            // no-op
            return;
        }

        Log.d(TAG, "startLoadTimer: awaiting extended data ping response");
        // Must run before the database listener is set, and only once per fetcher, since the task
        // and the Timer cannot be scheduled again.
        this.extendedDataPingTimeout.schedule(this.onExtendedDataPingTimeout, EXTENDED_DATA_PACKET_WAIT_MS);
        this.cli.setDatabaseListener(this);
    }

    /**
     * Values sent to LoadSystemDataCallbacks.onUpdate; the eight definition values come from
     * typeMapper and the three CONNECT values from onDownloadXml.
     */
    public enum DefinitionType {
        UNKNOWN, SYSTEM_DEFINITION, ROOM_DEFINITION, ELEMENT_DEFINITION, MOOD_DEFINITION, EXPERIENCE_DEFINITION, LIGHTING_ELEMENT_SETTINGS, AUDIO_ELEMENT_SETTINGS, ACTION_GROUP, CONNECT_ELEMENT, CONNECT_ACTIONGROUP, CONNECT_IPCAMERAS
    }

    /**
     * Receives the progress of the definition loading
     */
    public interface LoadSystemDataCallbacks {
        /**
         * Called when timeout reached
         */
        void onConnectionFailed();

        /**
         * Called when the connection to the MC is completed.
         */
        void onMcConnectionComplete();

        /**
         * Called when a definition type is loaded.
         * @param type the loaded definition type
         */
        void onUpdate(DefinitionType type);
    }

    /**
     * When hash is not received for BASApplicationMessageType
     */
    private class SystemHashNotReceivedTimer {
        final Timer timer = new Timer();
        final int delay = 5000;
        final BASApplicationMessageType type;

        SystemHashNotReceivedTimer(BASApplicationMessageType type) {
            this.type = type;
        }

        public void start() {
            Log.d(TAG, "SystemHashNotReceivedTimer#start: starting " + type + " Timer");
            try {
                // A new task is built on each call because a TimerTask cannot be scheduled twice;
                // the Timer itself rejects scheduling after stop.
                timer.schedule(new SystemHashNotReceivedTimerTask(), delay);
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        public void stop() {
            // Cancels the Timer as a whole, which drops a pending task and makes any later start
            // fail.
            timer.cancel();
        }

        private class SystemHashNotReceivedTimerTask extends TimerTask {
            @Override
            public void run() {
                Log.w(TAG, "SystemHashNotReceivedTimerTask#run: " + type + " System Hash Not Received!");

                // Asks for the whole definition instead of its hash; the task runs only once, and
                // its data still arrives through the database listener callbacks.
                cli.requestDefinition(type);
            }
        }
    }

    /**
     * Notifies the listener of completion or failure when the overall timeout expires
     */
    private class OverallConnectTimerTask
            extends TimerTask {
        @Override
        public void run() {
            if (!claimListenerNotification()) {
                // one call/fail
                return;
            }

            // The data is checked again when the timeout fires, so a load that is complete but
            // never reported by runOnce still counts as success; anything missing gives
            // onConnectionFailed.
            if (haveAllDefinitions()) {
                if (DefinitionFetcher.this.systemDataCallbacks != null) {
                    DefinitionFetcher.this.systemDataCallbacks.onMcConnectionComplete();
                }
            } else {
                if (DefinitionFetcher.this.systemDataCallbacks != null) {
                    DefinitionFetcher.this.systemDataCallbacks.onConnectionFailed();
                }
            }
        }
    }
}
