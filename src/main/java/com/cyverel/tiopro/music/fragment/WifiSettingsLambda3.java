/*
 * Runnable that hands a String captured at construction to the held WifiSettingsDialogFragment's
 * _lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1897. A null String casts
 * fine and is passed on as null.
 */
package com.cyverel.tiopro.music.fragment;

final class WifiSettingsLambda3 implements Runnable {
  private final Object fragment;
  private final Object text;

  private final void dispatch() {
    ((WifiSettingsDialogFragment) this.fragment)._lambda$_com_cyverel_tiopro_music_fragment_WifiSettingsDialogFragment_1897((String) this.text);
  }

  public WifiSettingsLambda3(Object obj, Object obj2) {
    this.fragment = obj;
    this.text = obj2;
  }

  @Override
  public final void run() {
    dispatch();
  }
}
