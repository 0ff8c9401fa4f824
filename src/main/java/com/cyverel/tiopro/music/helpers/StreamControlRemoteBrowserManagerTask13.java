/*
 * Calls the receiver's StreamControlRemoteBrowserManager method ending in _2449 with the ViewType
 * captured at construction, each time run is called.
 */
package com.cyverel.tiopro.music.helpers;

import com.valnovia.remotebrowser.ViewType;

final class StreamControlRemoteBrowserManagerTask13 implements java.lang.Runnable {
  private final java.lang.Object receiver;
  private final java.lang.Object viewType;

  /**
   * A null viewType passes the cast unchanged, while an object of another type throws
   * ClassCastException when run.
   */
  private final void invoke() {
    ((StreamControlRemoteBrowserManager)receiver)._lambda$_com_cyverel_tiopro_music_helpers_StreamControlRemoteBrowserManager_2449((ViewType) viewType);
  }

  public StreamControlRemoteBrowserManagerTask13(java.lang.Object receiver, java.lang.Object viewType) {
    super();
    this.receiver = receiver;
    this.viewType = viewType;
    return;
  }

  @Override
  public final void run() {
    this.invoke();
    return;
  }
}
