/*
 * Describes the media-service GetStreamUri request for one profile. getSpecialProperties supplies
 * a ProfileToken parameter, and getSpecialObjects supplies a StreamSetup element holding Stream,
 * Protocol and a nested Transport. Each of these is built anew from the current fields on every
 * call. Only the profile token can be changed; the stream and protocol types stay fixed.
 */
package com.cyverel.onvif.soap;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class GetStreamUri extends OnvifSoap {
    /**
     * The constructor always overwrites this initializer value with its argument, even when that
     * argument is null.
     */
    private String profileToken = "000";
    private String protocolType = "RTSP";
    private String streamType = "RTP-Unicast";

    public GetStreamUri(String profileToken) {
        this.profileToken = profileToken;
    }

    private PropertyInfo getStream() {
        PropertyInfo prop1 = new PropertyInfo();
        prop1.setNamespace("http://www.onvif.org/ver10/schema");
        prop1.setName("Stream");
        prop1.setValue(this.streamType);
        return prop1;
    }

    private PropertyInfo getProtocol() {
        PropertyInfo prop1 = new PropertyInfo();
        prop1.setNamespace("http://www.onvif.org/ver10/schema");
        prop1.setName("Protocol");
        prop1.setValue(this.protocolType);
        return prop1;
    }

    /**
     * Children are added in the order Stream, Protocol, Transport; Transport holds a second,
     * separate Protocol property built by another getProtocol call.
     */
    private SoapObject getStreamSetup() {
        // The wrapper uses the media wsdl namespace, while its children use the ONVIF schema
        // namespace.
        SoapObject object1 = new SoapObject("http://www.onvif.org/ver10/media/wsdl", "StreamSetup");
        object1.addProperty(getStream());
        object1.addProperty(getProtocol());
        object1.addSoapObject(getTransport());
        return object1;
    }

    private SoapObject getTransport() {
        SoapObject object1 = new SoapObject("http://www.onvif.org/ver10/schema", "Transport");
        object1.addProperty(getProtocol());
        return object1;
    }

    private PropertyInfo getProfile() {
        PropertyInfo prop1 = new PropertyInfo();
        prop1.setNamespace("http://www.onvif.org/ver10/media/wsdl");
        prop1.setName("ProfileToken");
        prop1.setValue(this.profileToken);
        return prop1;
    }

    /**
     * Takes effect on the next getSpecialProperties call, because the ProfileToken property is
     * built from this field each time.
     */
    public void setProfileToken(String profileToken) {
        this.profileToken = profileToken;
    }

    public String getAction() {
        return "http://www.onvif.org/ver10/media/wsdl/GetStreamUri";
    }

    public List<SoapObject> getSpecialObjects() {
        List<SoapObject> objects = new ArrayList();
        objects.add(getStreamSetup());
        return objects;
    }

    public List<PropertyInfo> getSpecialProperties() {
        List<PropertyInfo> properties = new ArrayList();
        properties.add(getProfile());
        return properties;
    }

    public String getMethodName() {
        return "GetStreamUri";
    }

    public String getNamespace() {
        return "http://www.onvif.org/ver10/media/wsdl";
    }
}
