/*
 * Calls the receiver's TioAudioController method ending in _17394 with the String captured at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask4 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object text;

  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_17394((String) text);
  }

  /**
   * Both parameters are Object, so swapping them compiles and fails only when run.
   */
  public TioAudioControllerTask4(java.lang.Object receiver, java.lang.Object text) {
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
