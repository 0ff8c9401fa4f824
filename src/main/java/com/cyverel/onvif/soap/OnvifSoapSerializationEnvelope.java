package com.cyverel.onvif.soap;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;

/**
 * Envelope for ONVIF requests. The response classes read the children of the reply's body entry,
 * except for replies whose children are plain values only (GetDeviceInformation), which are read
 * from the body entry itself.
 */
public class OnvifSoapSerializationEnvelope extends SoapSerializationEnvelope {

    public OnvifSoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    public Object getResponse() throws IOException {
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            for (int i = 0; i < body.getPropertyCount(); i++) {
                if (body.getProperty(i) instanceof SoapObject) {
                    return super.getResponse();
                }
            }
        }
        return bodyIn;
    }
}
