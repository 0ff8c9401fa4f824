package com.cyverel.tiopro.music.fragment;

/**
 * Runnable calling the fragment's _com_cyverel_tiopro_music_fragment_MenuNavFragment_mthref_0. It
 * has no other state.
 */
final class MenuNavLambda18 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((MenuNavFragment) this.fragment)._com_cyverel_tiopro_music_fragment_MenuNavFragment_mthref_0();
  }

  public MenuNavLambda18(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
