/*
 * Calls the receiver's TioAudioController method ending in _9009, with no arguments, whenever run
 * is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask2 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_9009();
  }

  public TioAudioControllerTask2(java.lang.Object receiver) {
    super();
    this.receiver = receiver;
    return;
  }

  /**
   * Each run repeats the same call; nothing here changes between runs.
   */
  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
