/*
 * Runnable that, on every run, calls
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_3989 on the NowPlayingFragment
 * given to its constructor, with no arguments.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda4 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_3989();
  }

  public NowPlayingLambda4(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
