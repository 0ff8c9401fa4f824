/*
 * Runnable that passes an int, copied by value when it was built, to the held
 * SourceSelectionFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_11250. The constructor takes
 * the int first.
 */
package com.cyverel.tiopro.music.fragment;

final class SourceSelectionLambda11 implements Runnable {
  private final int value;
  private final Object fragment;

  private final void dispatch() {
    ((SourceSelectionFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_SourceSelectionFragment_11250(this.value);
  }

  public SourceSelectionLambda11(int i, Object obj) {
    this.value = i;
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
