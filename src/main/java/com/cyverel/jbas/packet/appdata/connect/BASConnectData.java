/*
 * Models a Connect application message as a destination type, a destination id, a connect sub-type
 * and trailing string parameters. It is built either by parsing an already-split packet or through
 * the static factories, which fill in fixed destinations and parameters. The two nested lookup
 * maps turn numeric fields back into enum constants, and the parser falls back to NONE or DEBUG
 * when a code has no constant. toString writes the fields back in packet order: message type,
 * destination type, destination id, connect type, then each data item, joined with '|'. These are
 * the same positions the parsing constructor reads.
 */
package com.cyverel.jbas.packet.appdata.connect;

import android.annotation.SuppressLint;

import com.cyverel.jbas.packet.appdata.BASApplicationData;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds data associated with a Connect message
 */
@SuppressWarnings("unused")
public class BASConnectData extends BASApplicationData {

    /**
     * Connect sub-types with their wire codes. Code 9 has no constant, so it looks up as null and
     * the parsing constructor turns it into DEBUG.
     */
    public enum ConnectMessageType {
        @SuppressWarnings("hiding") DEBUG(0),
        ACTION(1),
        EVENT(2),
        NEW_ELEMENTS(3),
        STATUS_TEXT(4),
        RELOAD_ELEMENT(5),
        DELETE_FILE(6),
        LIST_ELEMENTS(7),
        RELOAD_DATABASE(8),
        ENTER_LEARN_MODE(10),
        EXIT_LEARN_MODE(11),
        CONNECT_VERSION(12);

        /**
         * Filled once in the static block from each constant's code, so a lookup by code needs no
         * scan.
         */
        @SuppressLint("UseSparseArrays")
        private static Map<Integer, ConnectMessageType> map = new HashMap<>();

        static {
            for (ConnectMessageType value : ConnectMessageType.values()) {
                map.put(value.value, value);
            }
        }

        public final int value;

        ConnectMessageType(int value) {
            this.value = value;
        }

        /**
         * Throws NumberFormatException for non-numeric text, and returns null for a numeric code
         * with no constant, e.g. "9".
         */
        private static ConnectMessageType fromIntString(String value) {
            return map.get(Integer.parseInt(value));
        }
    }

    /**
     * Values placed in the single parameter of a RELOAD_DATABASE message by reloadActionGroups and
     * reloadCameras.
     */
    private enum DatabaseIdType {

        ACTION_GROUPS(0),
        IP_CAMERAS(1);

        public final int value;

        DatabaseIdType(int value) {

            this.value = value;
        }

    }

    /**
     * Tells whether destId names an element or a class. The factories use NONE with destId 0 when
     * no target applies.
     */
    private enum DestinationType {

        NONE(0),
        ELEMENT(1),
        CLASS(2);

        @SuppressLint("UseSparseArrays")
        private static Map<Integer, DestinationType> map = new HashMap<>();

        static {
            for (DestinationType value : DestinationType.values()) {
                map.put(value.value, value);
            }
        }

        public final int value;

        DestinationType(int value) {
            this.value = value;
        }

        /**
         * Same contract as the sub-type lookup: non-numeric text throws, and an unmatched code
         * gives null, which the parser replaces with NONE.
         */
        private static DestinationType fromIntString(String value) {
            return map.get(Integer.parseInt(value));
        }
    }

    public final ConnectMessageType connectType;

    /**
     * This will either be an element id or a class id, depending on the destination type
     */
    public final int destId;
    /**
     * Trailing parameters after the four fixed fields; toString appends them as they are.
     */
    public final String[] data;
    private final DestinationType destType;

    /**
     * Used by factories that send no trailing fields; it passes an empty array so that data is not
     * null and hasData reads 0.
     */
    private BASConnectData(DestinationType destType, int destId, ConnectMessageType type) {

        this(destType, destId, type, new String[0]);
    }

