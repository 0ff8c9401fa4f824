/*
 * Runnable that holds an OnvifDevice and a DeviceInfoCallback and, when run, calls the device's
 * _lambda$_com_cyverel_onvif_OnvifDevice_2832 with that callback; the casts fail only at run time.
 */
package com.cyverel.onvif;

final class _$Lambda$ogxJ9OfVkRPdGCYu8uqAJkowKQs implements Runnable {
    private final Object device;
    private final Object callback;

    public _$Lambda$ogxJ9OfVkRPdGCYu8uqAJkowKQs(Object device, Object callback) {
        this.device = device;
        this.callback = callback;
    }

    public final void run() {
        ((OnvifDevice) this.device)._lambda$_com_cyverel_onvif_OnvifDevice_2832((OnvifDevice.DeviceInfoCallback) this.callback);
    }
}
