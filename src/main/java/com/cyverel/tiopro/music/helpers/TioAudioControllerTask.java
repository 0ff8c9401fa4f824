/*
 * Calls the receiver's TioAudioController method ending in _5905, with no arguments, whenever run
 * is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask implements java.lang.Runnable {
  private final java.lang.Object receiver;

  /**
   * A receiver of the wrong type fails here, at run time.
   */
  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_5905();
  }

  public TioAudioControllerTask(java.lang.Object receiver) {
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
