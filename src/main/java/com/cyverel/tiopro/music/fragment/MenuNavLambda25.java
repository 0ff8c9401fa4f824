/*
 * Runnable that passes a View fixed at construction to the held MenuNavFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_20824 each time it runs.
 */
package com.cyverel.tiopro.music.fragment;

import android.view.View;

final class MenuNavLambda25 implements Runnable {
  private final Object fragment;
  /**
   * Stored as Object and cast to View on each run, so anything else fails only then, with
   * ClassCastException.
   */
  private final Object view;

  private final void dispatch() {
    ((MenuNavFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_20824((View) this.view);
  }

  public MenuNavLambda25(Object obj, Object obj2) {
    this.fragment = obj;
    this.view = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
