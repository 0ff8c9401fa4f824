/*
 * Runnable that calls _lambda$_com_cyverel_tiopro_music_fragment_TransportControlFragment_6892 on
 * the TransportControlFragment given to its constructor, with no arguments, each time it runs.
 */
package com.cyverel.tiopro.music.fragment;

final class TransportControlLambda implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((TransportControlFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_TransportControlFragment_6892();
  }

  public TransportControlLambda(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
