/*
 * Calls the receiver's AudioSettingsHelper method ending in _20152, with no arguments, whenever
 * run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask18 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  /**
   * A receiver of the wrong type throws ClassCastException here, not at construction.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_20152();
  }

  public AudioSettingsHelperTask18(java.lang.Object receiver) {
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
