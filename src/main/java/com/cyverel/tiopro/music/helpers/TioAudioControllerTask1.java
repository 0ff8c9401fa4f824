/*
 * Calls the receiver's TioAudioController method ending in _18180, with no arguments, whenever run
 * is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask1 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_18180();
  }

  /**
   * A null receiver is accepted here but fails when run.
   */
  public TioAudioControllerTask1(java.lang.Object receiver) {
    super();
    this.receiver = receiver;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
