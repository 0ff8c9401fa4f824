/*
 * Runnable that passes a boolean, copied when it was built, to the held NowPlayingFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_12212. Note that the constructor
 * takes the flag before the fragment.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda17 implements Runnable {
  private final boolean flag;
  private final Object fragment;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_12212(this.flag);
  }

  public NowPlayingLambda17(boolean z, Object obj) {
    this.flag = z;
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
