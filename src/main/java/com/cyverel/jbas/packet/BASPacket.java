/*
 * Represents one protocol packet as text: a header of message type, ack flag, payload length,
 * sequence number, ack sequence, source and destination element ids, then the application payload,
 * all separated by '|'. Parsing a string splits on runs of '|', reads the header, and hands the
 * rest to a switch that picks a payload class from the payload's first field. Building from
 * payload data picks DATA or EXTENDED_DATA from the client's capability and derives the length and
 * field count from the payload's text. toString rebuilds the same layout, and a header that fails
 * to parse marks the packet as DROP.
 */
package com.cyverel.jbas.packet;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.packet.appdata.BASAssociationStatus;
import com.cyverel.jbas.packet.appdata.BASDebugModes;
import com.cyverel.jbas.packet.appdata.BASElementState;
import com.cyverel.jbas.packet.appdata.BASEndOfList;
import com.cyverel.jbas.packet.appdata.BASNewElement;
import com.cyverel.jbas.packet.appdata.BASPass;
import com.cyverel.jbas.packet.appdata.BASPinChallenge;
import com.cyverel.jbas.packet.appdata.BASPinConfig;
import com.cyverel.jbas.packet.appdata.BASPinQuery;
import com.cyverel.jbas.packet.appdata.BASProductInfo;
import com.cyverel.jbas.packet.appdata.BASRemoteCertificate;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.jbas.packet.appdata.BASSystemData;
import com.cyverel.jbas.packet.appdata.BASSystemHash;
import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.packet.appdata.ConnectDatabase;
import com.cyverel.jbas.packet.appdata.connect.BASConnectData;
import com.cyverel.jbas.packet.appdata.control.BASAudioControl;
import com.cyverel.jbas.packet.appdata.control.BASButtonEvent;
import com.cyverel.jbas.packet.appdata.control.BASClimateControl;
import com.cyverel.jbas.packet.appdata.control.BASEnableNewElementAssociation;
import com.cyverel.jbas.packet.appdata.control.BASExperienceActivation;
import com.cyverel.jbas.packet.appdata.control.BASLightingControl;
import com.cyverel.jbas.packet.appdata.control.BASMoodActivation;
import com.cyverel.jbas.packet.appdata.control.BASRoomOff;
import com.cyverel.jbas.packet.appdata.definitions.BASActionGroupDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementInformation;
import com.cyverel.jbas.packet.appdata.definitions.BASAudioElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASClimateElementSettingDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASElementDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASExperienceDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASLightingElementSettings;
import com.cyverel.jbas.packet.appdata.definitions.BASMoodDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteAudioElement;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteAudioElementSetting;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteClimateElement;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteClimateElementSetting;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteElementDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteExperienceDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteLightingElement;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteLightingElementSetting;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteMoodDefinition;
import com.cyverel.jbas.packet.appdata.delete.BASDeleteRoomDefinition;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.Arrays;
import java.util.NoSuchElementException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASPacket {

    /**
     * Named by the simple class name, so log lines show "BASPacket" rather than the full package
     * path.
     */
    private static final Logger LOG = LoggerFactory.getLogger(BASPacket.class.getSimpleName());

    /**
     * Stays null when a parsed packet declares zero payload bytes, is not a data packet, or
     * carries a type the switch does not handle.
     */
    private BASApplicationData appData;

    private boolean ackFlag;
    private int ackSeq;
    private int destElementId;
    /**
     * Only written out for EXTENDED_DATA packets; it counts payload fields after splitting on '|'.
     */
    private int payloadFieldCount;
    /**
     * Read from the header on parse, or set to the character length of the payload text when data
     * is attached.
     */
    private int payloadNumBytes;
    private int sequenceNumber;
    private int srcElementId;

    /**
     * Set only through the two-argument data constructor; when true, needsEol reports true
     * whatever the payload type is.
     */
    private final boolean forceEol;

    private BASMessageType messageType;

    /**
     * Gives an association request with zero counters. A destination of -1 is a value
     * setDestinationElementID never accepts, so it stays until a real id is set.
     */
    public BASPacket() {
        messageType = BASMessageType.ASSOCIATION_REQUEST;
        ackFlag = false;
        payloadNumBytes = 0;
        sequenceNumber = 0;
        ackSeq = 0;
        srcElementId = 0;
        destElementId = -1;
        payloadFieldCount = 0;
        forceEol = false;
    }

    public BASPacket(BASApplicationData data) {
        this(data, false);
    }

    /**
     * Both setters reject negative ids, so a negative argument leaves that id at Java's default of
     * 0.
     */
    public BASPacket(BASApplicationData data, int sourceId, int destId) {
        this(data);
        setSourceElementID(sourceId);
        setDestinationElementID(destId);
    }

    public BASPacket(BASApplicationData data, boolean forceEol) {
        // The message type is chosen here and again in setAppData, so the packet layout follows
        // whatever the client reports at construction time.
        messageType = BASClient.isExtendedDataPacketCapable() ? BASMessageType.EXTENDED_DATA : BASMessageType.DATA;
        setApplicationData(data);
        this.forceEol = forceEol;
    }

    /**
     * On a malformed header, parsePacket leaves the type as DROP and logs the error instead of
     * throwing. forceEol is assigned afterwards because the final field must still be set exactly
     * once.
     */
    public BASPacket(String packet) {
        parsePacket(packet);
        forceEol = false;
    }

    /**
     * Each payload class receives the whole field array, so index 0 still holds the type code.
     * UNKNOWN and any type not listed here log a warning and yield null, which leaves the packet
     * without payload.
     */
    private static BASApplicationData buildDataForType(BASApplicationMessageType type, String[] fields) {
        switch (type) {
            case ACTION_GROUP:
                return new BASActionGroupDefinition(fields);
            case ASSOC_STATUS:
                return new BASAssociationStatus(fields);
            case AUDIO_CONTROL:
                return new BASAudioControl(fields);
            case AUDIO_ELEMENT_INFORMATION:
                return new BASAudioElementInformation(fields);
            case AUDIO_ELEMENT_SETTINGS:
                return new BASAudioElementSettings(fields);
            case BUTTON_EVENT:
                return new BASButtonEvent(fields);
            case CLIMATE_CONTROL:
                return new BASClimateControl(fields);
            case CLIMATE_ELEMENT_SETTINGS:
                return new BASClimateElementSettingDefinition(fields);
            case CONNECT_DATABASE:
                return new ConnectDatabase(fields);
            case CONNECT_MSG:
                return new BASConnectData(fields);
            case DEBUG_MODE:
                return new BASDebugModes(fields);
            case DELETE_AUDIO_ELEMENT:
                return new BASDeleteAudioElement(fields);
            case DELETE_AUDIO_ELEMENT_SETTING:
                return new BASDeleteAudioElementSetting(fields);
            case DELETE_CLIMATE_ELEMENT:
                return new BASDeleteClimateElement(fields);
            case DELETE_CLIMATE_ELEMENT_SETTING:
                return new BASDeleteClimateElementSetting(fields);
            case DELETE_ELEMENT_DEFINITION:
                return new BASDeleteElementDefinition(fields);
            case DELETE_EXPERIENCE_DEFINITION:
                return new BASDeleteExperienceDefinition(fields);
            case DELETE_LIGHTING_ELEMENT:
                return new BASDeleteLightingElement(fields);
            case DELETE_LIGHTING_ELEMENT_SETTING:
                return new BASDeleteLightingElementSetting(fields);
            case DELETE_MOOD_DEFINITION:
                return new BASDeleteMoodDefinition(fields);
            case DELETE_ROOM_DEFINITION:
                return new BASDeleteRoomDefinition(fields);
            case ELEMENT_DEFINITION:
                return new BASElementDefinition(fields);
            case ELEMENT_STATE:
                return new BASElementState(fields);
            case ENABLE_NEW_ELEMENT_ASSOCIATION:
                return new BASEnableNewElementAssociation(fields);
            case EOL:
                return new BASEndOfList(fields);
            case EXPERIENCE_ACTIVATION:
                return new BASExperienceActivation(fields);
            case EXPERIENCE_DEFINITION:
                return new BASExperienceDefinition(fields);
            case FETCH_WEATHER_FORECAST:
                return new BASWeatherForecast(fields);
            case LIGHTING_CONTROL:
                return new BASLightingControl(fields);
            case LIGHTING_ELEMENT_SETTINGS:
                return new BASLightingElementSettings(fields);
            case MOOD_ACTIVATION:
                return new BASMoodActivation(fields);
            case MOOD_DEFINITION:
                return new BASMoodDefinition(fields);
            case NEW_ELEMENT:
                return new BASNewElement(fields);
            case PASS_REQ_RESP:
                return new BASPass(fields);
            case PIN_CHALLENGE:
                return new BASPinChallenge(fields);
            case PIN_CONFIGURATION:
                return new BASPinConfig(fields);
            case PIN_QUERY:
                return new BASPinQuery(fields);
            case PRODUCT_INFO:
                return new BASProductInfo(fields);
            case REMOTE_CLIENT_CERTIFICATE:
                return new BASRemoteCertificate(fields);
            case ROOM_DEFINITION:
                return new BASRoomData(fields);
            case ROOM_OFF:
                return new BASRoomOff(fields);
            case SOFTWARE_UPDATE:
                return new BASSoftwareUpdateCheck(fields);
            case SYSTEM_DEFINITION:
                return new BASSystemData(fields);
            case SYSTEM_HASH:
                return new BASSystemHash(fields);
            case UNKNOWN:
            default:
                LOG.warn("buildDataForType: unhandled type {}", type, fields);
                return null;
        }
    }

    private void parsePacket(String packet) {
        try {
            // The "+" merges consecutive separators, so an empty field between two pipes
            // disappears instead of shifting the indexes.
            String[] fields = packet.split("[|]+");
            messageType = BASMessageType.valueOf(Integer.valueOf(fields[0]));
            ackFlag = Integer.valueOf(fields[1]) == 1;
            payloadNumBytes = Integer.valueOf(fields[2]);
            sequenceNumber = Integer.valueOf(fields[3]);
            ackSeq = Integer.valueOf(fields[4]);
            srcElementId = Integer.valueOf(fields[5]);
            destElementId = Integer.valueOf(fields[6]);

            // Header fields occupy indexes 0 to 6. Extended packets add a field count at index 7,
            // so their payload begins at 8 rather than 7.
            int startIndex;
            if (messageType == BASMessageType.EXTENDED_DATA) {
                startIndex = 8;
                payloadFieldCount = Integer.parseInt(fields[7]);
            } else {
                startIndex = 7;
            }

            // A zero byte count skips payload parsing entirely, so appData stays null even if more
            // fields follow.
            if (payloadNumBytes > 0) {
                parseAppData(Arrays.copyOfRange(fields, startIndex, fields.length));
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            messageType = BASMessageType.DROP;
            LOG.error("parsePacket: {}", e.getMessage());
        }
    }

    /**
     * Only DATA and EXTENDED_DATA carry a typed payload. For any other message type, and for a
     * first field that is missing, non-numeric, or has no matching enum value, the result is
     * UNKNOWN.
     */
    private static BASApplicationMessageType parseTypeField(BASMessageType type, String[] fields) {
        if (type == BASMessageType.DATA || type == BASMessageType.EXTENDED_DATA) {
            try {
                return BASApplicationMessageType.valueOf(Integer.parseInt(fields[0]));
            } catch (NumberFormatException | NoSuchElementException | ArrayIndexOutOfBoundsException e) {
                return BASApplicationMessageType.UNKNOWN;
            }
        }

        return BASApplicationMessageType.UNKNOWN;
    }

    public boolean getAckFlag() {
        return ackFlag;
    }

    int getAckSeq() {
        return ackSeq;
    }

    public BASApplicationData getAppData() {
        return appData;
    }

    public int getDestinationElementID() {
        return destElementId;
    }

    public BASMessageType getMessageType() {
        return messageType;
    }

    int getPayloadNumBytes() {
        return payloadNumBytes;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public int getSourceElementID() {
        return srcElementId;
    }

    public boolean isDataEOL() {
        // Checks for null first, so a packet without payload is never treated as end-of-list.
        return appData != null && appData.type == BASApplicationMessageType.EOL;
    }

    public boolean isDataOrExtendedData() {
        return getMessageType() == BASMessageType.DATA || getMessageType() == BASMessageType.EXTENDED_DATA;
    }

    /**
     * True whenever a payload object exists. A data packet parsed with zero payload bytes has no
     * payload and returns false.
     */
    public boolean isNotExtendedDataPing() {
        return getAppData() != null;
    }

    public boolean needsEol() {
        // The ternary covers the whole && condition. A null payload or a set forceEol flag returns
        // true; otherwise the payload type decides.
        return appData != null && !forceEol ? !appData.type.doesntNeedEOL() : true;
    }

    /**
     * For extended packets, the count read from the header is replaced by the actual number of
     * payload fields, but only when a payload object was built.
     */
    protected void parseAppData(String[] fields) {
        appData = buildDataForType(parseTypeField(messageType, fields), fields);

        if (appData == null) {
            return;
        }

        if (messageType == BASMessageType.EXTENDED_DATA) {
            payloadFieldCount = fields.length;
        }
    }

    public void setAppData(String[] fields) {
        // The type has to be DATA or EXTENDED_DATA before parsing, because parseTypeField maps
        // every other message type to UNKNOWN.
        messageType = BASClient.isExtendedDataPacketCapable() ? BASMessageType.EXTENDED_DATA : BASMessageType.DATA;
        parseAppData(fields);
    }

    /**
     * The payload must not be null, since its toString is called to derive both counts. For
     * example, payload text "12|4" gives a byte count of 4 and, when extended, a field count of 2.
     */
    void setApplicationData(BASApplicationData appData) {
        this.appData = appData;

        if (BASClient.isExtendedDataPacketCapable()) {
            payloadFieldCount = this.appData.toString().split("[|]+").length;
        }

        payloadNumBytes = this.appData.toString().length();
    }

    public boolean setDestinationElementID(int destElementId) {
        boolean result = false;

        // Negative ids are refused and the current value is kept. The caller learns this only
        // through the false return.
        if (destElementId >= 0) {
            this.destElementId = destElementId;
            result = true;
        }

        return result;
    }

    public void setMessageType(BASMessageType messageType) {
        this.messageType = messageType;
    }

    void setPayloadNumBytes(int payloadNumBytes) {
        this.payloadNumBytes = payloadNumBytes;
    }

    public boolean setSequenceNumber(int sequenceNumber) {
        boolean result = false;
        // Only 0 through 255 is accepted. For example, 256 returns false and the previous number
        // stays.
        if (sequenceNumber >= 0 && sequenceNumber <= 255) {
            this.sequenceNumber = sequenceNumber;
            result = true;
        }

        return result;
    }

    public boolean setSourceElementID(int srcElementId) {
        boolean result = false;

        if (srcElementId >= 0) {
            this.srcElementId = srcElementId;
            result = true;
        }

        return result;
    }

    @Override
    public String toString() {
        String appDataString;

        if (appData != null) {
            appDataString = appData.toString();
        } else {
            appDataString = "";
        }

        // The length field is recomputed from the payload text rather than taken from
        // payloadNumBytes, so it always matches what is written. The trailing '|' separates the
        // destination id from whatever follows.
        String s = BASUtils.joinArray(new String[]{
                String.valueOf(messageType.getValue()),
                ackFlag ? "1" : "0",
                String.valueOf(appDataString.length()),
                String.valueOf(sequenceNumber),
                String.valueOf(ackSeq),
                String.valueOf(srcElementId),
                String.valueOf(destElementId)}, "|") + '|';

        // The field count is written only for EXTENDED_DATA packets, matching the extra header
        // index that parsePacket expects for them.
        if (messageType == BASMessageType.EXTENDED_DATA) {
            s += payloadFieldCount + "|";
        }

        // With no payload, the string ends right after the last header separator.
        return s + appDataString;
    }

}
