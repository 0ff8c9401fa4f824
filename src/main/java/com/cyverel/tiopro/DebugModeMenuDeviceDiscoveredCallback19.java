/*
 * Pairs two captured strings with each discovered ONVIF device and passes all three to the static
 * fetchCameraStreams of DebugModeMenuActivity, once per discovery callback.
 */
package com.cyverel.tiopro;

import com.cyverel.onvif.DeviceDiscovery;
import com.cyverel.onvif.OnvifDevice;

final class DebugModeMenuDeviceDiscoveredCallback19 implements DeviceDiscovery.DeviceDiscoveredCallback {
    /**
     * First string argument to fetchCameraStreams, held as Object and cast only at dispatch.
     */
    private final Object first;
    /**
     * Second string argument; swapping the constructor arguments would swap the order seen by
     * fetchCameraStreams.
     */
    private final Object second;

    /**
     * If the discovery fires for several devices, the same two strings are reused for each one.
     */
    private final void dispatch(OnvifDevice device) {
        DebugModeMenuActivity.fetchCameraStreams((String) this.first, (String) this.second, device);
    }

    public DebugModeMenuDeviceDiscoveredCallback19(Object first, Object second) {
        super();
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onDeviceDiscovered(OnvifDevice device) {
        this.dispatch(device);
    }
}
