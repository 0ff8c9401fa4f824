/*
 * Each run calls refreshAudioState on the stored MusicMainFragment, cast at run time; the runnable
 * keeps no other state.
 */
package com.cyverel.tiopro.music;

final class MusicMainFragmentRefreshRunnable implements Runnable {
    private final Object fragment;

    private final void forward() {
        ((MusicMainFragment) this.fragment).refreshAudioState();
    }

    public MusicMainFragmentRefreshRunnable(Object obj) {
        this.fragment = obj;
    }

    @Override
    public final void run() {
        forward();
    }
}
