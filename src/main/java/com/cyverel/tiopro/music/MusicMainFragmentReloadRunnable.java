/*
 * Each run calls reloadDevices on the stored MusicMainFragment, cast at run time; the runnable
 * keeps no other state.
 */
package com.cyverel.tiopro.music;

final class MusicMainFragmentReloadRunnable implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((MusicMainFragment) this.fragment).reloadDevices();
    }

    public MusicMainFragmentReloadRunnable(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
