/*
 * Flattens device-information SOAP replies into five string fields by scanning every property of
 * every object in the given vector and copying values whose names match exactly.
 */
package com.cyverel.onvif.responses;

import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class DeviceInformationResponse {
    public String firmwareVersion = "";
    public String hardwareId = "";
    public String manufacturer = "";
    public String model = "";
    public String serialNumber = "";

    /**
     * A name seen more than once, in one object or across objects, keeps the last value. Names
     * never seen leave the field as the empty string, and a matching property with a null value
     * would throw NullPointerException at toString().
     */
    public DeviceInformationResponse(Vector<SoapObject> objects) {
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            SoapObject mainObject = (SoapObject) it.next();
            for (int i = 0; i < mainObject.getPropertyCount(); i++) {
                PropertyInfo info = mainObject.getPropertyInfo(i);
                // Matching is case-sensitive, so a property named "manufacturer" is ignored.
                if (info.getName().equals("Manufacturer")) {
                    this.manufacturer = info.getValue().toString();
                }
                if (info.getName().equals("Model")) {
                    this.model = info.getValue().toString();
                }
                if (info.getName().equals("FirmwareVersion")) {
                    this.firmwareVersion = info.getValue().toString();
                }
                if (info.getName().equals("SerialNumber")) {
                    this.serialNumber = info.getValue().toString();
                }
                if (info.getName().equals("HardwareId")) {
                    this.hardwareId = info.getValue().toString();
                }
            }
        }
    }
}
