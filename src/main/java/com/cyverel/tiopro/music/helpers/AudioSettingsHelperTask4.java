/*
 * Calls the receiver's AudioSettingsHelper method ending in _43288, with no arguments, whenever
 * run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask4 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_43288();
  }

  public AudioSettingsHelperTask4(java.lang.Object receiver) {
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
