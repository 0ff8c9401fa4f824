/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _12242 with the Message
 * captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.Message;

final class StreamControlRemoteBrowserManagerTask12 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object message;

  /**
   * A null message passes the cast unchanged, while an object of another type throws
   * ClassCastException when run.
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_12242((Message) message);
  }

  public StreamControlRemoteBrowserManagerTask12(java.lang.Object receiver, java.lang.Object message) {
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
