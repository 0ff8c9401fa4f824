/*
 * Calls the receiver's TioAudioController method ending in _9491 with the String captured at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask3 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object text;

  /**
   * A null text passes the cast unchanged; a non-String value throws ClassCastException here.
   */
  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_9491((String) text);
  }

  public TioAudioControllerTask3(java.lang.Object receiver, java.lang.Object text) {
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
