/*
 * Wraps a call to DeviceDiscovery._lambda$_com_cyverel_onvif_DeviceDiscovery_4378 as a Runnable,
 * holding an address, two latches and a discovery callback until run() passes them on in that
 * order.
 */
package com.cyverel.onvif;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

final class _$Lambda$c3pB8oP2xcZ2fBVDA3BhJPwbXxo implements Runnable {
    private final Object address;
    private final Object firstLatch;
    private final Object secondLatch;
    private final Object callback;

    public _$Lambda$c3pB8oP2xcZ2fBVDA3BhJPwbXxo(Object address, Object firstLatch, Object secondLatch, Object callback) {
        this.address = address;
        this.firstLatch = firstLatch;
        this.secondLatch = secondLatch;
        this.callback = callback;
    }

    public final void run() {
        // The fields are stored as Object, so a wrong argument type fails with ClassCastException
        // only here, when the task runs.
        DeviceDiscovery._lambda$_com_cyverel_onvif_DeviceDiscovery_4378((InetAddress) this.address, (CountDownLatch) this.firstLatch, (CountDownLatch) this.secondLatch, (DeviceDiscovery.DeviceDiscoveredCallback) this.callback);
    }
}
