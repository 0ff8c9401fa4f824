/*
 * Calls the receiver's AudioSettingsHelper method ending in _28260 with a boolean fixed at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask40 implements java.lang.Runnable {
  /**
   * The flag is copied at construction, so every run passes the same value.
   */
  private final boolean flag;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_28260(flag);
  }

  public AudioSettingsHelperTask40(boolean flag, java.lang.Object receiver) {
    super();
    this.flag = flag;
    this.receiver = receiver;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
