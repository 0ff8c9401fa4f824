/*
 * Calls the receiver's AudioSettingsHelper method ending in _31562 with a double fixed at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask39 implements java.lang.Runnable {
  /**
   * The value is copied in at construction, so every run passes the same number.
   */
  private final double value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_31562(value);
  }

  public AudioSettingsHelperTask39(double value, java.lang.Object receiver) {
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
