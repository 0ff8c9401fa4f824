/*
 * Runnable that hands a RepeatMode captured at construction to the held TransportControlFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_TransportControlFragment_3719.
 */
package com.cyverel.tiopro.music.fragment;

import com.valnovia.remotebrowser.RepeatMode;

final class TransportControlLambda2 implements Runnable {
  private final Object fragment;
  /**
   * The same RepeatMode reference is delivered on every run, even if the mode changes afterwards;
   * it is cast only at run time.
   */
  private final Object repeatMode;

  private final void dispatch() {
    ((TransportControlFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_TransportControlFragment_3719((RepeatMode) this.repeatMode);
  }

  public TransportControlLambda2(Object obj, Object obj2) {
    this.fragment = obj;
    this.repeatMode = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
