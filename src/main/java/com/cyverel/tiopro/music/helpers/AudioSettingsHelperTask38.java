/*
 * Calls the receiver's AudioSettingsHelper method ending in _8621 with an int fixed at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask38 implements java.lang.Runnable {
  private final int value;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_8621(value);
  }

  /**
   * The int comes before the receiver, unlike the tasks that take only Object arguments; keep that
   * order at call sites.
   */
  public AudioSettingsHelperTask38(int value, java.lang.Object receiver) {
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
