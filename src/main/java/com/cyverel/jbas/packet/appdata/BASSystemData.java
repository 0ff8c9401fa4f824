/*
 * Carries the system definition message: a system id, MAC address, name, display location and
 * coordinates. The no-argument constructor makes a request that serializes to the message type
 * alone. build makes a full definition, and the String[] constructor parses a received seven-field
 * message. toString and toBasDatabase both produce the same pipe-joined form.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.jbas.utils.GeoCoords;
import com.cyverel.tiopro.remote.model.MacAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("unused")
public class BASSystemData extends BASApplicationData {

    private static final Logger LOG = LoggerFactory.getLogger(BASSystemData.class.getSimpleName());
    public final GeoCoords geoCoords;
    public final int systemId;
    public final String systemName;
    public final MacAddress macAddress;
    /**
     * Not final, so it can be changed after construction, and the new value appears in later
     * toString output.
     */
    public String displayLocation;
    /**
     * False for both the parsing constructor and build, so only the no-argument form serializes as
     * a bare type.
     */
    private final Boolean isRequest;

    public BASSystemData() {
        this(true, 0, MacAddress.Nil, "", "", GeoCoords.Zero);
    }

    private BASSystemData(boolean request, int id, MacAddress mac, String name, String location, GeoCoords coords) {
        super(BASApplicationMessageType.SYSTEM_DEFINITION);
        isRequest = request;
        systemId = id;
        macAddress = mac;
        systemName = name;
        displayLocation = location;
        geoCoords = coords;
    }

    public BASSystemData(String[] fields) {
        super(BASApplicationMessageType.SYSTEM_DEFINITION);
        isRequest = false;
        // Expects exactly seven fields: type, id, MAC hex, name, location and two coordinate
        // floats. Integer.valueOf and Float.valueOf throw on non-numeric text.
        switch (fields.length) {
            case 7:
                systemId = Integer.valueOf(fields[1]);
                macAddress = MacAddress.create(fields[2]);
                systemName = fields[3];
                displayLocation = fields[4];
                geoCoords = new GeoCoords(Float.valueOf(fields[5]), Float.valueOf(fields[6]));
                break;
            default:
                // Any other count falls back to zero and empty defaults but stays a non-request,
                // so toString still writes every field.
                LOG.error("ctor: unhandled case {}", fields.length);
                systemId = 0;
                macAddress = MacAddress.Nil;
                systemName = "";
                displayLocation = "";
                geoCoords = GeoCoords.Zero;
                break;
        }
    }

    public static BASSystemData build(String systemName, int id, MacAddress macAddress, String location, GeoCoords coords) {
        return new BASSystemData(false, id, macAddress, systemName, location, coords);
    }

    private String[] toStringArray() {
        String type_ = String.valueOf(super.type.getValue());
        if (isRequest) {
            return new String[]{
                    type_
            };
        }
        // The MAC is written through hexString, and the coordinates go out as the single element
        // returned by toBasNet.
        return new String[]{
                type_,
                String.valueOf(systemId),
                macAddress.hexString,
                systemName,
                displayLocation,
                geoCoords.toBasNet(),
        };
    }

    public String toBasDatabase() {
        return toString();
    }

    @Override
    public String toString() {
        return BASUtils.joinArray(toStringArray(), "|");
    }
}
