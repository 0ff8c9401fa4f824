/*
 * Runnable that calls _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_11588 on
 * the SourceSelectionFragment given to its constructor, with no arguments, each time it runs.
 */
package com.cyverel.tiopro.music.fragment;

final class SourceSelectionLambda7 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((SourceSelectionFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_11588();
  }

  public SourceSelectionLambda7(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
