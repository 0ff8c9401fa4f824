/*
 * Calls the receiver's AudioSettingsHelper method ending in _29967 with an int fixed at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask37 implements java.lang.Runnable {
  /**
   * The value is copied in here, so later changes to the caller's variable never reach the call.
   */
  private final int value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_29967(value);
  }

  public AudioSettingsHelperTask37(int value, java.lang.Object receiver) {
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
