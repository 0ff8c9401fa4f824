/*
 * Builds a list of OnvifService entries, one per SOAP object in the input vector, each holding the
 * service namespace and its address parsed as a URL.
 */
package com.cyverel.onvif.responses;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.SoapObject;

public class ServicesResponse {
    /**
     * getServices returns this list as it is, so callers share it.
     */
    private List<OnvifService> mServices = new ArrayList();

    public class OnvifService {
        public URL address;
        public String namespace;
    }

    public List<OnvifService> getServices() {
        return this.mServices;
    }

    public ServicesResponse(Vector<SoapObject> objects) {
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            SoapObject mainObject = (SoapObject) it.next();
            OnvifService service = new OnvifService();
            service.namespace = mainObject.getPropertyAsString("Namespace");
            // A malformed XAddr is logged and leaves address null, but the service is still added
            // with its namespace.
            try {
                service.address = new URL(mainObject.getPropertyAsString("XAddr"));
            } catch (MalformedURLException e) {
                Log.e("ServicesResponse", e.getMessage());
            }
            this.mServices.add(service);
        }
    }
}
