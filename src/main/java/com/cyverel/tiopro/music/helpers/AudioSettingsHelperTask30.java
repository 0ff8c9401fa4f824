/*
 * Calls the receiver's AudioSettingsHelper method ending in _6384 with the GET request captured at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import org.apache.http.client.methods.HttpGet;

final class AudioSettingsHelperTask30 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object request;

  /**
   * The cast is to HttpGet, so any other HttpUriRequest type, such as a POST request, fails here
   * at run time.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_6384((HttpGet) request);
  }

  public AudioSettingsHelperTask30(java.lang.Object receiver, java.lang.Object request) {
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
