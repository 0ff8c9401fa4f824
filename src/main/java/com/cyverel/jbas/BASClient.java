/*
 * Wraps a single BASObjectManager that every BASClient instance shares. Almost every method either
 * reads state from that manager or builds an application packet and hands it to frameAndSend,
 * frameEolAndSend or sendBasConnect. The first constructor call that passes the network check
 * creates the manager and aliases its databases map. Later constructors only replace the static
 * listener, which the private objMgrListener forwards manager progress to. Most methods use bas
 * without a null check, so a constructor with a Context must have succeeded at least once before
 * they are called.
 */
package com.cyverel.jbas;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.climate.HoneywellAuthCode;
import com.cyverel.jbas.connect.ConnectActionGroup;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.database.BASNetDatabase;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASAssociationStatus;
import com.cyverel.jbas.packet.appdata.BASDebugModes;
import com.cyverel.jbas.packet.appdata.BASElementState;
import com.cyverel.jbas.packet.appdata.BASHoneywellAccount;
import com.cyverel.jbas.packet.appdata.BASNestAccount;
import com.cyverel.jbas.packet.appdata.BASPinChallenge;
import com.cyverel.jbas.packet.appdata.BASPinConfig;
import com.cyverel.jbas.packet.appdata.BASPinQuery;
import com.cyverel.jbas.packet.appdata.BASProductInfo;
import com.cyverel.jbas.packet.appdata.BASRemoteCertificate;
import com.cyverel.jbas.packet.appdata.BASRemoteStatus;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.packet.appdata.ConnectDatabase;
import com.cyverel.jbas.packet.appdata.connect.BASConnectData;
import com.cyverel.jbas.packet.appdata.control.BASBeaconMode;
import com.cyverel.jbas.packet.appdata.control.BASResetMessage;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASLightingElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.pinlock.PinCode;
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
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.jbas.utils.GeoCoords;
import com.cyverel.tiopro.remote.AwsIotGateway;
import com.cyverel.tiopro.remote.model.CertificateArn;
import com.cyverel.tiopro.remote.model.KeyCertMaterial;
import com.cyverel.tiopro.remote.model.MacAddress;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * bas, databases and definitionFetcherListener are static, so Java serialization writes none of
 * them; a deserialized instance works only while this process already holds a manager.
 */
public class BASClient implements Serializable {
	public static final int MAX_RETRIES = 2;
	private static final long serialVersionUID = 1L;
	private static final Logger LOG
			= LoggerFactory.getLogger(BASClient.class.getSimpleName());

	/**
	 * Stays null until a constructor passes the network check. After that it is never reassigned,
	 * so every client talks to this same manager.
	 */
	private static BASObjectManager bas;
	/**
	 * Set once, to the same map object the manager exposes as bas.databases. It is package-private
	 * so other classes in this package can reach it.
	 */
	static Map<BASApplicationMessageType, BASNetDatabase> databases;

	/**
	 * Static, so the last constructor call wins, even if it passed null. freeDefinitionFetcher
	 * also clears it, and objMgrListener null-checks it on every callback for these reasons.
	 */
	private static OnClientListener definitionFetcherListener;

	/**
	 * Does not touch bas, so this instance works only if an earlier networked constructor already
	 * created the manager.
	 */
	public BASClient() {
	}

	/**
	 * @throws NoNetworkException when {@link BASUtils#isNetworkAvailable(Context)} returns false
	 */
	public BASClient(Context appContext, ToastHelper toaster,
	                 @Nullable OnClientListener listener,
	                 ServerInfo serverInfo) throws NoNetworkException {
		// The check runs before any state changes. When no network is available, neither the
		// listener nor the manager is modified.
		if (!BASUtils.isNetworkAvailable(appContext))
			throw new NoNetworkException();

		// A null listener here silences any listener an earlier client registered, because the
		// field is shared.
		definitionFetcherListener = listener;

		// The object manager is shared across all clients and only created once.
		if (bas == null) {
			// Field initializers run before the constructor body, so objMgrListener is already set
			// when it is passed here. The manager keeps the first instance's objMgrListener,
			// toaster and serverInfo. Later clients still get callbacks because that listener
			// reads the static field.
			bas = new BASObjectManager(appContext, toaster, objMgrListener, serverInfo);
			databases = bas.databases;
		}
	}

	/**
	 * This is an inner, non-static class, so creating it needs an enclosing BASClient; the
	 * constructor throws it from inside one. The message is fixed whatever isNetworkAvailable
	 * actually checked.
	 */
	public class NoNetworkException extends Exception {
		NoNetworkException() {
			super("wifi not enabled");
		}
	}

	/**
	 * Receives the object manager's loading progress; {@link #onClientReady()} fires once the
	 * object manager has collected its data.
	 */
	interface OnClientListener {
		void onDownloadXml(String xml);

		void onEndOfListReceived(BASApplicationMessageType type);

		void onExtendedDataPingReturned();

		void onClientReady();
	}

	/**
	 * Handed to the shared manager through setGoogleTosElementInfoCallback.
	 * getAudioElementInformationForGoogleTosAcceptance sends the matching request.
	 */
	public interface GoogleTosElementInfoCallback {
		void onInformationReceived(BASAudioElementInformation audioElementInformation);
	}

