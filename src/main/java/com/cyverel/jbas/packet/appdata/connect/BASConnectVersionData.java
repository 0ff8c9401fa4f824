/*
 * Parses a connect-version reply into a list of per-element entries, each holding an id, a device
 * type and a version number. The constructor reads a leading item count, then walks the remaining
 * fields three at a time. It turns each type code into a DeviceType and each version into an int.
 * If the count disagrees with the number of full triples, the list stays empty.
 */
package com.cyverel.jbas.packet.appdata.connect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds compatibility version number for elements
 */
@SuppressWarnings("unused")
public class BASConnectVersionData {

    /**
     * Filled only by the constructor. It stays empty when the packet is empty or its count
     * disagrees with the field count.
     */
    public List<BASConnectVersion> DeviceData = new ArrayList<>();

    public BASConnectVersionData(String[] connectData) {

        // <numItems>|<element_id>|<device_type>|<version>\...<element_id>|<device_type>|<version>
        int numItems = 0;
        if (connectData.length > 0) {
            numItems = Integer.valueOf(connectData[0]);
        }

        // skip the item count
        String[] data = connectData.length > 0
                ? Arrays.copyOfRange(connectData, 1, connectData.length)
                : new String[0];
        // Integer division ignores a trailing partial triple. For example, 7 fields after the
        // count with numItems 2 passes, and the loop reads only two entries (i = 0 and 3).
        if (data.length / 3 != numItems)
            return;

        // only complete triples are read
        for (int i = 0; i + 2 < data.length; i += 3) {
            String id = data[i];
            DeviceType deviceType = DeviceType.fromString(data[i+1]);

            int deviceVersion = 0;
            try {
                // A non-numeric version is recorded as 0 instead of aborting the whole parse.
                deviceVersion = Integer.valueOf(data[i + 2]);
            } catch (NumberFormatException ignored) {

            }

            DeviceData.add(new BASConnectVersion(id, deviceType, deviceVersion));
        }
    }

    /**
     * Version entry of a single element
     */
    @SuppressWarnings("WeakerAccess")
    public class BASConnectVersion {
        public final String Id;
        public final DeviceType Type;
        public final int Version;

        BASConnectVersion(String id, DeviceType type, int version) {
            this.Id = id;
            this.Type = type;
            this.Version = version;
        }
    }

    enum DeviceType {

        UNKNOWN(0),
        ITACH_FLEX_WIFI(2000),
        ITACH_FLEX_ETHERNET(3000);

        private int type;
        DeviceType(int value) {
            this.type = value;
        }

        /**
         * Non-numeric text is treated as code 0, and any code without a constant yields UNKNOWN,
         * so this never returns null.
         */
        public static DeviceType fromString(String data) {

            int type;
            try {
                type = Integer.parseInt(data);
            } catch (NumberFormatException ignored) {
                type = 0;
            }

            DeviceType result = UNKNOWN;
            for (DeviceType deviceType : DeviceType.values()) {
                if (deviceType.getValue() == type) {
                    result = deviceType;
                    break;
                }
            }
            return result;
        }

        public int getValue() {
            return type;
        }
    }
}
