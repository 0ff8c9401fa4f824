/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _11938 with the Message
 * captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.Message;

final class StreamControlRemoteBrowserManagerTask14 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object message;

  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_11938((Message) message);
  }

  /**
   * Both parameters are Object, so swapping them compiles and fails only when the task runs.
   */
  public StreamControlRemoteBrowserManagerTask14(java.lang.Object receiver, java.lang.Object message) {
    super();
    this.receiver = receiver;
    this.message = message;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