	/**
	 * Registered on the shared manager through setReconnectCallback.
	 */
	public interface ReconnectCallback {
		void onConnectionLost();

		void onConnectionFound(int defunctConnections);
	}

	public void reloadElementDefinitionsAndSettings() {
		bas.reloadElementDefinitionsAndSettings();
	}

	/**
	 * Each callback forwards only when a listener is set. onExtendedPingReceived maps to
	 * onExtendedDataPingReturned. onObjectManagerDataCollected maps to onClientReady and drops the
	 * product type.
	 */
	private final BASObjectManager.OnObjectManagerListener objMgrListener =
			new BASObjectManager.OnObjectManagerListener() {
				@Override
				public void onDownloadXml(String xml) {
					if (definitionFetcherListener != null)
						definitionFetcherListener.onDownloadXml(xml);
				}

				@Override
				public void onEndOfListReceived(BASApplicationMessageType type) {
					if (definitionFetcherListener != null)
						definitionFetcherListener.onEndOfListReceived(type);
				}

				@Override
				public void onExtendedPingReceived() {
					if (definitionFetcherListener != null)
						definitionFetcherListener.onExtendedDataPingReturned();
				}

				@Override
				public void onObjectManagerDataCollected(BASProductType type) {
					if (definitionFetcherListener != null)
						definitionFetcherListener.onClientReady();
				}
			};

	/* API - object manipulation */
	@NonNull
	private Room getLastRoom() {
		// SparseArray keeps keys in ascending order, so valueAt(size - 1) is the room stored under
		// the highest key. With no rooms, a default Room is returned instead of throwing.
		return (getRooms().size() == 0) ? new Room() : getRooms().valueAt(getRooms().size() - 1);
	}

	/**
	 * Worked example: with rooms keyed 1, 4 and 7, and the room under 7 having ID 7, this returns
	 * 8. With no rooms it returns a default Room's ID plus one.
	 */
	public int nextSequentialRoomId() {
		return getLastRoom().getID() + 1;
	}

	public int getRoomsSize() {
		return getRooms().size();
	}

	/**
	 * Simply the negation of the static REMOTE_MODE flag that isRemoteMode reads, so it is shared
	 * by all clients.
	 */
	public boolean isLocalMode() {
		return !isRemoteMode();
	}

	public MacAddress getMcMacAddress() {
		return bas.getMcMacAddress();
	}

	public SparseArray<Element> getAllElements() {
		return bas.getAllElements();
	}

	public SparseArray<Element> getNewElements() {
		return bas.getNewElements();
	}

	public SparseArray<Element> getLightingElements(int roomId) {
		return getElementsByRoom(roomId, Element.Type.LIGHT);
	}

	// Lighting
	public boolean hasLightingElements(Room room) {
		// A null room, or a null result from the lookup, raises a NullPointerException here. It is
		// logged and reported as false.
		try {
			return getLightingElements(room.getID()).size() > 0;
		} catch (NullPointerException e) {
			LOG.error("hasLightingElements: {}", e.getMessage());
			return false;
		}
	}

	public SparseArray<Element> getClimateElements(int roomId) {
		return getElementsByRoom(roomId, Element.Type.THERMOSTAT);
	}

	public boolean hasClimateElements(Room room) {
		// room must be non-null, because getID() runs here, outside the int overload's try block.
		return hasClimateElements(room.getID());
	}

	public boolean hasClimateElements(int roomId) {
		try {
			return getClimateElements(roomId).size() > 0;
		} catch (NullPointerException e) {
			LOG.error("hasClimateElements: {}", e.getMessage());
			return false;
		}
	}

	@Nullable
	public ThermostatElement getThermostatFor(Room room) {
		// Linear scan over every thermostat. The first whose room field equals the room's ID wins.
		// With no match it logs and returns null.
		int roomId = room.getID();
		for (ThermostatElement t : bas.getThermostats())
			if (t.getRoom() == roomId)
				return t;
		LOG.error("getThermostatFor: none found! rid={}", roomId);
		return null;
	}

	public void fetchThermostatState(ThermostatElement thermostat) {
		bas.fetchThermostatState(thermostat);
	}

	public boolean hasIRElements(Room room) {
		// A null room short-circuits to false before any lookup.
		return room != null && getIRElements(room).size() > 0;
	}

	public SparseArray<Mood> getMoods() {
		return bas.getMoods();
	}

	/**
	 * getMoods() is called again on every iteration. Matches come out in ascending mood-key order,
	 * and the list is empty when no mood has this room ID.
	 */
	public List<Mood> getMoodsForRoom(int roomId) {
		List<Mood> list = new ArrayList<>();
		for (int i = 0; i < getMoods().size(); i++)
			if (getMoods().valueAt(i).getRoomID() == roomId)
				list.add(getMoods().valueAt(i));
		return list;
	}

	public SparseArray<Element> getElementsByRoom(int roomId, Element.Type type) {
		return bas.getElementsByRoom(roomId, type);
	}

	// Audio

