/*
 * Runnable that hands a String captured at construction to the held NowPlayingFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_15097. A null String casts without
 * error and is passed on as null.
 */
package com.cyverel.tiopro.music.fragment;

final class NowPlayingLambda10 implements Runnable {
  private final Object fragment;
  private final Object text;

  private final void dispatch() {
    ((NowPlayingFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_NowPlayingFragment_15097((String) this.text);
  }

  public NowPlayingLambda10(Object obj, Object obj2) {
    this.fragment = obj;
    this.text = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
