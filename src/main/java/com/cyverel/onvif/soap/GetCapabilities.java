/*
 * Describes the ONVIF device-service GetCapabilities request: its SOAP action, method name and
 * namespace, with no extra parameters or child elements.
 */
package com.cyverel.onvif.soap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetCapabilities extends OnvifSoap {
    public String getAction() {
        return "http://www.onvif.org/ver10/device/wsdl/GetCapabilities";
    }

    /**
     * Returns a fresh empty list on each call; the request carries no extra elements.
     */
    public List<SoapObject> getSpecialObjects() {
        return new ArrayList();
    }

    public List<PropertyInfo> getSpecialProperties() {
        return new ArrayList();
    }

    public String getMethodName() {
        return "GetCapabilities";
    }

    public String getNamespace() {
        return "http://www.onvif.org/ver10/device/wsdl";
    }
}
