/*
 * Calls the receiver's AudioSettingsHelper method ending in _18281 with four requests and a
 * String, all captured at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import org.apache.http.client.methods.HttpUriRequest;

final class AudioSettingsHelperTask36 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object firstRequest;
  private final java.lang.Object secondRequest;
  private final java.lang.Object thirdRequest;
  private final java.lang.Object fourthRequest;
  /**
   * Kept as Object and cast to String only at run time; null passes the cast unchanged.
   */
  private final java.lang.Object text;

  /**
   * The order matches the constructor: four HttpUriRequest values, then the text; a wrongly typed
   * value throws ClassCastException here, not at construction.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_18281((HttpUriRequest) firstRequest, (HttpUriRequest) secondRequest, (HttpUriRequest) thirdRequest, (HttpUriRequest) fourthRequest, (String) text);
  }

  /**
   * All parameters are typed Object, so the compiler cannot catch a misordered call.
   */
  public AudioSettingsHelperTask36(java.lang.Object receiver, java.lang.Object firstRequest, java.lang.Object secondRequest, java.lang.Object thirdRequest, java.lang.Object fourthRequest, java.lang.Object text) {
    super();
    this.receiver = receiver;
    this.firstRequest = firstRequest;
    this.secondRequest = secondRequest;
    this.thirdRequest = thirdRequest;
    this.fourthRequest = fourthRequest;
    this.text = text;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
