/*
 * Runnable that hands a RandomMode captured at construction to the held TransportControlFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_TransportControlFragment_4268.
 */
package com.cyverel.tiopro.music.fragment;

import com.valnovia.remotebrowser.RandomMode;

final class TransportControlLambda3 implements Runnable {
  private final Object fragment;
  /**
   * The same RandomMode reference is delivered on every run, even if the mode changes afterwards;
   * it is cast only at run time.
   */
  private final Object randomMode;

  private final void dispatch() {
    ((TransportControlFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_TransportControlFragment_4268((RandomMode) this.randomMode);
  }

  public TransportControlLambda3(Object obj, Object obj2) {
    this.fragment = obj;
    this.randomMode = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
