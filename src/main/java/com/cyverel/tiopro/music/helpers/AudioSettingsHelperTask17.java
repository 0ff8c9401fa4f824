package com.cyverel.tiopro.music.helpers;

/**
 * This calls _com_cyverel_tiopro_music_helpers_AudioSettingsHelper_mthref_0 on the receiver, which
 * is cast on each run.
 */
final class AudioSettingsHelperTask17 implements java.lang.Runnable {
  private final java.lang.Object receiver;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._com_cyverel_tiopro_music_helpers_AudioSettingsHelper_mthref_0();
  }

  public AudioSettingsHelperTask17(java.lang.Object receiver) {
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
