/*
 * Calls the receiver's AudioSettingsHelper method ending in _9962 with a boolean fixed at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

final class AudioSettingsHelperTask41 implements java.lang.Runnable {
  private final boolean flag;
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_9962(flag);
  }

  /**
   * The flag comes before the receiver; the receiver is checked only by the cast at run time.
   */
  public AudioSettingsHelperTask41(boolean flag, java.lang.Object receiver) {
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
