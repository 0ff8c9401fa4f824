/*
 * Reads a stream URI reply into the media URI and two invalidation flags, parsing only objects
 * whose element name is anyType or MediaUri.
 */
package com.cyverel.onvif.responses;

import java.util.Iterator;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class StreamUriResponse {
    public boolean invalidAfterConnect = false;
    public boolean invalidAfterReboot = false;
    public String mediaUri = "";

    public StreamUriResponse(Vector<SoapObject> objects) {
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            SoapObject mainObject = (SoapObject) it.next();
            // When several objects qualify, each one's fields overwrite the earlier values, so the
            // last match wins; when none qualify, the defaults stay.
            if (mainObject.getName().equals("anyType") || mainObject.getName().equals("MediaUri")) {
                parseMediaUri(mainObject);
            }
        }
    }

    private void parseMediaUri(SoapObject mainObject) {
        for (int i = 0; i < mainObject.getPropertyCount(); i++) {
            PropertyInfo info = mainObject.getPropertyInfo(i);
            String name = info.getName();
            if (name.equals("Uri")) {
                this.mediaUri = info.getValue().toString();
            }
            if (name.equals("InvalidAfterConnect")) {
                // Boolean.parseBoolean yields true only for "true" in any letter case, so a value
                // such as "1" becomes false.
                this.invalidAfterConnect = Boolean.parseBoolean(info.getValue().toString());
            }
            if (name.equals("InvalidAfterReboot")) {
                this.invalidAfterReboot = Boolean.parseBoolean(info.getValue().toString());
            }
        }
    }
}
