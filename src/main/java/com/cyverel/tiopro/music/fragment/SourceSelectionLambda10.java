/*
 * Runnable that calls the held SourceSelectionFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_8835 with a Dialog and a
 * MusicService, both fixed at construction.
 */
package com.cyverel.tiopro.music.fragment;

import android.app.Dialog;

import com.cyverel.jbas.services.MusicService;

final class SourceSelectionLambda10 implements Runnable {
  private final Object fragment;
  private final Object dialog;
  private final Object musicService;

  private final void dispatch() {
    ((SourceSelectionFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_8835((Dialog) this.dialog, (MusicService) this.musicService);
  }

  /**
   * Order is fragment, Dialog, MusicService. All are Object, so a swapped pair compiles and fails
   * with ClassCastException only when run.
   */
  public SourceSelectionLambda10(Object obj, Object obj2, Object obj3) {
    this.fragment = obj;
    this.dialog = obj2;
    this.musicService = obj3;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
