/*
 * Runnable that calls the held NowPlayingFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_10563 with a PlayStatus and a
 * MusicService, both fixed at construction.
 */
package com.cyverel.tiopro.music.fragment;

import com.valnovia.remotebrowser.PlayStatus;
import com.cyverel.jbas.services.MusicService;

final class NowPlayingLambda13 implements Runnable {
  private final Object fragment;
  private final Object playStatus;
  private final Object musicService;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_10563((PlayStatus) this.playStatus, (MusicService) this.musicService);
  }

  /**
   * Constructor order is fragment, PlayStatus, MusicService. Because all three are Object,
   * swapping the last two compiles but fails with ClassCastException when run.
   */
  public NowPlayingLambda13(Object obj, Object obj2, Object obj3) {
    this.fragment = obj;
    this.playStatus = obj2;
    this.musicService = obj3;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
