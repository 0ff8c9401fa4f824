/*
 * Calls the receiver's AudioSettingsHelper method ending in _8305 with the StreamAction captured
 * at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask31 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object streamAction;

  /**
   * A null streamAction passes the cast unchanged; any other type throws ClassCastException here,
   * not in the constructor.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_8305((StreamAction) streamAction);
  }

  public AudioSettingsHelperTask31(java.lang.Object receiver, java.lang.Object streamAction) {
    super();
    this.receiver = receiver;
    this.streamAction = streamAction;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
