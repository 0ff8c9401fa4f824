/*
 * A stateless callback that forwards each stream URI response to
 * DebugModeMenuActivity.logStreamUri; nothing is stored, so one instance can serve several
 * devices.
 */
package com.cyverel.tiopro;

import com.cyverel.onvif.OnvifDevice;
import com.cyverel.onvif.responses.StreamUriResponse;

final class DebugModeMenuDeviceInfoCallback3 implements OnvifDevice.DeviceInfoCallback {
    private final void dispatch(StreamUriResponse response) {
        DebugModeMenuActivity.logStreamUri(response);
    }

    public DebugModeMenuDeviceInfoCallback3() {
        super();
    }

    @Override
    public final void onStreamUriReceived(StreamUriResponse response) {
        this.dispatch(response);
    }
}
