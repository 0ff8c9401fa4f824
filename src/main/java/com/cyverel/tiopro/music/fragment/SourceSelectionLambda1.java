/*
 * Runnable that calls
 * _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment$SourceButtonHandler_6371 on
 * the held SourceSelectionFragment.SourceButtonHandler, not on the fragment itself.
 */
package com.cyverel.tiopro.music.fragment;

final class SourceSelectionLambda1 implements Runnable {
  private final Object handler;

  private final void dispatch() {
    ((SourceSelectionFragment.SourceButtonHandler) this.handler)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment$SourceButtonHandler_6371();
  }

  public SourceSelectionLambda1(Object obj) {
    this.handler = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
