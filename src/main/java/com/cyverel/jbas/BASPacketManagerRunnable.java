/*
 * Lets a thread run processPackets on the held object, cast to BASPacketManager only when run is
 * called.
 */
package com.cyverel.jbas;

final class BASPacketManagerRunnable implements Runnable {
    private final Object self;
    public BASPacketManagerRunnable(Object self) {
        this.self = self;
    }

    private final void delegate() {
        ((BASPacketManager) self).processPackets();
    }

    @Override
    public final void run() {
        delegate();
    }
}