    private BASConnectData(DestinationType destType, int destId, ConnectMessageType type, String... data) {
        super(BASApplicationMessageType.CONNECT_MSG);

        this.destType = destType;
        this.destId = destId;
        this.connectType = type;
        this.data = data;
    }

    /**
     * Parses a packet already split on '|'. Index 0 is skipped, 1 is the destination type, 2 the
     * destination id, 3 the connect type, and the rest is data. For example, {any, "1", "42", "1",
     * "on"} gives ELEMENT, 42, ACTION and ["on"].
     */
    public BASConnectData(String[] packetData) {
        super(BASApplicationMessageType.CONNECT_MSG);

        destType = packetData.length >= 2 && DestinationType.fromIntString(packetData[1]) != null
                ? DestinationType.fromIntString(packetData[1]) : DestinationType.NONE;
        // A missing id falls back to 999, while an id that is present but non-numeric throws
        // NumberFormatException.
        destId = packetData.length >= 3 ? Integer.parseInt(packetData[2]) : 999;
        connectType = packetData.length >= 4 && ConnectMessageType.fromIntString(packetData[3]) != null
                ? ConnectMessageType.fromIntString(packetData[3]) : ConnectMessageType.DEBUG;
        // Copies the tail so later changes to packetData do not reach this object. A packet with
        // four or fewer fields gets an empty array.
        data = packetData.length >= 5 ? Arrays.copyOfRange(packetData, 4, packetData.length) : new String[0];
    }

    /**
     * Targets one element by id; the parameters pass through unchanged as the data tail.
     */
    public static BASConnectData action(int elementId, String... actionParameters) {

        return new BASConnectData(DestinationType.ELEMENT, elementId, ConnectMessageType.ACTION, actionParameters);
    }

    public static BASConnectData connectVersion() {
        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.CONNECT_VERSION);
    }

    public static BASConnectData deleteFile(int deleteFileId) {
        String[] params = new String[1];
        params[0] = String.valueOf(deleteFileId);
        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.DELETE_FILE, params);
    }

    /**
     * Both learn-mode factories address an element with the given id and send no parameters.
     */
    public static BASConnectData exitLearnMode(int nds) {
        return new BASConnectData(DestinationType.ELEMENT, nds, ConnectMessageType.EXIT_LEARN_MODE);
    }

    public static BASConnectData learnMode(int nds) {
        return new BASConnectData(DestinationType.ELEMENT, nds, ConnectMessageType.ENTER_LEARN_MODE);
    }

    public static BASConnectData listElements() {
        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.LIST_ELEMENTS);
    }

    public static BASConnectData newElements() {
        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.NEW_ELEMENTS);
    }

    /**
     * The database reloads differ only in the single parameter: 0 here and 1 in reloadCameras.
     */
    public static BASConnectData reloadActionGroups() {

        String[] params = new String[1];
        params[0] = String.valueOf(DatabaseIdType.ACTION_GROUPS.value);

        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.RELOAD_DATABASE, params);
    }

    public static BASConnectData reloadCameras() {

        String[] params = new String[1];
        params[0] = String.valueOf(DatabaseIdType.IP_CAMERAS.value);

        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.RELOAD_DATABASE, params);
    }

    /**
     * The element id travels as a parameter, not as destId, which stays 0 with destination NONE.
     */
    public static BASConnectData reloadElement(int reloadElementId) {
        String[] params = new String[1];
        params[0] = String.valueOf(reloadElementId);

        return new BASConnectData(DestinationType.NONE, 0, ConnectMessageType.RELOAD_ELEMENT, params);
    }

    public boolean hasData() {
        return data.length > 0;
    }

    @Override
    public String toString() {
        // type is the value handed to the base constructor, CONNECT_MSG for every constructor
        // here. For example, action(42, "on") serialises as the CONNECT_MSG code, then 1|42|1|on.
        String[] params = {
                String.valueOf(type.getValue()),
                String.valueOf(destType.value),
                String.valueOf(destId),
                String.valueOf(connectType.value)
        };

        return BASUtils.joinArray(BASUtils.concatArray(params, data), "|");
    }

}
