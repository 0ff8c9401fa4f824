/*
 * Calls the receiver's AudioSettingsHelper method ending in _17152 with the AudioElement captured
 * at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.cyverel.jbas.system.elements.AudioElement;

final class AudioSettingsHelperTask32 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object audioElement;

  /**
   * Both fields are cast only here, so passing the two constructor arguments in swapped order
   * compiles but throws ClassCastException when run.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_17152((AudioElement) audioElement);
  }

  public AudioSettingsHelperTask32(java.lang.Object receiver, java.lang.Object audioElement) {
    super();
    this.receiver = receiver;
    this.audioElement = audioElement;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
