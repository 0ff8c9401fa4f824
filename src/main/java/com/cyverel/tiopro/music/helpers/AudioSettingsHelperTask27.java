/*
 * Calls the receiver's AudioSettingsHelper method ending in _50885 with the request captured at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import org.apache.http.client.methods.HttpUriRequest;

final class AudioSettingsHelperTask27 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object request;

  /**
   * A null request passes through the cast unchanged, while an object that is not an
   * HttpUriRequest throws ClassCastException here.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_50885((HttpUriRequest) request);
  }

  public AudioSettingsHelperTask27(java.lang.Object receiver, java.lang.Object request) {
    super();
    this.receiver = receiver;
    this.request = request;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
