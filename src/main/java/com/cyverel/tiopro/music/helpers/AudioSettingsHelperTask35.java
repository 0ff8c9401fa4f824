/*
 * Calls the receiver's AudioSettingsHelper method ending in _36553 with four requests and a
 * MusicService, all captured at construction, whenever run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.cyverel.jbas.services.MusicService;

import org.apache.http.client.methods.HttpUriRequest;

final class AudioSettingsHelperTask35 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object firstRequest;
  private final java.lang.Object secondRequest;
  private final java.lang.Object thirdRequest;
  private final java.lang.Object fourthRequest;
  /**
   * Kept as Object and cast to MusicService only at run time, like the four requests.
   */
  private final java.lang.Object musicService;

  /**
   * The order matches the constructor: four HttpUriRequest values, then the MusicService; a value
   * of the wrong type throws ClassCastException here rather than when the task is built.
   */
  private final void invoke() {
    ((AudioSettingsHelper) receiver)._lambda$_com_cyverel_tiopro_music_helpers_AudioSettingsHelper_36553((HttpUriRequest) firstRequest, (HttpUriRequest) secondRequest, (HttpUriRequest) thirdRequest, (HttpUriRequest) fourthRequest, (MusicService) musicService);
  }

  /**
   * All parameters are typed Object, so arguments passed in the wrong order compile and fail only
   * when run.
   */
  public AudioSettingsHelperTask35(java.lang.Object receiver, java.lang.Object firstRequest, java.lang.Object secondRequest, java.lang.Object thirdRequest, java.lang.Object fourthRequest, java.lang.Object musicService) {
    super();
    this.receiver = receiver;
    this.firstRequest = firstRequest;
    this.secondRequest = secondRequest;
    this.thirdRequest = thirdRequest;
    this.fourthRequest = fourthRequest;
    this.musicService = musicService;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
