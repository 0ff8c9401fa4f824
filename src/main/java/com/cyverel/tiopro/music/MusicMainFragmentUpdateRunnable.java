/*
 * Each run calls updateStreams on the stored MusicMainFragment; the cast happens per run, so a
 * wrong type throws then.
 */
package com.cyverel.tiopro.music;

final class MusicMainFragmentUpdateRunnable implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((MusicMainFragment) this.fragment).updateStreams();
    }

    public MusicMainFragmentUpdateRunnable(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
