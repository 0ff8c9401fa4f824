/*
 * Runnable that calls _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment$1_14164 on the
 * held NowPlayingFragment$1 object, not on a NowPlayingFragment itself.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda1 implements Runnable {
  private final Object callback;

  private final void dispatch() {
    ((NowPlayingFragment$1) this.callback)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment$1_14164();
  }

  public NowPlayingLambda1(Object obj) {
    this.callback = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