	public boolean hasAudioElements(Room room) {
		// Same NullPointerException-to-false handling as the lighting check. The int overload
		// below has no such guard.
		try {
			return getAudioElements(room.getID()).size() > 0;
		} catch (NullPointerException e) {
			LOG.error("hasAudioElements: {}", e.getMessage());
			return false;
		}
	}

	public boolean hasAudioElements(int roomId) {
		return getElementsByRoom(roomId, Element.Type.AUDIO).size() > 0;
	}

	public List<AudioElement> getAllAudioElementsList() {
		List<AudioElement> list = new ArrayList<>();
		// Copies the audio elements' values in ascending key order into a new list. The manager's
		// map is not changed.
		for (int i = 0; i < bas.getAudioElements().size(); i++)
			list.add(bas.getAudioElements().valueAt(i));
		return list;
	}

	public AudioElement getAudioElementByUUID(String uuid) {
		return bas.getAudioElementByUUID(uuid);
	}

	public SparseArray<AudioElement> getAllAudioElements() {
		return bas.getAudioElements();
	}

	public SparseArray<Element> getAudioElements(int roomId) {
		return getElementsByRoom(roomId, Element.Type.AUDIO);
	}

	/**
	 * Flattens every light's buttons, in light-list order then button index 0 to
	 * getNumberOfButtons() - 1. A light with zero buttons adds nothing.
	 */
	public List<ButtonAssignment> getAllButtonAssignments() {
		List<ButtonAssignment> list = new ArrayList<>();
		for (LightElement l : getAllLightElementsList())
			for (int i = 0; i < l.getNumberOfButtons(); i++)
				list.add(l.getButton(i));
		return list;
	}

	public List<LightElement> getAllLightElementsList() {
		return bas.getLightElements();
	}

	/* API methods */
	public static boolean isExtendedDataPacketCapable() {
		// The flag lives statically on BASObjectManager, so it can be read and set before any
		// manager exists and applies to all clients.
		return BASObjectManager.isExtendedDataPacketCapable;
	}

	public static void setExtendedDataPacketCapable(boolean extendedDataPacketCapable) {
		BASObjectManager.isExtendedDataPacketCapable = extendedDataPacketCapable;
	}

	/**
	 * These listener setters register on the shared manager, not on this instance, so every
	 * BASClient sees the same listeners.
	 */
	public void setTl4TouchConfigureListener(Events.Tl4TouchConfigureListener listener) {
		bas.setTl4TouchConfigureListener(listener);
	}

	public void setProductInfoResponseListener(Events.ProductInfoResponseListener listener) {
		bas.setProductInfoResponseListener(listener);
	}

	public void setIRCodeListener(Events.IRCommandListener listener) {
		bas.setIRCodeListener(listener);
	}

	public void setActionGroupResponseListener(Events.ActionGroupResponseListener listener) {
		bas.setActionGroupResponseListener(listener);
	}

	public void setExperienceRequestListener(Events.ExperienceRequestListener listener) {
		bas.setExperienceRequestListener(listener);
	}

	public void setMoodRequestListener(Events.MoodRequestListener listener) {
		bas.setMoodRequestListener(listener);
	}

	public void setElementRequestListener(Events.ElementRequestListener listener) {
		bas.setElementRequestListener(listener);
	}

	public void setConnectVersionListener(Events.ConnectVersionListener listener) {
		bas.setConnectVersionListener(listener);
	}

	public void sendMoodDefinitionRequest() {
		bas.getMoodDefinition();
	}

	public void sendExperienceDefinitionRequest() {
		bas.getExperienceDefinition();
	}

	public Mood getMoodById(int moodId) {
		return bas.getMoodById(moodId);
	}

	public void updateWeather() {
		bas.frameAndSend(new BASWeatherForecast());
	}

	public void getAudioElementSettings(AudioElement audioElement) {
		// Field 0 is the message type's numeric value and field 1 is the element ID. For element
		// 12 the array is that type value followed by "12".
		String[] audioSettingFields = {
				String.valueOf(BASApplicationMessageType.AUDIO_ELEMENT_SETTINGS.getValue()),
				String.valueOf(audioElement.getId())
		};
		bas.frameAndSend(new BASAudioElementSettings(audioSettingFields));
	}

	public void getAudioElementInformation(AudioElement audioElement) {
		String[] audioElementInformationFields = {
				String.valueOf(BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION.getValue()),
				String.valueOf(audioElement.getId())
		};
		bas.frameAndSend(new BASAudioElementInformation(audioElementInformationFields));
	}

	public void getAudioElementInformationForGoogleTosAcceptance() {
		// Only the message type is sent, with no element ID, unlike getAudioElementInformation.
		String[] audioElementInformationFields = {
				String.valueOf(BASApplicationMessageType.AUDIO_ELEMENT_INFORMATION.getValue())
		};
		bas.frameAndSend(new BASAudioElementInformation(audioElementInformationFields));
	}

	/**
	 * routingInfo is framed and sent before gpsInfo.
	 */
	public void sendInitialSystemSetup(BASApplicationData routingInfo, BASApplicationData gpsInfo) {
		bas.frameAndSend(routingInfo);
		bas.frameAndSend(gpsInfo);
	}

