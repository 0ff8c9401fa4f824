/*
 * Runs DebugModeMenuActivity.discoverCameras with two strings captured at construction, so
 * discovery starts on whichever thread executes this Runnable.
 */
package com.cyverel.tiopro;

final class DebugModeMenuRunnable21 implements Runnable {
    private final Object first;
    private final Object second;

    private final void dispatch() {
        // Arguments keep their constructor order; both casts accept null.
        DebugModeMenuActivity.discoverCameras(((String) this.first), ((String) this.second));
    }

    public DebugModeMenuRunnable21(Object first, Object second) {
        super();
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        this.dispatch();
    }
}
