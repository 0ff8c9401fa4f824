/*
 * Calls the receiver's AudioSettingsHelper method ending in _44681, with no arguments, whenever
 * run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask9 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_44681();
  }

  /**
   * A null receiver is accepted here but fails when the task runs.
   */
  public AudioSettingsHelperTask9(java.lang.Object receiver) {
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
