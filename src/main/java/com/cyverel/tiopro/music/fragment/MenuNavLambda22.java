/*
 * Runnable that, each time it runs, calls
 * _lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_15900 on the MenuNavFragment given to
 * its constructor, taking and returning nothing.
 */
package com.cyverel.tiopro.music.fragment;

final class MenuNavLambda22 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((MenuNavFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_MenuNavFragment_15900();
  }

  public MenuNavLambda22(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
