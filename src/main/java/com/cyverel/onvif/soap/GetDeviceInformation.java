/*
 * Describes the device-service GetDeviceInformation request through the OnvifSoap methods; it
 * sends no parameters, so both extra-content lists come back empty.
 */
package com.cyverel.onvif.soap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetDeviceInformation extends OnvifSoap {
    public String getAction() {
        return "http://www.onvif.org/ver10/device/wsdl/GetDeviceInformation";
    }

    public List<SoapObject> getSpecialObjects() {
        return new ArrayList();
    }

    /**
     * Each call builds a new empty list rather than sharing one.
     */
    public List<PropertyInfo> getSpecialProperties() {
        return new ArrayList();
    }

    public String getMethodName() {
        return "GetDeviceInformation";
    }

    public String getNamespace() {
        return "http://www.onvif.org/ver10/device/wsdl";
    }
}
