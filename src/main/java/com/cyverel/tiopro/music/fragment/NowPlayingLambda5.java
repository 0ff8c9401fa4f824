/*
 * Runnable that, on every run, calls
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_4558 on the NowPlayingFragment
 * given to its constructor, with no arguments.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda5 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_4558();
  }

  public NowPlayingLambda5(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
