/*
 * Calls the receiver's TioAudioController method ending in _14539 with an int fixed at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask5 implements java.lang.Runnable {
  /**
   * Copied at construction, so later changes to the caller's variable never reach the call.
   */
  private final int value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_14539(value);
  }

  public TioAudioControllerTask5(int value, java.lang.Object receiver) {
    super();
    this.value = value;
    this.receiver = receiver;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
