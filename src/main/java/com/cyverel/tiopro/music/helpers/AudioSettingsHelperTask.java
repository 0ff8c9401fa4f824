/*
 * Calls the receiver's AudioSettingsHelper method ending in _25539, with no arguments, whenever
 * run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask implements java.lang.Runnable {
  private final java.lang.Object receiver;

  /**
   * A receiver of the wrong type fails only at run time.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_25539();
  }

  public AudioSettingsHelperTask(java.lang.Object receiver) {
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