	public String getIp() {
		// Returns "0" instead of throwing when no manager has been created yet.
		if (bas == null)
			return "0";

		return bas.getIp();
	}

	public void startBeaconMode(Element element) {
		// Field 0 is String.valueOf of the enum constant, which uses its toString(), not
		// getValue() as the audio requests do. Fields 1 and 2 are the element ID and the START
		// action value.
		String[] beaconModeMessage = {
				String.valueOf(BASApplicationMessageType.BEACON_MESSAGE),
				String.valueOf(element.getId()), // 1-element
				String.valueOf(BASBeaconMode.Action.START.getValue()) // 2-flag
		};
		// Start goes through frameEolAndSend, while endBeaconMode below uses frameAndSend.
		bas.frameEolAndSend(new BASBeaconMode(beaconModeMessage));
	}

	public void endBeaconMode(Element element) {
		String[] beaconModeMessage = {
				String.valueOf(BASApplicationMessageType.BEACON_MESSAGE),
				String.valueOf(element.getId()), // 1-element
				String.valueOf(BASBeaconMode.Action.STOP.getValue()) // 2-flag
		};
		bas.frameAndSend(new BASBeaconMode(beaconModeMessage));
	}

	public void getLightingState() {
		bas.frameAndSend(new BASElementState(0));
	}

	/**
	 * The manager's stored element info is updated first, then the element's own configure packet
	 * is sent.
	 */
	public void updateElement(Element e) {
		bas.updateGeneralElementInfo(e);
		configureElement(e);
	}

	private void configureElement(Element e) {
		bas.frameAndSend(e.getConfigurePacket());
	}

	public void replaceElement(Element oldElement, Element newElement) {
		bas.replaceElement(oldElement, newElement);
	}

	/**
	 * A null element is silently ignored.
	 */
	public void deleteElement(Element e) {
		if (e != null)
			bas.deleteElement(e);
	}

	public void controlElement(Element e) {
		bas.controlElement(e);
	}

	/**
	 * A null element is ignored. Otherwise a delete-file message is built from the element ID and
	 * passed to the manager together with the element.
	 */
	public void deleteConnectElement(ConnectElement e) {
		if (e == null)
			return;
		BASConnectData elementXml = BASConnectData.deleteFile(e.getId());
		bas.deleteConnectElement(e, elementXml);
	}

	public SparseArray<ActionGroup> getActionGroups() {
		return bas.getActionGroups();
	}

	public List<ExperienceItem> getItemsByExperience(int experienceId) {
		return bas.getItemsByExperience(experienceId);
	}

	public SparseArray<Experience> getExperiences() {
		return bas.getExperiences();
	}

	public Experience getExperienceById(int experienceId) {
		return bas.getExperienceById(experienceId);
	}

	public void deleteActionGroup(int actionGroupID) {
		bas.deleteActionGroup(actionGroupID);
	}

	public void updateActionGroup(ActionGroup ag) {
		bas.updateActionGroup(ag);
	}

	public ActionGroup getActionGroupByID(int i) {
		return bas.getActionGroupByID(i);
	}

	public void enterIRLearningMode(ConnectElement e) {
		// Entering and exiting learn mode each send one BASConnect message keyed by the element's
		// ID.
		bas.sendBasConnect(BASConnectData.learnMode(e.getId()));
	}

	public void exitIRLearningMode(ConnectElement e) {
		bas.sendBasConnect(BASConnectData.exitLearnMode(e.getId()));
	}

	/**
	 * Returns true unless the room that getRoomByNameSafely returns is named exactly "New Room". A
	 * real room with that name therefore also yields false.
	 */
	public boolean isRoomSafely(String roomName) {
		return !getRoomByNameSafely(roomName).getName().equals("New Room");
	}

	/**
	 * Unlike isRoomSafely, this relies on the lookup returning null when no room matches.
	 */
	public boolean isRoom(String roomName) {
		return getRoomByName(roomName) != null;
	}

	/**
	 * The array length equals the room count, and names appear in ascending room-key order.
	 */
	public String[] getRoomNames() {
		SparseArray<Room> n = getRooms();
		String[] ret = new String[n.size()];

		for (int i = 0; i < n.size(); i++) {
			// get(keyAt(i)) finds the same entry as valueAt(i).
			Room r = n.get(n.keyAt(i));
			ret[i] = r.getName();
		}
		return ret;
	}

	/**
	 * Get the first IR Element in a room, or a new empty one if the room has none.
	 */
	public ConnectIRElement getFirstIRElement(Room selectedRoom) {
		// An empty list makes get(0) throw IndexOutOfBoundsException. The stack trace is printed
		// and a new ConnectIRElement is returned instead.
		try {
			return getIRElements(selectedRoom).get(0);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			return new ConnectIRElement();
		}
	}

	public boolean isEmpty(Room room) {
		return bas.isEmpty(room);
	}

	public void setSystemDefinition(com.cyverel.jbas.system.System system) {
		bas.setSystemDefinition(system);
	}

