/*
 * Describes the media-service GetProfiles request; unlike the device-service requests it uses the
 * media wsdl namespace and action, and it adds no parameters.
 */
package com.cyverel.onvif.soap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetProfiles extends OnvifSoap {
    /**
     * Returns a fresh empty list, so no child elements go into the request.
     */
    public List<SoapObject> getSpecialObjects() {
        return new ArrayList();
    }

    public List<PropertyInfo> getSpecialProperties() {
        return new ArrayList();
    }

    public String getAction() {
        return "http://www.onvif.org/ver10/media/wsdl/GetProfiles";
    }

    public String getMethodName() {
        return "GetProfiles";
    }

    public String getNamespace() {
        return "http://www.onvif.org/ver10/media/wsdl";
    }
}
