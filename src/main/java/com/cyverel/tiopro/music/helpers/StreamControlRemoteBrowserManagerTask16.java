/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _6553 with the
 * RandomMode captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.RandomMode;

final class StreamControlRemoteBrowserManagerTask16 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object randomMode;

  /**
   * A null randomMode passes the cast unchanged, while an object of another type throws
   * ClassCastException when the task runs.
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_6553((RandomMode) randomMode);
  }

  public StreamControlRemoteBrowserManagerTask16(java.lang.Object receiver, java.lang.Object randomMode) {
    super();
    this.receiver = receiver;
    this.randomMode = randomMode;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