	public void checkOnlineVersionData(BASSoftwareUpdateCheck.OnUpdateListener callback) {
		bas.checkOnlineVersionData(callback);
	}

	public void queryCachedVersionData(BASSoftwareUpdateCheck.OnUpdateListener callback) {
		bas.queryCachedVersionData(callback);
	}

	public void loadInitialVersionData() {
		bas.loadInitialVersionData();
	}

	public void applySoftwareUpdate() {
		bas.frameAndSend(new BASSoftwareUpdateCheck(BASSoftwareUpdateCheck.ActionFlag.APPLY));
	}

	public String getSystemName() {
		return bas.getSystemName();
	}

	public int getServerId() {
		return bas.getServerId();
	}

	public void addSystemDefinition(com.cyverel.jbas.system.System system) {
		bas.addSystemDefinition(system);
	}

	public void deleteSystem(com.cyverel.jbas.system.System system) {
		bas.deleteSystem(system);
	}

	public void triggerSystemEvent(com.cyverel.jbas.system.System system) {
		bas.frameAndSend(system.getEventPacket());
	}

	/**
	 * Maps true to ENABLED and false to DISABLED, and sends through the manager's own
	 * sendEnableRemoteMessage rather than frameAndSend.
	 */
	private void sendEnableRemoteMessage(boolean ready) {
		BASRemoteStatus.Type flag = ready ? BASRemoteStatus.Type.ENABLED : BASRemoteStatus.Type.DISABLED;
		bas.sendEnableRemoteMessage(new BASRemoteStatus(flag));
	}

	public void createRemoteClientCertificates(AwsIotGateway.CertificatesCreatedCallback callback) {
		bas.createRemoteClientCertificates(callback);
	}

	/**
	 * Sends the certificate id, certificate and private key, then enables remote access.
	 *
	 * @param arn  the ARN of the registered Certificate
	 * @param data the PEM formatted certificate and private key
	 */
	public void storeRemoteCertificateData(CertificateArn arn, KeyCertMaterial data) {
		// This compares references to the NIL sentinels, not equals(). If either argument is a
		// sentinel, the method logs and sends nothing, and remote access stays as it was.
		if (arn == CertificateArn.NIL || data == KeyCertMaterial.NIL) {
			LOG.error("storeRemoteCertificateData: invalid argument; aborting! arn={}, data={}", arn, data);
			return;
		}

		// Three packets share one type family, each carrying one value: the certificate ARN, the
		// PEM certificate, and the formatted private key.
		BASRemoteCertificate arnPacket = new BASRemoteCertificate(
				BASRemoteCertificate.Type.REMOTE_CERT_ID,
				arn.value);
		BASRemoteCertificate crtPacket = new BASRemoteCertificate(
				BASRemoteCertificate.Type.REMOTE_CERT,
				data.formatCertPem());
		BASRemoteCertificate keyPacket = new BASRemoteCertificate(
				BASRemoteCertificate.Type.REMOTE_PRIV,
				data.formatPrivKey());

		// Sent in the order ID, certificate, key. Remote access is enabled only after all three
		// have been framed and sent.
		bas.frameAndSend(arnPacket);
		bas.frameAndSend(crtPacket);
		bas.frameAndSend(keyPacket);

		sendEnableRemoteMessage(true);
	}

	public void requestMcRemoteCertificateId() {
		// A packet with only the type and no value, unlike the store and wipe packets that carry a
		// string.
		BASRemoteCertificate qry = new BASRemoteCertificate(BASRemoteCertificate.Type.REMOTE_CERT_ID);
		bas.frameAndSend(qry);
	}

	public void wipeRemoteCertificateData() {
		// intentionally empty fields
		BASRemoteCertificate arnPacket = new BASRemoteCertificate(
				BASRemoteCertificate.Type.REMOTE_CERT_ID,
				"");
		BASRemoteCertificate crtPacket = new BASRemoteCertificate(
				BASRemoteCertificate.Type.REMOTE_CERT,
				"");
		BASRemoteCertificate keyPacket = new BASRemoteCertificate(
				BASRemoteCertificate.Type.REMOTE_PRIV,
				"");
		// The reverse of storeRemoteCertificateData: remote access is disabled first, then the
		// three values are overwritten with empty strings.
		sendEnableRemoteMessage(false);
		bas.frameAndSend(arnPacket);
		bas.frameAndSend(crtPacket);
		bas.frameAndSend(keyPacket);
	}

	public boolean hasServerInfo() {
		return bas.hasServerInfo();
	}

	/**
	 * Configured elements are checked first, then the new-element map. Worked example: an ID 5
	 * present only among new elements returns that element. An ID in neither map logs a warning
	 * and returns null.
	 */
	public Element getMaybeConfiguredElement(int elementId) {
		Element e = getElementById(elementId);
		if (e != null)
			return e;
		// indexOfKey returns a negative value when the key is absent.
		if (getNewElements().indexOfKey(elementId) < 0) {
			LOG.warn("getMaybeConfiguredElement: cannot find any configured OR new element matching id={}", elementId);
			return null;
		}
		return getNewElements().get(elementId);
	}

