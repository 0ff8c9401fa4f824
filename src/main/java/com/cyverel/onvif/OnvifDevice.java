/*
 * Represents one ONVIF camera: its device service address, UUID, credentials and the services it
 * advertises. setServices maps the advertised namespaces to device and media addresses, and
 * fetchStreamInfo uses those on a worker thread to get profiles and the first profile's stream
 * URI, which it stores and hands to a callback. Credentials must be set with setUserInfo before
 * fetching, since every request reads them.
 */
package com.cyverel.onvif;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cyverel.onvif.responses.ProfileResponse;
import com.cyverel.onvif.responses.ServicesResponse;
import com.cyverel.onvif.responses.StreamUriResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OnvifDevice {

    private static final String DEVICE_NS = "http://www.onvif.org/ver10/device/wsdl";
    private static final String MEDIA_NS = "http://www.onvif.org/ver10/media/wsdl";

    private URL mDeviceServiceAddr;
    private URL mMediaServiceAddr;
    private UUID mUuid;

    private String mUsername = "";
    private String mPassword = "";
    private String mStreamUri = "";

    /**
     * Empty until fetched or set; fetchStreamInfo treats empty as a cue to query the device first.
     */
    private List<ServicesResponse.OnvifService> mServices = new ArrayList<>();

    public OnvifDevice() {}

    public OnvifDevice(URL addr, UUID uuid) {
        mDeviceServiceAddr = addr;
        mUuid = uuid;
    }

    /**
     * Scans every service, so a later entry with the same namespace wins; other namespaces are
     * ignored and unmatched addresses keep their old values.
     */
    private void updateServiceAddrs() {
        for (ServicesResponse.OnvifService s: mServices) {
            if (s.namespace.equals(DEVICE_NS))
                mDeviceServiceAddr = s.address;
            else if (s.namespace.equals(MEDIA_NS))
                mMediaServiceAddr = s.address;
        }
    }

    /**
     * Blocking network call against the device address; run it off the main thread.
     */
    public void fetchServices(String username, String password) {
        ServicesResponse r = OnvifUtil.GetServicesWithAuth(getOnvifAddr().toString(), username, password);
        setServices(r.getServices());
    }

    /**
     * Fetches the Stream URI on a background thread, since it has to access the network.
     * The URI of the first profile is passed to the callback, or null if none is found.
     * @param cb - the object to receive the URI
     */
    public void fetchStreamInfo(@NonNull DeviceInfoCallback cb) {
        new Thread(() -> {
            // Without services the media address is unknown, so they are fetched first.
            if (mServices.size() == 0) {
                fetchServices(mUsername, mPassword);
            }
            try {
                ProfileResponse r = OnvifUtil.GetProfiles(getMediaAddr().toString(), mUsername, mPassword);
                // No profiles still yields one callback, with null.
                if (r.getProfiles().size() == 0)
                    cb.onStreamUriReceived(null);
                for (ProfileResponse.OnvifProfile p : r.getProfiles()) {
                    StreamUriResponse rr = OnvifUtil.GetStreamUri(getMediaAddr().toString(), p.token, mUsername, mPassword);
                    mStreamUri = rr.mediaUri;
                    Log.d("SoapResponse", rr.mediaUri);

                    cb.onStreamUriReceived(rr);

                    // Only the first profile is used.
                    break;
                }
            } catch (Exception e) {
                // Any failure, including a missing media address, ends in a null callback on this
                // worker thread.
                cb.onStreamUriReceived(null);
                Log.e("CameraDebug", String.valueOf(e.getMessage()));
            }
        }).start();
    }

    /**
     * Returns the URI unchanged when username or password is null or empty; the URI is empty until
     * a fetch succeeds.
     */
    public String getAuthenticatedStreamUri() {
        return UriPresenter.insertUserInfo(getStreamUri(), mUsername, mPassword);
    }

    public URL getMediaAddr() {
        return mMediaServiceAddr;
    }

    public URL getOnvifAddr() {
        return mDeviceServiceAddr;
    }

    public String getStreamUri() {
        return mStreamUri;
    }

    public UUID getUuid() {
        return mUuid;
    }

    public void setServices(List<ServicesResponse.OnvifService> services) {
        mServices = services;
        updateServiceAddrs();
    }

    public void setUserInfo(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    public interface DeviceInfoCallback {
        void onStreamUriReceived(@Nullable StreamUriResponse resp);
    }
}
