/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _6201 with the
 * RepeatMode captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.RepeatMode;

final class StreamControlRemoteBrowserManagerTask15 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object repeatMode;

  /**
   * A null repeatMode passes the cast unchanged, while an object of another type throws
   * ClassCastException when the task runs.
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_6201((RepeatMode) repeatMode);
  }

  public StreamControlRemoteBrowserManagerTask15(java.lang.Object receiver, java.lang.Object repeatMode) {
    super();
    this.receiver = receiver;
    this.repeatMode = repeatMode;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
