/*
 * Describes the device-service GetServices request. Its one parameter, IncludeCapability, is
 * rebuilt from a mutable flag each time the extra properties are requested.
 */
package com.cyverel.onvif.soap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetServices extends OnvifSoap {
    /**
     * Defaults to true. Change it through setIncludeCapability before calling
     * getSpecialProperties, since the flag is read when the property is built.
     */
    private boolean includeCapability = true;

    private PropertyInfo getCapabilityParam() {
        PropertyInfo prop1 = new PropertyInfo();
        prop1.setName("IncludeCapability");
        // The boolean is autoboxed to Boolean as the property value.
        prop1.setValue(this.includeCapability);
        return prop1;
    }

    public void setIncludeCapability(boolean includeCapability) {
        this.includeCapability = includeCapability;
    }

    public String getAction() {
        return "http://www.onvif.org/ver10/device/wsdl/GetServices";
    }

    public List<SoapObject> getSpecialObjects() {
        return new ArrayList();
    }

    public List<PropertyInfo> getSpecialProperties() {
        List<PropertyInfo> properties = new ArrayList();
        properties.add(getCapabilityParam());
        return properties;
    }

    public String getMethodName() {
        return "GetServices";
    }

    public String getNamespace() {
        return "http://www.onvif.org/ver10/device/wsdl";
    }
}