	/**
	 * Takes a snapshot of the new elements.
	 *
	 * @return a Map of the element ids and product types, in the order of the new elements
	 * @see #sendNewElementRequest()
	 */
	public Map<Integer, BASProductType> getNewElementIdsSnapshot() {
		// The LinkedHashMap keeps the SparseArray's ascending-key order. It is a new map, so later
		// changes to the new-element set do not alter it.
		SparseArray<Element> unformatted = getNewElements();
		Map<Integer, BASProductType> newElementIds = new LinkedHashMap<>();
		for (int i = 0; i < unformatted.size(); i++) {
			Element e = unformatted.valueAt(i);
			// Keyed by each element's own ID rather than its SparseArray key. If two elements
			// share an ID, the entry keeps the first position but the later product type.
			newElementIds.put(e.getId(), e.getProductType());
		}
		return newElementIds;
	}

	public SparseArray<Room> getRooms() {
		return bas.getRooms();
	}

	public List<Room> getRoomsAsList() {
		return bas.getRoomsAsList();
	}

	public List<ActionGroup> getActionGroupsAsList() {
		List<ActionGroup> list = new ArrayList<>();
		// getActionGroups() is called again on every iteration. Values come out in ascending key
		// order.
		for (int i = 0; i < getActionGroups().size(); i++)
			list.add(getActionGroups().valueAt(i));
		return list;
	}

	public SparseArray<BASLightingElementSettings> getLightingElementSettings() {
		return bas.getLightElementSettings();
	}

	public ConnectActionGroup getConnectActionGroupById(int actionGroupId) {
		return bas.getConnectActionGroupById(actionGroupId);
	}

	public SparseArray<ConnectActionGroup> getConnectActionGroups() {
		return bas.getConnectActionGroups();
	}

	public int getNextActionGroupId() {
		int ret = bas.getNextActionGroupId();
		return ret;
	}

	public int getNextConnectActionGroupId() {
		return bas.getNextConnectActionGroupId();
	}

	public List<ConnectIRElement> getIRElements(Room room) {
		return bas.getIRElementsBySpace(room);
	}

	public List<ConnectIRElement> getIRElements() {
		return bas.getIRElements();
	}

	public void updateConnectElementDefinition(ConnectElement e, FileTransferHandler.SendFileListener l) {
		bas.updateConnectElementDefinition(e, l);
	}

	public void queryPinLockoutActive() {
		BASPinQuery qry = new BASPinQuery();
		bas.frameAndSend(qry);
	}

	public void configureLockoutPin(PinCode pin) {
		BASPinConfig pc = new BASPinConfig(pin);
		bas.frameAndSend(pc);
	}

	public void activateLockoutPin(boolean activate) {
		// true sends ENABLED and false sends DISABLED. The PIN itself is set separately through
		// configureLockoutPin.
		BASPinConfig.State flag = activate ? BASPinConfig.State.ENABLED : BASPinConfig.State.DISABLED;
		BASPinConfig pc = new BASPinConfig(flag);
		bas.frameAndSend(pc);
	}

	public void answerLockoutPinChallenge(PinCode pin) {
		BASPinChallenge pc = new BASPinChallenge(pin);
		bas.frameAndSend(pc);
	}

	public CameraDataCollection getCameras() {
		return bas.getCameras();
	}

	public boolean hasCameras() {
		return !getCameras().isEmpty();
	}

	public boolean removeCameraByElementId(int deviceid) {
		return bas.removeCameraByElementId(deviceid);
	}

	public boolean hasBasObjectManager() {
		return bas != null;
	}

	public void backupSystem() {
		// Backup, restore, factory reset and reboot all send a BASResetMessage and differ only in
		// the target ID and action. The system-wide variants target the server ID.
		BASResetMessage resetMessage = new BASResetMessage(bas.getServerId(), BASResetMessage.Action.BACKUP_SYSTEM);
		bas.frameAndSend(resetMessage);
	}

	public void loadDebugMode(BASDebugModes.Listener listener) {
		bas.queryDebugModes(listener);
	}

	public void factoryResetSystem() {
		// A system factory reset is an element reset addressed to the server ID.
		factoryResetElement(bas.getServerId());
	}

	public void factoryResetElement(int id) {
		BASResetMessage resetMessage = new BASResetMessage(id, BASResetMessage.Action.RESET_SETTINGS);
		bas.frameAndSend(resetMessage);
	}

	public void rebootElement(int id) {
		BASResetMessage resetMessage = new BASResetMessage(id, BASResetMessage.Action.REBOOT_UNIT);
		bas.frameAndSend(resetMessage);
	}

	public void restoreSystem() {
		BASResetMessage resetMessage = new BASResetMessage(bas.getServerId(), BASResetMessage.Action.RESTORE_SYSTEM);
		bas.frameAndSend(resetMessage);
	}

	/* Thermostat accounts */
	public void sendHoneywellAuth(HoneywellAuthCode authCode) {
		bas.frameAndSend(new BASHoneywellAccount(authCode));
	}

	public void sendNestPin(String pin) {
		bas.frameAndSend(new BASNestAccount(pin));
	}

