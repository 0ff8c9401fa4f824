/*
 * Calls the receiver's TioAudioController method ending in _10357 with four Strings and an int
 * captured at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class TioAudioControllerTask7 implements java.lang.Runnable {
  private final int value;
  private final java.lang.Object receiver;
  private final java.lang.Object first;
  private final java.lang.Object second;
  private final java.lang.Object third;
  private final java.lang.Object fourth;

  /**
   * The int is the second argument, between first and second; for example, building with (7, r,
   * "a", "b", "c", "d") makes the call ("a", 7, "b", "c", "d").
   */
  private final void invoke() {
    ((TioAudioController)receiver)._lambda$_com_cyverel_tiopro_music_helpers_TioAudioController_10357((String) first, value, (String) second, (String) third, (String) fourth);
  }

  /**
   * The four text parameters are typed Object and cast to String only at run time, so a misplaced
   * argument compiles and fails only when run.
   */
  public TioAudioControllerTask7(int value, java.lang.Object receiver, java.lang.Object first, java.lang.Object second, java.lang.Object third, java.lang.Object fourth) {
    super();
    this.value = value;
    this.receiver = receiver;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
