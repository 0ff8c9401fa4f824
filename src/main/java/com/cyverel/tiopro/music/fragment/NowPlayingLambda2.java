/*
 * Runnable that calls
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment$VolumeHandler_7615 on the held
 * NowPlayingFragment.VolumeHandler, so it targets that nested handler rather than the fragment.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda2 implements Runnable {
  private final Object handler;

  private final void dispatch() {
    ((NowPlayingFragment.VolumeHandler) this.handler)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment$VolumeHandler_7615();
  }

  public NowPlayingLambda2(Object obj) {
    this.handler = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