	public void setDisplayLocation(String location) {
		bas.setDisplayLocation(location);
	}

	public String getDisplayLocation() {
		return bas.getDisplayLocation();
	}

	public BASWeatherForecast getForecast() {
		return bas.getForecast();
	}

	public GeoCoords getGeoCoords() {
		return bas.getGeoCoords();
	}

	public Element getElementById(int elementId) {
		return bas.getElementById(elementId);
	}

	public ConnectElement getConnectElementById(int elementId) {
		return bas.getConnectElementById(elementId);
	}

	public void getRoomDefinitions() {
		bas.frameAndSend(new BASRoomData());
	}

	@Nullable
	public Room getRoomByName(String roomName) {
		return bas.getRoomByName(roomName);
	}

	@NonNull
	public Room getRoomByNameSafely(String roomName) {
		return bas.getRoomByNameSafely(roomName);
	}

	public void putAllVirtualRooms() {
		bas.putAllVirtualRooms();
	}

	@NonNull
	public Room getRoomById(final int roomId) {
		return bas.getRoomById(roomId);
	}

	public List<ShadeData> getShadeDataFor(final Room room) {
		return bas.getShadeDataFor(room);
	}

	public boolean hasShades(final Room room) {
		return bas.hasShades(room);
	}

	public Collection<ConnectShadeElement> getShades() {
		return bas.getShades();
	}

	public void putShade(final ConnectShadeElement shade) {
		bas.putShade(shade);
	}

	public int nextVirtualId() {
		return bas.nextVirtualId();
	}

	public void getProductInfo(Element e) {
		bas.frameAndSend(new BASProductInfo(e.getId()));
	}

	public void getElementSettings(final Element e) {
		bas.loadElementSettings(e);
	}

	public boolean removeConnectDriver(File driver) {
		return bas.removeConnectDriver(driver);
	}

	public SparseArray<SupportedDevice> getConnectDrivers() {
		return bas.getConnectDrivers();
	}

	public void retryUpdateConnectElement() {
		bas.retryUpdateElementDefinition();
	}

	/**
	 * Every element the LIGHT filter returns must be a LightElement, or the cast throws
	 * ClassCastException. The list follows ascending key order.
	 */
	public List<LightElement> getLightsList(int roomId) {
		List<LightElement> list = new ArrayList<>();
		SparseArray<Element> l = getLightingElements(roomId);

		for (int i = 0; i < l.size(); i++)
			list.add((LightElement) l.valueAt(i));

		return list;
	}

	public void setReconnectCallback(ReconnectCallback callback) {
		bas.setReconnectCallback(callback);
	}

	public void setGoogleTosElementInfoCallback(GoogleTosElementInfoCallback callback) {
		bas.setGoogleTosCallback(callback);
	}

	public void sendConnectDbMessage(ConnectDatabase.Type type) {
		bas.sendConnectDbMessage(type);
	}

	/**
	 * Package-private. It logs the type before delegating; requestDefinitionHash below does the
	 * same without logging.
	 */
	void requestDefinition(BASApplicationMessageType type) {
		LOG.info("requestDefinition: {}, sending", type);
		bas.requestDefinition(type);
	}

	void requestDefinitionHash(BASApplicationMessageType type) {
		bas.requestDefinitionHash(type);
	}

	public void pruneUnusedVirtualRoom(final int roomId, final String roomName) {
		bas.pruneUnusedVirtualRoom(roomId, roomName);
	}

	String serializeSystemData() {
		return bas.serializeSystemData();
	}

	public void sendConnectVersionRequest() {
		bas.sendBasConnect(BASConnectData.connectVersion());
	}

	void setDatabaseListener(Events.OnBASNetDatabaseListener listener) {
		bas.setDatabaseListener(listener);
	}

	public List<ConnectSecurityElement> getSecurityElementsList() {
		// getSecurityElements() is called on every iteration, and the garage copy below works the
		// same way. Both lists keep ascending key order.
		List<ConnectSecurityElement> list = new ArrayList<>();
		for (int i = 0; i < getSecurityElements().size(); i++)
			list.add((ConnectSecurityElement) getSecurityElements().valueAt(i));
		return list;
	}

	public List<ConnectGarageElement> getGarageElementsList() {
		List<ConnectGarageElement> list = new ArrayList<>();
		for (int i = 0; i < getGarageElements().size(); i++)
			list.add((ConnectGarageElement) getGarageElements().valueAt(i));
		return list;
	}

	public List<ConnectElement> getAllConnectElements() {
		return bas.getAllConnectElements();
	}

	public void addConnectActionGroup(ConnectActionGroup ag) {
		bas.addConnectActionGroup(ag);
	}

	public void addIRElement(ConnectIRElement element) {
		bas.addIRElement(element);
	}

	public void addSecurityElement(ConnectSecurityElement securityElement) {
		bas.addSecurityElement(securityElement);
	}

	public void addGarageElement(ConnectGarageElement garageElement) {
		bas.addGarageElement(garageElement);
	}

	public SparseArray<ConnectSecurityElement> getSecurityElements() {
		return bas.getSecurityElements();
	}

