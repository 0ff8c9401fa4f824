/*
 * Calls the receiver's AudioSettingsHelper method ending in _49364 with the request captured at
 * construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import org.apache.http.client.methods.HttpUriRequest;

final class AudioSettingsHelperTask28 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object request;

  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_49364((HttpUriRequest) request);
  }

  /**
   * The same request reference is handed to the receiver on every run; the constructor does not
   * check either argument's type.
   */
  public AudioSettingsHelperTask28(java.lang.Object receiver, java.lang.Object request) {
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
