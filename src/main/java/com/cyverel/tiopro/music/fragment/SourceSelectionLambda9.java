/*
 * Runnable that passes a MusicService captured at construction to the held
 * SourceSelectionFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_10639.
 */
package com.cyverel.tiopro.music.fragment;

import com.cyverel.jbas.services.MusicService;

final class SourceSelectionLambda9 implements Runnable {
  private final Object fragment;
  /**
   * Kept as Object and cast on each run, so a wrong type shows up as ClassCastException then; null
   * passes through unchanged.
   */
  private final Object musicService;

  private final void dispatch() {
    ((SourceSelectionFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_10639((MusicService) this.musicService);
  }

  public SourceSelectionLambda9(Object obj, Object obj2) {
    this.fragment = obj;
    this.musicService = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
