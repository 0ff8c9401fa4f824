/*
 * Turns a vector of media-profile SOAP objects into a list of OnvifProfile, one per object in
 * input order. Each profile takes its token from the object's "token" attribute and its name from
 * a direct "Name" property. It then fills the nested video source and encoder configurations from
 * child SoapObjects, and fields that are not found keep their defaults.
 */
package com.cyverel.onvif.responses;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ProfileResponse {
    /**
     * Filled only by the constructor. getProfiles returns this same list, not a copy, so callers'
     * changes show up here.
     */
    private List<OnvifProfile> profiles = new ArrayList();

    public class OnvifProfile {
        public String name = "";
        public String token = "";
        public VideoEncoderConfiguration videoEncoderConfiguration = new VideoEncoderConfiguration();
        public VideoSourceConfiguration videoSourceConfiguration = new VideoSourceConfiguration();

        public class VideoEncoderConfiguration {
            public String encoding = "";
            public String name = "";
        }

        public class VideoSourceConfiguration {
            public String name = "";
            public String sourceToken = "000";
        }

        public OnvifProfile() {
        }
    }

    public List<OnvifProfile> getProfiles() {
        return this.profiles;
    }

    public ProfileResponse(Vector<SoapObject> objects) {
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            SoapObject mainObject = (SoapObject) it.next();
            OnvifProfile profile = new OnvifProfile();
            profile.token = mainObject.getAttributeAsString("token");
            for (int i = 0; i < mainObject.getPropertyCount(); i++) {
                PropertyInfo info = mainObject.getPropertyInfo(i);
                String propName = info.getName();
                if (propName.equals("Name")) {
                    profile.name = info.getValue().toString();
                }
                // Only properties whose runtime class is exactly SoapObject are treated as nested
                // elements; plain values and subclasses of SoapObject are skipped here.
                if (mainObject.getProperty(i).getClass() == SoapObject.class) {
                    int j;
                    SoapObject child = (SoapObject) mainObject.getProperty(i);
                    // The source configuration is recognised by the child's own element name,
                    // compared ignoring case.
                    if (child.getName().equalsIgnoreCase("VideoSourceConfiguration")) {
                        for (j = 0; j < child.getPropertyCount(); j++) {
                            info = child.getPropertyInfo(j);
                            if (info.getName().equals("Name")) {
                                profile.videoSourceConfiguration.name = info.getValue().toString();
                            }
                            if (info.getName().equals("SourceToken")) {
                                profile.videoSourceConfiguration.sourceToken = info.getValue().toString();
                            }
                        }
                    }
                    // The encoder configuration is recognised by the property name taken from the
                    // parent, also compared ignoring case.
                    if (propName.equalsIgnoreCase("VideoEncoderConfiguration")) {
                        for (j = 0; j < child.getPropertyCount(); j++) {
                            info = child.getPropertyInfo(j);
                            if (info.getName().equals("Name")) {
                                profile.videoEncoderConfiguration.name = info.getValue().toString();
                            }
                            if (info.getName().equals("Encoding")) {
                                profile.videoEncoderConfiguration.encoding = info.getValue().toString();
                            }
                        }
                    }
                    Log.d("SoapResponse", "We have a object");
                }
            }
            // A profile is added even when no Name or configuration property matched, so each
            // input object yields one entry.
            this.profiles.add(profile);
        }
    }
}
