/*
 * Runnable that calls _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_6578 on
 * the SourceSelectionFragment given to its constructor, with no arguments, each time it runs.
 */
package com.cyverel.tiopro.music.fragment;

final class SourceSelectionLambda6 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((SourceSelectionFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_6578();
  }

  public SourceSelectionLambda6(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