	public SparseArray<ConnectGarageElement> getGarageElements() {
		return bas.getGarageElements();
	}

	public boolean hasSecurityElements() {
		return getSecurityElements().size() > 0;
	}

	public boolean hasGarageElements() {
		return getGarageElements().size() > 0;
	}

	public void sendFile(File file,
	                     FileTransferHandler handler,
	                     FileTransferHandler.SendFileListener listener) {
		bas.sendFile(file, handler, listener);
	}

	public void enableNewElementAssociation(BASAssociationStatus.Action flag) {
		bas.enableNewElementAssociation(flag);
	}

	public void reloadBASConnectElement(ConnectElement e) {
		// Sends a reload message for this element, then a list-elements request, in that order.
		bas.sendBasConnect(BASConnectData.reloadElement(e.getId()));
		bas.sendBasConnect(BASConnectData.listElements());
	}

	public void reloadConnectIpCameras() {
		bas.sendBasConnect(BASConnectData.reloadCameras());
	}

	public void reloadConnectActionGroups() {
		bas.reloadConnectActionGroups();
	}

	public SparseArray<ConnectElement> getNewConnectElements() {
		return bas.getNewConnectElements();
	}

	public void sendNewElementRequest() {
		bas.sendNewElementRequest(BASConnectData.newElements());
	}

	public void setPinConfigListener(BASPinConfig.Callback callback) {
		bas.setPinConfigCallback(callback);
	}

	public void setPinQueryCallback(BASPinQuery.Callback callback) {
		bas.setPinQueryCallback(callback);
	}

	public void setPinChallengeCallback(BASPinChallenge.Callback callback) {
		bas.setPinChallengeCallback(callback);
	}

	/**
	 * Returns whatever getSystemWifiPass currently holds. fetchWifiPassword sends the request that
	 * retrieves it.
	 */
	public String getWifiPassword() {
		return bas.getSystemWifiPass();

	}

	public void fetchWifiPassword() {
		// Unlike most methods, this one guards against a missing manager. It logs through Log.wtf
		// and returns without sending.
		if (bas == null) {
			Log.wtf("BASClient", "BASObjectManager was null!");
			return;
		}
		bas.fetchMcWifiPass();
	}

	// Remote access needs extended data packets, so they are enabled first.
	public void remoteAccessInit(Context c, MacAddress mcMac) {
		// The flag is static, so every client stays extended-capable after this call.
		setExtendedDataPacketCapable(true);
		bas.remoteAccessInit(c, mcMac);
	}

	public void setRemoteMode(boolean isEnabled, String deviceName) {
		// deviceName is used only when enabling.
		if (isEnabled)
			bas.enableRemote(deviceName);
		else
			bas.disableRemote();
	}

	public boolean isRemoteMode() {
		// A static flag on BASObjectManager, so every client reports the same mode.
		return BASObjectManager.REMOTE_MODE.get();
	}

	public void freeDefinitionFetcher() {
		LOG.info("freeDefinitionFetcher: everything is loaded. " +
				"So long, and thanks for all the fish!");
		// The manager's fetcher is released before the listener is cleared.
		bas.freeDefinitionFetcher();
		// With the static listener null, objMgrListener callbacks do nothing until a constructor
		// registers a new listener.
		definitionFetcherListener = null;
	}

	public void setDefinitionFetcher(DefinitionFetcher df) {
		bas.setDefinitionFetcher(df);
	}

	public boolean isAnyRoomNamed(final String roomName) {
		return bas.isAnyRoomNamed(roomName);
	}

	public void sendDebugModeMessage(BASDebugModes.DebugMode debugMode,
	                                 Boolean isEnabled, String displayLocation) {
		// isEnabled is a boxed Boolean and is passed on unchanged, including null.
		bas.frameAndSend(new BASDebugModes(debugMode, isEnabled, displayLocation));

	}

	public void sendLightElementSettings(BASLightingElementSettings ele) {
		bas.sendLightElementSettings(ele);
	}

	public void sendAudioElementSettings(final AudioElement audioElement) {
		bas.frameAndSend(audioElement.getAudioSettings());
	}

	SparseArray<BASAudioElementSettings> getAudioSettingsList() {
		// Builds a new map keyed like the audio elements. append stays cheap because the source
		// keys arrive in ascending order.
		SparseArray<AudioElement> allAudioElements = getAllAudioElements();
		SparseArray<BASAudioElementSettings> ret = new SparseArray<>();
		for (int i = 0; i < allAudioElements.size(); i++) {
			ret.append(allAudioElements.keyAt(i),
					allAudioElements.valueAt(i).getAudioSettings());
		}
		return ret;
	}

	public void sendBASConnectAction(int deviceId, String... fields) {
		// The varargs fields are passed unchanged to BASConnectData.action along with the device
		// ID.
		bas.sendBasConnect(BASConnectData.action(deviceId, fields));
	}

	@Deprecated
	public void sendBASConnectAction(ConnectElement e, String[] actionFields) {
		// Extracts the ID and forwards to the varargs overload; the array is passed as its
		// varargs.
		int deviceId = e.getId();
		sendBASConnectAction(deviceId, actionFields);
	}
}
