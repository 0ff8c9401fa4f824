/*
 * Calls the receiver's TioAudioController method ending in _10087 with a String and an int
 * captured at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask6 implements java.lang.Runnable {
  private final int value;
  private final java.lang.Object receiver;
  private final java.lang.Object text;

  /**
   * The text goes first and the int second, the reverse of their order in the constructor.
   */
  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_10087((String) text, value);
  }

  public TioAudioControllerTask6(int value, java.lang.Object receiver, java.lang.Object text) {
    super();
    this.value = value;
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
