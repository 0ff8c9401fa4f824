/*
 * Runnable that calls _lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1778
 * on the WifiSettingsDialogFragment given to its constructor, with no arguments, each time it
 * runs.
 */
package com.cyverel.tiopro.music.fragment;

final class WifiSettingsLambda2 implements Runnable {
  private final Object fragment;

  private final void dispatch() {
    ((WifiSettingsDialogFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1778();
  }

  public WifiSettingsLambda2(Object obj) {
    this.fragment = obj;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
