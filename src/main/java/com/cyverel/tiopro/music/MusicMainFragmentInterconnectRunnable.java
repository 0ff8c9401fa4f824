/*
 * Each run calls onInterconnectRun on the stored object, cast to
 * MusicMainFragment.MusicInterconnect at run time rather than at construction.
 */
package com.cyverel.tiopro.music;

final class MusicMainFragmentInterconnectRunnable implements Runnable {
    private final Object interconnect;

    private final void forward() {
        ((MusicMainFragment.MusicInterconnect) this.interconnect).onInterconnectRun();
    }

    public MusicMainFragmentInterconnectRunnable(Object obj) {
        this.interconnect = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
