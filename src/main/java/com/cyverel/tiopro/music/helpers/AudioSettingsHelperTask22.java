/*
 * Calls the receiver's AudioSettingsHelper method ending in _7330, with no arguments, whenever run
 * is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask22 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_7330();
  }

  public AudioSettingsHelperTask22(java.lang.Object receiver) {
    super();
    this.receiver = receiver;
    return;
  }

  /**
   * Each run repeats the same call; nothing in this task changes between runs.
   */
  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
