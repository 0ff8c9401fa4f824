/*
 * Runnable that passes a PlayStatus captured when it was built to the held NowPlayingFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_9296. It delivers that same object
 * even if another status arrives before it runs.
 */
package com.cyverel.tiopro.music.fragment;

import com.valnovia.remotebrowser.PlayStatus;

final class NowPlayingLambda11 implements Runnable {
  private final Object fragment;
  private final Object playStatus;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_9296((PlayStatus) this.playStatus);
  }

  public NowPlayingLambda11(Object obj, Object obj2) {
    this.fragment = obj;
    this.playStatus = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
