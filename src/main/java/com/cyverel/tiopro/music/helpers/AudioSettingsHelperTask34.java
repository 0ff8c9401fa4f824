/*
 * Calls the receiver's AudioSettingsHelper method ending in _54001 with three GET requests
 * captured at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import org.apache.http.client.methods.HttpGet;

final class AudioSettingsHelperTask34 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object firstRequest;
  private final java.lang.Object secondRequest;
  private final java.lang.Object thirdRequest;

  /**
   * Arguments go in constructor order (first, second, third), and each is cast to HttpGet here, so
   * any other request type fails at run time.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_54001((HttpGet) firstRequest, (HttpGet) secondRequest, (HttpGet) thirdRequest);
  }

  /**
   * Every parameter is typed Object, so the compiler cannot catch requests passed in the wrong
   * order.
   */
  public AudioSettingsHelperTask34(java.lang.Object receiver, java.lang.Object firstRequest, java.lang.Object secondRequest, java.lang.Object thirdRequest) {
    super();
    this.receiver = receiver;
    this.firstRequest = firstRequest;
    this.secondRequest = secondRequest;
    this.thirdRequest = thirdRequest;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
