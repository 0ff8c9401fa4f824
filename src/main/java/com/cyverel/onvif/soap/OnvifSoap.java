/*
 * Abstract description of one ONVIF SOAP request: subclasses give its action, method name and
 * namespace, plus any extra child objects and properties.
 */
package com.cyverel.onvif.soap;

import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public abstract class OnvifSoap {
    public abstract String getAction();

    public abstract String getMethodName();

    public abstract String getNamespace();

    public abstract List<SoapObject> getSpecialObjects();

    public abstract List<PropertyInfo> getSpecialProperties();
}
