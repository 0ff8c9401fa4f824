/*
 * Calls the receiver's AudioSettingsHelper method ending in _6713 with the String captured at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask33 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object text;

  /**
   * A null text passes the cast unchanged; any non-String value throws ClassCastException here.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_6713((String) text);
  }

  public AudioSettingsHelperTask33(java.lang.Object receiver, java.lang.Object text) {
    super();
    this.receiver = receiver;
    this.text = text;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
